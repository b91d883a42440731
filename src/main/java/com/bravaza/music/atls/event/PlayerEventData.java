package com.bravaza.music.atls.event;

import android.content.Context;

import com.bravaza.music.atls.model.RingInfo;

/**
 * What a player event plays: a URL or file path; empty for pause, resume and stop.
 */
public class PlayerEventData {

	private String url;

	public PlayerEventData() {
	}

	public PlayerEventData(Context context, String url) {
		this.url = url;
	}

	public PlayerEventData(RingInfo ringInfo) {
		this.url = ringInfo.getPath();
	}

	public String getUrl() {
		return url;
	}
}
