package com.bravaza.music.atls.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {

	/**
	 * True when the app's storage has at least sizeMB megabytes free.
	 */
	public static boolean checkSDCard(Context context, int sizeMB) {
		return new File(VendingUtils.getDownloadRingDir(context)).getUsableSpace() >= sizeMB * 1024L * 1024L;
	}
}
