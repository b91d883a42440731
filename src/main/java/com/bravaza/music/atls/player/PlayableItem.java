package com.bravaza.music.atls.player;

/**
 * What the player plays: a Net item streams url into cachePath, a Local item plays localPath.
 */
public class PlayableItem {

	private EnumPlayerType type;
	private String url;
	private String cachePath;
	private String localPath;

	public PlayableItem(EnumPlayerType type, String url, String cachePath, String localPath) {
		this.type = type;
		this.url = url;
		this.cachePath = cachePath;
		this.localPath = localPath;
	}

	public EnumPlayerType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getCachePath() {
		return cachePath;
	}

	public String getLocalPath() {
		return localPath;
	}
}
