/*
 * Lists downloaded songs with a 1-based number and two actions per row: set the song as the
 * ringtone, or delete its file. getView inflates a row once and caches its views in a ViewHolder
 * tag, then on every bind resets the text and both click listeners for the current position. A
 * delete removes the entry from the same list object the caller passed in and redraws.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.music.atls.manger.SetLocalRing;
import com.bravaza.music.atls.model.DownSong;
import com.bravaza.music.atls.model.RingItem;
import com.hxt.lsporv.R;

import java.io.File;
import java.util.List;

public class DownListAdapter extends BaseAdapter{
	List<DownSong> mList ; 
	private Context mContext = null;
	public DownListAdapter(Context context,List<DownSong> list){
		this.mList = list;
		this.mContext = context;
		init();
	}
	/**
	 * Swaps the list without notifying; the caller must call notifyDataSetChanged for rows to
	 * change.
	 */
	public void setData(List<DownSong> list){
		this.mList = list;
	}
	private void init() {
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ring_down, null, true);
			mHolder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
			mHolder.tv_setting_defalut = (TextView) convertView.findViewById(R.id.tv_setting_defalut);
			mHolder.tv_set_remove = (TextView) convertView.findViewById(R.id.tv_set_remove);
			mHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		final String songname = mList.get(position).songname;
		mHolder.tv_music_name.setText(songname);
		// Position plus one, so the first song shows 1.
		mHolder.tv_count.setText(""+(position+1));
		// Listeners are reassigned on each bind so a recycled row acts on its current position,
		// not the one it was built for.
		mHolder.tv_setting_defalut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps the file path and song name in a RingItem and hands it to SetLocalRing.
				RingItem item  = new RingItem();
				item.setFilepath(mList.get(position).filepath);
				item.setTitle(songname);
				SetLocalRing setLocalRing = new SetLocalRing(mContext,item );
				setLocalRing.setLocalRing();
				
			}
		});
		mHolder.tv_set_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is removed only if the file was deleted; otherwise the row stays and a
				// failure toast shows.
				if(deleteSingleFile(mList.get(position).filepath)){
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
					// Later items shift down by one, and notifyDataSetChanged rebinds them with
					// their new positions.
					mList.remove(position);
					DownListAdapter.this.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 删除单个文件
	 * @param filepath
	 */
	private boolean deleteSingleFile(String filepath) {
        File file = new File(filepath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

	class ViewHolder{
		private TextView tv_music_name,tv_setting_defalut,tv_set_remove,tv_count;
	}
	
}
