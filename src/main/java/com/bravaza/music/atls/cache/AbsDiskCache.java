/*
 * Wraps a DiskLruCache in one folder and turns values to bytes and back through the subclass's
 * toBytes and fromBytes. The constructor opens the cache. Each entry holds a single value at index
 * 0. All public methods are synchronized on the instance, so reads and writes do not overlap. IO
 * failures are logged and swallowed: put then stores nothing, and get returns null.
 */
package com.bravaza.music.atls.cache;

import com.bravaza.music.atls.utils.IOUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A size-bounded disk cache of values under keys ([a-z0-9_-]{1,64}), in its own folder.
 */
public abstract class AbsDiskCache<T> {

	private final File mDir;
	private final long mMaxSize;
	private DiskLruCache mCache;

	protected AbsDiskCache(int sizeMB, String dir, String name) {
		mDir = new File(dir, name);
		// Computed in long arithmetic so large sizes don't overflow int; 5 MB gives 5,242,880
		// bytes.
		mMaxSize = sizeMB * 1024L * 1024L;
		open();
	}

	private void open() {
		try {
			// Opened as version 1 with one value per entry, which is the index 0 used by put and
			// get.
			mCache = DiskLruCache.open(mDir, 1, 1, mMaxSize);
		} catch (IOException e) {
			KLog.e("disk cache open failed: " + e);
		}
	}

	protected abstract byte[] toBytes(T value);

	protected abstract T fromBytes(byte[] data);

	public synchronized void put(String key, T value) {
		try {
			DiskLruCache.Editor editor = mCache.edit(key);
			// edit returns null while another edit of the same key is open, so this write is
			// dropped.
			if (editor == null) {
				return;
			}
			OutputStream out = editor.newOutputStream(0);
			try {
				out.write(toBytes(value));
			} finally {
				// The stream is closed whether or not the write throws, and commit runs only after
				// a write that succeeded.
				out.close();
			}
			editor.commit();
		} catch (IOException e) {
			KLog.e("disk cache put failed: " + e);
		}
	}

	/**
	 * The value under key, or null when none is stored.
	 */
	public synchronized T get(String key) {
		try {
			DiskLruCache.Snapshot snapshot = mCache.get(key);
			if (snapshot == null) {
				return null;
			}
			byte[] data = IOUtil.readBytes(snapshot.getInputStream(0));
			snapshot.close();
			return fromBytes(data);
		} catch (IOException e) {
			KLog.e("disk cache get failed: " + e);
			return null;
		}
	}

	/**
	 * Removes every entry and its files; the cache stays usable.
	 */
	public synchronized void delete() {
		try {
			mCache.delete();
		} catch (IOException e) {
			KLog.e("disk cache delete failed: " + e);
		}
		// delete closes the cache and removes its folder, so it is reopened empty to keep the
		// object usable.
		open();
	}

	public synchronized void close() {
		try {
			mCache.close();
		} catch (IOException e) {
			KLog.e("disk cache close failed: " + e);
		}
	}
}
