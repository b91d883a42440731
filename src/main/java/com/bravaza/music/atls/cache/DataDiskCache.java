/*
 * Disk cache of strings stored as UTF-8 bytes in a "data" folder. The protected constructor lets
 * subclasses choose another folder name.
 */
package com.bravaza.music.atls.cache;

import android.content.Context;

import java.nio.charset.Charset;

public class DataDiskCache extends AbsDiskCache<String> {

	public DataDiskCache(Context context, int sizeMB, String dir) {
		this(sizeMB, dir, "data");
	}

	protected DataDiskCache(int sizeMB, String dir, String name) {
		super(sizeMB, dir, name);
	}

	@Override
	protected byte[] toBytes(String value) {
		// The same charset is used both ways, so the text comes back exactly as stored.
		return value.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	protected String fromBytes(byte[] data) {
		return new String(data, Charset.forName("UTF-8"));
	}
}
