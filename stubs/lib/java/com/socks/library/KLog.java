package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog logging library (not served by a registry): the called members only,
 * writing through android.util.Log while logging is on.
 */
public class KLog {

	private static final String TAG = "KLog";
	private static boolean sShow = true;

	public static void init(boolean isShowLog) {
		sShow = isShowLog;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (sShow) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (sShow) Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		if (sShow) Log.e(TAG, String.valueOf(msg));
	}
}
