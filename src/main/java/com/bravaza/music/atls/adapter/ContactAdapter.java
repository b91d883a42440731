/*
 * Groups a contact list into header sections for a fast-scroll list and renders each contact row.
 * initSections walks the items once, in order, and fills parallel structures: section labels, a
 * 1-based section-to-first-position map, a position-to-section map and per-section item counts.
 * The SectionIndexer methods and getPositionForIndex read only these, so the constructor and
 * notifyDataSetChanged both rebuild them.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SectionIndexer;

import com.bravaza.music.atls.model.Contact;
import com.hxt.lsporv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends MyBaseAdapter<Contact> implements SectionIndexer {
	/**
	 * Maps each position to its 1-based section; items before the first header get 0.
	 */
	private SparseIntArray sectionOfPosition;
	private SparseIntArray positionOfSection;
	private List<String> sections;
	private ArrayList<Integer> subItemNum = new ArrayList<>();

	public ContactAdapter(Context context, List<Contact> mList) {
		super(context, mList, R.layout.item_listview_contact);
		initSections();
	}

	/**
	 * A section starts wherever a non-null header differs from the previous item's. Example:
	 * headers A, A, B give sections [A, B], positionOfSection {1:0, 2:2} and subItemNum [2, 1].
	 * Non-adjacent repeats of a header become separate sections.
	 */
	public void initSections() {
		subItemNum.clear();
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		sections = new ArrayList<>();
		int pos = 0;
		int subItemCount = 0;
		for (int i = 0; i < getCount(); i++) {
			String now = ((Contact) getItem(i)).header;
			String last = "";
			if (i > 0) {
				last = ((Contact) getItem(i - 1)).header;
			}
			// Null headers join the current section; before any section subItemCount is 0, so
			// leading items stay uncounted.
			if (now == null || now.equals(last)) {
				if (subItemCount != 0) {
					subItemCount++;
				}
				// Flushes the open section's count at the end, since no later header will.
				if (i == getCount() - 1) {
					subItemNum.add(subItemCount);
				}
			} else {
				pos++;
				sections.add(now);
				positionOfSection.put(pos, i);
				if (subItemCount != 0) {
					subItemNum.add(subItemCount);
				}
				subItemCount = 1;
				// a section that starts on the last item still needs its count
				if (i == getCount() - 1) {
					subItemNum.add(subItemCount);
				}
			}
			sectionOfPosition.put(i, pos);
		}
	}

	private DisplayImageOptions avatar() {
		return new DisplayImageOptions.Builder().cacheOnDisc(true)
				.showImageOnLoading(R.drawable.ic_default_head)
				.showImageOnFail(R.drawable.ic_default_head)
				.cacheInMemory(true)
				.considerExifParams(true)
				.showImageForEmptyUri(R.drawable.ic_default_head)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void convert(ViewHolder viewHolder, Contact contactEntity, int position) {

		String linkName = contactEntity.name;
		if (!contactEntity.isHeader) {
			viewHolder.setVisibility(R.id.contactitem_catalog, View.GONE);
		} else {
			viewHolder.setVisibility(R.id.contactitem_catalog, View.VISIBLE);
			viewHolder.setText(R.id.contactitem_catalog, contactEntity.header);
		}
		
		viewHolder.setImageResource(R.id.contactitem_avatar_iv, R.drawable.ic_default_head);
		// 显示电话号码
		viewHolder.setText(R.id.tv_contact_item_num, contactEntity.phone);
		if (!TextUtils.isEmpty(linkName)) {
			viewHolder.setText(R.id.contactitem_nick_name, linkName);
		} else {
			viewHolder.setText(R.id.contactitem_nick_name, "无名联系人");
		}

		// Set both ways on every bind because recycled rows keep their old checked state.
		if (contactEntity.isCheck) {
			((CheckBox) viewHolder.getView(R.id.checkbox)).setChecked(true);
		} else {
			((CheckBox) viewHolder.getView(R.id.checkbox)).setChecked(false);
		}

	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilt before the redraw so indexer queries during it see the new data.
		initSections();
		super.notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {

		return sections.toArray();
	}

	/**
	 * sectionIndex counts from 0 in getSections(), the maps from 1.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {

		// An unknown section yields the SparseIntArray default 0, the top of the list.
		return positionOfSection.get(sectionIndex + 1);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Items before any header (section 0) clamp to the first section.
		return Math.max(sectionOfPosition.get(position) - 1, 0);
	}

	/**
	 * Sums counts of earlier sections: with [A, B] and counts [2, 1], "B" gives 2; -1 when no
	 * label matches.
	 */
	public int getPositionForIndex(String alt) {
		int index = 0;
		for (int i = 0; i < sections.size(); i++) {
			if (alt.equals(sections.get(i))) {
				return index;
			} else {
				index += subItemNum.get(i);
			}
		}
		index = -1;
		return index;
	}

	public List<String> getSectionList() {
		return sections;
	}

}
