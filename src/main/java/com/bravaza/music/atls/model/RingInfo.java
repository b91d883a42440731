package com.bravaza.music.atls.model;

/**
 * A sound the phone has set: its file name and the file it plays.
 */
public class RingInfo {

	private String name;
	private String path;

	public RingInfo(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
