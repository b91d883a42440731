package com.bravaza.music.atls;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.fragment.FragmentHomeWeb;
import com.bravaza.music.atls.fragment.FragmentMore;
import com.bravaza.music.atls.fragment.FragmentOnClick;
import com.bravaza.music.atls.fragment.FragmentUser;
import com.hxt.lsporv.R;

/**
 * The home screen: the home web, mine and more tabs.
 */
public class MainActivity extends BaseActivity {

	private static final int[] TABS = {R.id.tab_home, R.id.tab_user, R.id.tab_more};

	private final BaseFragment[] mFragments = new BaseFragment[TABS.length];
	private BaseFragment mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/**
	 * Shows the tab's fragment, made on its first showing and refreshed on each later one.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent != null) {
			ft.hide(mCurrent);
		}
		BaseFragment fragment = mFragments[index];
		if (fragment == null) {
			fragment = index == 0 ? new FragmentHomeWeb() : index == 1 ? new FragmentUser() : new FragmentMore();
			mFragments[index] = fragment;
			ft.add(R.id.fl_content, fragment);
		} else {
			ft.show(fragment);
			fragment.reflashUI();
		}
		ft.commit();
		mCurrent = fragment;
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.theme_main_color : R.color.text_normal));
		}
	}

	/**
	 * The shown fragment takes the key first, so the home tab goes back in its web history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCurrent instanceof FragmentOnClick && ((FragmentOnClick) mCurrent).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
