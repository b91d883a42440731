package com.bravaza.music.atls.utils.base;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

	/**
	 * The screen's width and height in pixels.
	 */
	public static int[] getScreenDispaly(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
}
