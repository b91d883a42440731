/*
 * Bound service that owns a single MediaPlayer and drives it from EventBus player events. onCreate
 * registers for events, and onDestroy unregisters and releases the player. Each play releases the
 * previous player before making a new one, so one player at most exists at a time. State changes
 * go to the single listener set through setPlayerListener, with times given as milliseconds left.
 */
package com.bravaza.music.atls.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.bravaza.music.atls.listeners.OnPlayerListener;
import com.socks.library.KLog;

import de.greenrobot.event.EventBus;

/**
 * The app's background service: plays a sound on the "player_play/pause/resume/stop" events and
 * tells the listener that setPlayerListener gave.
 */
public class BizService extends Service {

	/**
	 * Handed to binding clients so they can reach this service instance directly, for example to
	 * set the listener.
	 */
	public class BizServiceBinder extends Binder {
		public BizService getBizService() {
			return BizService.this;
		}
	}

	private final IBinder mBinder = new BizServiceBinder();
	private MediaPlayer mPlayer;
	private OnPlayerListener mPlayerListener;

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		release();
		super.onDestroy();
	}

	public void setPlayerListener(OnPlayerListener listener) {
		mPlayerListener = listener;
	}

	/**
	 * EventBus delivers EventObject posts here by the onEvent method name, and unknown names are
	 * ignored. Pause, resume and stop act only when a player exists and is in the matching state,
	 * so a repeated event does nothing.
	 */
	public void onEvent(EventObject<PlayerEventData> event) {
		String name = event.getName();
		if ("player_play".equals(name)) {
			play(event.getData().getUrl());
		} else if ("player_pause".equals(name)) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				if (mPlayerListener != null) mPlayerListener.onPaused();
			}
		} else if ("player_resume".equals(name)) {
			if (mPlayer != null && !mPlayer.isPlaying()) {
				mPlayer.start();
				if (mPlayerListener != null) mPlayerListener.onResumed(left());
			}
		} else if ("player_stop".equals(name)) {
			if (mPlayer != null) {
				// The player is released before the listener is told, so it has no player left
				// when it hears of the stop.
				release();
				if (mPlayerListener != null) mPlayerListener.onStopped(false);
			}
		}
	}

	private void play(String url) {
		release();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				release();
				if (mPlayerListener != null) mPlayerListener.onStopped(false);
			}
		});
		try {
			mPlayer.setDataSource(url);
			// prepare is synchronous, so it blocks the thread that delivered the event until the
			// source is ready.
			mPlayer.prepare();
			mPlayer.start();
			if (mPlayerListener != null) mPlayerListener.onStarted(left());
		} catch (Exception e) {
			KLog.e("play failed: " + url + " " + e);
			release();
			if (mPlayerListener != null) mPlayerListener.onStopped(false);
		}
	}

	private int left() {
		// Milliseconds left: a 30000 ms sound at position 12000 ms gives 18000.
		return mPlayer.getDuration() - mPlayer.getCurrentPosition();
	}

	private void release() {
		if (mPlayer != null) {
			// After release the player can't be used, and the null field tells pause, resume and
			// stop that nothing is loaded.
			mPlayer.release();
			mPlayer = null;
		}
	}
}
