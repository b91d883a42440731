/*
 * A horizontal row of equal-width title TextViews for a ViewPager. Taps and the pager's page
 * changes both go through mark, which colors one title with the theme color and the rest with the
 * normal color.
 */
package com.bravaza.music.atls.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hxt.lsporv.R;

/**
 * A row of titles for a ViewPager: the current page's title is marked, and a tap on a title
 * shows that page.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	/**
	 * Null until setViewPager is called; until then a tap only recolors titles and calls the
	 * listener.
	 */
	private ViewPager mViewPager;
	private OnItemClickListener mListener;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTitles(String[] titles) {
		// Each call replaces all earlier titles; every click handler captures its own position.
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
					if (mListener != null) {
						mListener.onClick(v, position);
					}
				}
			});
			// Width 0 with weight 1 splits the row equally: three titles take a third each.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// Each call adds another listener to the given pager, and that listener marks whichever
		// page becomes selected.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mark(position);
			}
		});
	}

	/**
	 * Titles are marked first; when the page actually changes, the pager's onPageSelected then
	 * marks the same position again.
	 */
	public void setCurrentItem(int position) {
		mark(position);
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
		}
	}

	public void setListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Every child has to be a TextView, as setTitles makes them. A position with no title leaves
	 * every title in the normal color.
	 */
	private void mark(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.theme_main_color : R.color.text_normal));
		}
	}
}
