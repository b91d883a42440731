package com.bravaza.music.atls.base;

import android.app.Application;
import android.content.res.Resources;

/**
 * The application base: a static handle on the running instance and whether the app is in the
 * background.
 */
public class BaseApplication extends Application {

	private static BaseApplication sInstance;

	private boolean mIsBackground;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	public static BaseApplication context() {
		return sInstance;
	}

	public static Resources resources() {
		return sInstance.getResources();
	}

	public void setIsBackground(boolean isBackground) {
		mIsBackground = isBackground;
	}
}
