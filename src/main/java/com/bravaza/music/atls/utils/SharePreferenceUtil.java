/*
 * Wraps the private "settings" preferences file: it rebuilds a user from a stored phone number and
 * reads and writes the continue-playing flag.
 */
package com.bravaza.music.atls.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravaza.music.atls.model.User;

public class SharePreferenceUtil {

	/**
	 * These keys name entries in the shared file, so changing them loses values already stored
	 * under the old keys.
	 */
	private static final String KEY_USER_PHONE = "user_phone";
	private static final String KEY_CONTINUE_PLAYING = "is_continue_playing";

	private final SharedPreferences mPreferences;

	private SharePreferenceUtil(Context context) {
		mPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * A new wrapper is made on each call, but every instance reads the same file; the application
	 * context keeps the wrapper from holding an activity.
	 */
	public static SharePreferenceUtil getInstance(Context context) {
		return new SharePreferenceUtil(context.getApplicationContext());
	}

	/**
	 * The signed-in user, or null when none is stored.
	 */
	public User getUser() {
		String phone = mPreferences.getString(KEY_USER_PHONE, null);
		if (phone == null) {
			return null;
		}
		// Only the phone number is restored; every other User field keeps its default.
		User user = new User();
		user.setPhone(phone);
		return user;
	}

	public boolean getIsContinuePlaying() {
		// Reads false until a value has been stored.
		return mPreferences.getBoolean(KEY_CONTINUE_PLAYING, false);
	}

	public void setIsContinuePlaying(boolean isContinuePlaying) {
		// apply writes to disk in the background, while later reads see the new value at once.
		mPreferences.edit().putBoolean(KEY_CONTINUE_PLAYING, isContinuePlaying).apply();
	}
}
