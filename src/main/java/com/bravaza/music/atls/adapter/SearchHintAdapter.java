/*
 * Shows search suggestion strings and passes the tapped string to a listener given at
 * construction; with a null listener taps do nothing.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.view.View;

import com.hxt.lsporv.R;

import java.util.List;

public class SearchHintAdapter extends MyBaseAdapter<String> {

    private OnSerachHintItemClickListener mListener;

    public SearchHintAdapter(Context context, List<String> mList,
                             int itemLayoutId, OnSerachHintItemClickListener listener) {
        super(context, mList, itemLayoutId);

        mListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final String item, int pos) {
        holder.setText(R.id.tv_search_hint_name, item);
        // The whole row is clickable and the listener is replaced on every bind, so a recycled row
        // reports its current text.
        holder.getConvertView().setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItemClick(item);
                        }
                    }
                });
    }

    public interface OnSerachHintItemClickListener {
        void onItemClick(String item);
    }

}
