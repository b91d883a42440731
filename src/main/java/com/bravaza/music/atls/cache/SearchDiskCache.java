/*
 * The string cache of DataDiskCache, kept in its own "search" folder.
 */
package com.bravaza.music.atls.cache;

import android.content.Context;

public class SearchDiskCache extends DataDiskCache {

	public SearchDiskCache(Context context, int sizeMB, String dir) {
		super(sizeMB, dir, "search");
	}
}
