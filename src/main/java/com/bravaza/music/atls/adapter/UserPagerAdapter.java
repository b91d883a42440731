/*
 * Pages a list of fragments in list order, one page per entry, and takes its page count from the
 * list size; the context argument is not kept.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravaza.music.atls.base.BaseFragment;

import java.util.List;

public class UserPagerAdapter extends FragmentPagerAdapter {

	private final List<BaseFragment> mFragments;

	public UserPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
