/*
 * Base for the app's activities: on create it registers with GlobalApp and, from KitKat on, makes
 * the system bars translucent and tints the status bar; on destroy it unregisters. Resume and
 * pause toggle the application's background flag and start or end TCAgent page tracking under the
 * class name. It also owns a single progress dialog, which the back key closes together with the
 * activity.
 */
package com.bravaza.music.atls.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.hxt.lsporv.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity {

	/**
	 * Set to this in onCreate; null before then.
	 */
	protected BaseActivity activity;
	private LinearLayout rootLayout;
	private SweetAlertDialog mLoading;
	protected Context ctx;
	SystemBarTintManager tintManager;

	/**
	 * Starts the activity of the given class with no extras.
	 */
	public void comeOnBaby(Class clazz) {
		Intent i = new Intent(this, clazz);
		startActivity(i);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		activity = this;

		GlobalApp.getInstance().addActivity(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
         
			if (tintManager == null)
				tintManager = new SystemBarTintManager(this);
			// Subclasses can override getStatusBarColor to change this tint.
			tintManager.setStatusBarTintColor(getStatusBarColor());
			tintManager.setStatusBarTintEnabled(true);
		}

	}

	protected int getStatusBarColor() {
		return getResources().getColor(R.color.theme_main_color);
	}

	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onDestroy() {
		GlobalApp.getInstance().clearActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		// The background flag is set before super here and cleared before super in onResume.
		BaseApplication.context().setIsBackground(true);
		super.onPause();
		TCAgent.onPageEnd(this, this.getClass().getName());
	}

	@Override
	protected void onResume() {
		BaseApplication.context().setIsBackground(false);
		super.onResume();
		TCAgent.onPageStart(this, this.getClass().getName());
	}

	/**
	 * Any earlier dialog is dismissed first, so only one progress dialog from this activity is up
	 * at a time.
	 */
	public void showLoading(String text) {
		if (mLoading != null)
			mLoading.dismiss();
		mLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mLoading.getProgressHelper().setBarColor(
				BaseApplication.resources().getColor(R.color.theme_main_color));
		mLoading.setTitleText(text);
		mLoading.setCancelable(true);
		mLoading.show();
	}
	
	/**
	 * Same as showLoading(String) with a fixed default title.
	 */
	public void showLoading() {
		if (mLoading != null)
			mLoading.dismiss();
		mLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mLoading.getProgressHelper().setBarColor(
				BaseApplication.resources().getColor(R.color.theme_main_color));
		mLoading.setTitleText("请稍候...");
		mLoading.setCancelable(true);
		mLoading.show();
	}

	public void dismissLoading() {

		// Skipped while the activity is finishing; an exception from dismiss is printed and
		// swallowed.
		if (!isFinishing()) {
			try {
				if (mLoading != null)
					mLoading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts a player_stop event on the default EventBus for its subscribers to handle.
	 */
	protected void stopPlayer() {
		EventBus.getDefault().post(
				new EventObject<PlayerEventData>("player_stop",
						new PlayerEventData()));
	}

	protected boolean getBooleanExtra(String key) {
		return getIntent().getBooleanExtra(key, false);
	}

	protected int getIntExtra(String key) {
		// Returns -1, not 0, when the key is absent.
		return getIntent().getIntExtra(key, -1);
	}

	protected String getStringExtra(String key) {
		return getIntent().getStringExtra(key);
	}

	@Override
	public void onBackPressed() {
		// While the dialog shows, back closes both the dialog and the activity instead of the
		// normal back handling.
		if (mLoading != null && mLoading.isShowing()) {
			dismissLoading();
			finish();
		} else
			super.onBackPressed();
	}
}
