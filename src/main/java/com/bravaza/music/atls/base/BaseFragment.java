package com.bravaza.music.atls.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: the hosting BaseActivity, a refresh hook for the tab shown and
 * the activity's player and loading calls.
 */
public class BaseFragment extends Fragment {

	protected BaseActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
	}

	/**
	 * Called when the fragment is shown again; subclasses reload what they display.
	 */
	public void reflashUI() {
	}

	protected void stopPlayer() {
		activity.stopPlayer();
	}

	public void showLoading(String text) {
		activity.showLoading(text);
	}

	public void dismissLoading() {
		activity.dismissLoading();
	}
}
