/*
 * Finds or creates the media store row for an audio file, then sets that row's URI through
 * RingtoneManager as the default for any mix of ringtone, alarm and notification sounds. The int
 * overload turns one type code into those three flags.
 */
package com.bravaza.music.atls.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Sets a ring file as the phone's default sounds, through the media store.
 */
public class PhoneUtil {

	public static void setRingtone(Context context, boolean call, boolean alarm, boolean sms, String path, String title) {
		// The lookup or insert runs even when all three flags are false.
		Uri uri = getRingUri(context, path, title);
		if (call) {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
		}
		if (alarm) {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
		}
		if (sms) {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
		}
	}

	/**
	 * @param type 1 call, 2 alarm, 3 SMS
	 */
	public static void setRingtone(Context context, int type, String path, String title) {
		// For example, type 2 sets only the alarm; a value outside 1 to 3 sets no default but
		// still finds or creates the entry.
		setRingtone(context, type == 1, type == 2, type == 3, path, title);
	}

	/**
	 * The media store entry of the file, made for it when it has none, usable by all three types.
	 */
	public static Uri getRingUri(Context context, String path, String title) {
		// The audio table is the one getContentUriForPath picks for this path, and both the query
		// and the insert use it.
		Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
		Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
				MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
		// The resolver may return a null cursor; then the code falls through to inserting a new
		// row.
		if (cursor != null) {
			try {
				// The first row with a matching DATA path wins; the finally closes the cursor on
				// this return too.
				if (cursor.moveToFirst()) {
					return ContentUris.withAppendedId(table, cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, title);
		// File.length gives 0 when the file does not exist, so the size is stored as 0 rather than
		// failing.
		values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// The new row's URI is what the caller passes on to RingtoneManager.
		return context.getContentResolver().insert(table, values);
	}
}
