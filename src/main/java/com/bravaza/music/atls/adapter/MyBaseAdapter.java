/*
 * Base list adapter that binds a List to rows of a single item layout. getView gets a ViewHolder,
 * which inflates a new row or reuses the recycled one, then passes it with the item and position
 * to the subclass's convert to fill.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one item layout; subclasses fill a row in convert.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	private final int mItemLayoutId;

	public MyBaseAdapter(Context context, List<T> mList, int itemLayoutId) {
		this.mContext = context;
		this.mList = mList;
		this.mItemLayoutId = itemLayoutId;
	}

	public abstract void convert(ViewHolder viewHolder, T item, int position);

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so it follows the row rather than the item.
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, (T) getItem(position), position);
		return holder.getConvertView();
	}
}
