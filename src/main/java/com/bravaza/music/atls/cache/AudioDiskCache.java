/*
 * Disk cache of raw audio bytes in an "audio" folder; the bytes are stored and returned unchanged.
 */
package com.bravaza.music.atls.cache;

import android.content.Context;

public class AudioDiskCache extends AbsDiskCache<byte[]> {

	public AudioDiskCache(Context context, int sizeMB, String dir) {
		super(sizeMB, dir, "audio");
	}

	@Override
	protected byte[] toBytes(byte[] value) {
		return value;
	}

	@Override
	protected byte[] fromBytes(byte[] data) {
		return data;
	}
}
