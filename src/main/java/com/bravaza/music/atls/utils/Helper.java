/*
 * Shows short toasts through the application context, either from given text or from a string
 * resource resolved first.
 */
package com.bravaza.music.atls.utils;

import android.widget.Toast;

import com.bravaza.music.atls.base.BaseApplication;

public class Helper {

	public static void showToast(String text) {
		Toast.makeText(BaseApplication.context(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(BaseApplication.resources().getString(resId));
	}
}
