/*
 * User page with two child pages, ring info and download history, shown in a ViewPager driven by a
 * titled indicator. onCreate registers the fragment with EventBus and onDestroy unregisters it,
 * and a UserInfoChangeEvent in between refreshes the download page. onCreateView binds the views
 * and initView builds new page fragments each time. Both reflashUI and taps on the indicator pass
 * on to the pages' own reflashUI.
 */
package com.bravaza.music.atls.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravaza.music.atls.adapter.UserPagerAdapter;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.event.UserInfoChangeEvent;
import com.bravaza.music.atls.fragment.mine.DownloadHisFragment;
import com.bravaza.music.atls.fragment.mine.MyRingInfoFragment;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.bravaza.music.atls.view.SimpleViewPagerIndicator;
import com.hxt.lsporv.R;
import com.socks.library.KLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentUser extends BaseFragment {

	@Bind(R.id.iv_left)
	ImageView ivLeft;
	@Bind(R.id.iv_right)
	ImageView ivRight;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.my_ring_indicator)
	SimpleViewPagerIndicator myRingIndicator;
	@Bind(R.id.vp_myring_pager)
	ViewPager vpMyringPager;
	@Bind(R.id.rl_root)
	LinearLayout rlRoot;

	private CustomAlertDialog mDialog;
	private View mView;
	/**
	 * 各个页面
	 */
	private ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();

	private MyRingInfoFragment mRingInfoFragment;
	private DownloadHisFragment mDownloadHisFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * greenrobot EventBus finds this handler by its onEvent name and calls it on the posting
	 * thread. The null check covers events that arrive before the first onCreateView has built the
	 * pages.
	 */
	public void onEvent(UserInfoChangeEvent event) {
		KLog.i("更新用户信息");
		if (mDownloadHisFragment != null) {
			mDownloadHisFragment.reflashUI();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_my, container, false);
		ButterKnife.bind(this, mView);
		initData();
		initView();
		return mView;
	}

	/**
	 * 初始化View
	 */

	private void initView() {
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvTitle.setText("我的");
		list.clear();
		mRingInfoFragment = new MyRingInfoFragment();
		list.add(mRingInfoFragment);
		mDownloadHisFragment = new DownloadHisFragment();
		list.add(mDownloadHisFragment);
		vpMyringPager.setAdapter(new UserPagerAdapter(activity, getChildFragmentManager(), list));
		// With only two pages, a limit of 2 keeps both page fragments alive while either one is
		// shown.
		vpMyringPager.setOffscreenPageLimit(2);
		myRingIndicator.setTitles(new String[]{"铃音", "下载"});
		myRingIndicator.setViewPager(vpMyringPager);
		myRingIndicator.setCurrentItem(0);
		myRingIndicator.setListener(new SimpleViewPagerIndicator.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				// stopPlayer() runs before the tapped page refreshes. Position 0 is the ring page,
				// and any other position is the download page.
				stopPlayer();
				if (position == 0) {
					mRingInfoFragment.reflashUI();
				} else
					mDownloadHisFragment.reflashUI();
			}
		});
	}

	@Override
	public void reflashUI() {
		// Both page fields are null until initView runs, so reflashUI can be called before the
		// view exists.
		if (mRingInfoFragment != null) 
		{
			mRingInfoFragment.reflashUI();
		}
		if(mDownloadHisFragment != null)
		{
			mDownloadHisFragment.reflashUI();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	@Override
	public void onDestroyView() {
		ButterKnife.unbind(this);
		super.onDestroyView();
	}
}
