package com.bravaza.music.atls.cache;

import android.content.Context;

import java.nio.charset.Charset;

public class SearchDiskCache extends AbsDiskCache<String> {

	public SearchDiskCache(Context context, int sizeMB, String dir) {
		super(sizeMB, dir, "search");
	}

	@Override
	protected byte[] toBytes(String value) {
		return value.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	protected String fromBytes(byte[] data) {
		return new String(data, Charset.forName("UTF-8"));
	}
}
