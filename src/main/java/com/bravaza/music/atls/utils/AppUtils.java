package com.bravaza.music.atls.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtils {

	/**
	 * The manifest meta-data value as text, or null when it is missing.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Null when the phone gives none or the app may not read it.
	 */
	public static String getIMSI(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getIMEI(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
