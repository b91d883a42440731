package com.bravaza.music.atls.listeners;

/**
 * The player's state changes; the times are the milliseconds left to play.
 */
public interface OnPlayerListener {
	void onStarted(int currentTime);

	void onPaused();

	void onResumed(int currentTime);

	void onStopped(boolean toNext);
}
