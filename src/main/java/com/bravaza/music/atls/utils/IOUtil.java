/*
 * Small stream and file helpers; readBytes drains an InputStream fully into memory.
 */
package com.bravaza.music.atls.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

	public static long getFileSize(File file) {
		return file.length();
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		// The finally closes the stream even when a read throws, so the caller must not use the
		// stream afterwards.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Each chunk is copied by its real count n, so a short final read of 100 bytes adds
			// 100 bytes, not 8192.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
