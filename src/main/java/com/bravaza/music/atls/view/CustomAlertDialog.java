/*
 * Builds a Dialog without a title around an inflated layout; callers get its views through getView
 * to wire them up, then call show and hide.
 */
package com.bravaza.music.atls.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing one layout at the given gravity.
 */
public class CustomAlertDialog {

	private final Dialog mDialog;
	private final View mView;

	public CustomAlertDialog(Context context, int layoutId, int gravity) {
		// Inflating with a null parent drops the root element's layout_ attributes.
		mView = LayoutInflater.from(context).inflate(layoutId, null);
		mDialog = new Dialog(context);
		// The window feature has to be requested before setContentView, or the dialog throws.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		// Replaces the default window background with solid white.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		// For example, Gravity.BOTTOM places the dialog at the bottom of the screen.
		mDialog.getWindow().setGravity(gravity);
	}

	public View getView(int id) {
		return mView.findViewById(id);
	}

	public void show() {
		mDialog.show();
	}

	/**
	 * Closes the dialog.
	 */
	public void hide() {
		mDialog.dismiss();
	}
}
