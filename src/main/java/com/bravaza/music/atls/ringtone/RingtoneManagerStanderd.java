package com.bravaza.music.atls.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.bravaza.music.atls.model.RingInfo;

import java.io.File;

/**
 * Reads the phone's default sounds from the settings and the media store.
 */
public class RingtoneManagerStanderd {

	public RingInfo getCurrentRingtone(Context context) {
		return current(context, RingtoneManager.TYPE_RINGTONE);
	}

	public RingInfo getCurrentAlarm(Context context) {
		return current(context, RingtoneManager.TYPE_ALARM);
	}

	public RingInfo getCurrentNotifcation(Context context) {
		return current(context, RingtoneManager.TYPE_NOTIFICATION);
	}

	/**
	 * The file behind the default sound of that type, or null when none is set or found.
	 */
	private RingInfo current(Context context, int type) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst() || cursor.getString(0) == null) {
				return null;
			}
			String path = cursor.getString(0);
			return new RingInfo(new File(path).getName(), path);
		} finally {
			cursor.close();
		}
	}
}
