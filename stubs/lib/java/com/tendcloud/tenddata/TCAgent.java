package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the TalkingData analytics service (not served by a registry): it sends
 * nothing anywhere and only logs the page events while LOG_ON is set.
 */
public class TCAgent {

	public static boolean LOG_ON = false;

	public static void init(Context context) {
		log("init " + context.getPackageName());
	}

	public static void setReportUncaughtExceptions(boolean report) {
		log("report uncaught exceptions: " + report);
	}

	public static void onPageStart(Context context, String page) {
		log("page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		log("page end " + page);
	}

	private static void log(String msg) {
		if (LOG_ON) Log.d("TCAgent", msg);
	}
}
