/*
 * Maps fixed names to folders under one app storage base, then builds ring file paths inside the
 * download folder.
 */
package com.bravaza.music.atls.utils;

import android.content.Context;

import com.bravaza.music.atls.model.RingItem;

import java.io.File;

/**
 * The app's folders, each created when missing.
 */
public class VendingUtils {

	private static String dir(Context context, String name) {
		// getExternalFilesDir gives null when external storage is unavailable, and the internal
		// files folder is used instead.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, name);
		// mkdirs runs on every call and does nothing when the folder already exists.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getCacheDir(Context context) {
		return dir(context, "cache");
	}

	public static String getClipsCacheRingDir(Context context) {
		return dir(context, "clips_cache");
	}

	public static String getClipsRingDir(Context context) {
		return dir(context, "clips");
	}

	public static String getDownloadRingDir(Context context) {
		return dir(context, "ring");
	}

	/**
	 * The ring's file: the one it was read from, else "title-songId.mp3" in the download folder.
	 */
	public static String buildLocalFilePath(Context context, RingItem ringItem) {
		// A ring that already has a file path keeps it, and no name is built.
		if (ringItem.getFilepath() != null) {
			return ringItem.getFilepath();
		}
		// Characters that file systems reject are replaced with '_': title "A/B:C" with song id 7
		// gives "A_B_C-7.mp3".
		String name = ringItem.getTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + "-" + ringItem.getSong_id() + ".mp3";
		return new File(getDownloadRingDir(context), name).getAbsolutePath();
	}
}
