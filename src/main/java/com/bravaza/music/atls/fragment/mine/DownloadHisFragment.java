/*
 * Lists the files in the download ring directory as DownSong entries (file name and absolute path)
 * and shows them in a pull-to-refresh list, or shows an empty-state stub when there are none.
 * onCreateView inflates the layout, binds the list, loads the files and then builds the adapter
 * over them. reflashUI rereads the directory and hands the new list to the same adapter. mList is
 * the state that initData, the adapter and showListOrEmpty share.
 */
package com.bravaza.music.atls.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravaza.music.atls.adapter.DownListAdapter;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.model.DownSong;
import com.bravaza.music.atls.utils.VendingUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hxt.lsporv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHisFragment extends BaseFragment {

    private DownListAdapter adapter;
    @Bind(R.id.lv_list)
    PullToRefreshListView listview;
    ViewStub empty;
    /**
     * Replaced with a new list, or with null, on every initData call, so the adapter has to be
     * given the new object each time.
     */
    private List<DownSong> mList = new ArrayList<>();

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_list, container, false);
        // The empty-state stub is looked up by hand, not through ButterKnife, so unbinding does
        // not clear it.
        empty = (ViewStub) mView.findViewById(R.id.vs_empty);
        ButterKnife.bind(this, mView);
        // Data is loaded before initView so that the adapter is created over the loaded list.
        initData();
        initView();
        return mView;
    }

    @Override
    public void reflashUI() {
        initData();
        // initData assigned a new list object, and the adapter still holds the old one until
        // setData replaces it.
        adapter.setData(mList);
        adapter.notifyDataSetChanged();
        showListOrEmpty();
    }

    private void initView() {
        adapter = new DownListAdapter(activity, mList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //下载记录点击无效果
            }
        });
        showListOrEmpty();
    }

    private void showListOrEmpty() {
        // mList is null when the directory could not be listed, and that counts as empty just like
        // a directory with no files.
        if (mList == null || mList.size() == 0) {
            listview.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

    }

    private void initData() {
        String downdir = VendingUtils.getDownloadRingDir(getActivity());
        mList = getFilesAllName(downdir);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        if (listview != null) {
            listview.onRefreshComplete();
        }

        super.onDestroyView();
    }

    /*获取目录文件*/
    public List<DownSong> getFilesAllName(String path) {
        // Returns null, not an empty list, when listFiles returns null, as it does for a missing
        // path or a path that is not a directory. An empty directory gives an empty list. Every
        // entry, subdirectories included, becomes one DownSong in the order listFiles returns,
        // with no sorting.
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        List<DownSong> songs = new ArrayList<DownSong>();

        for (int i = 0; i < files.length; i++) {
            DownSong mp3Info = new DownSong();
            mp3Info.songname = files[i].getName();
            mp3Info.filepath = files[i].getAbsolutePath();
            songs.add(mp3Info);
        }
        return songs;
    }
}
