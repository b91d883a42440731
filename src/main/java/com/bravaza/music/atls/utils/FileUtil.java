/*
 * Measures and empties folder trees by walking them recursively with File.listFiles, where a null
 * child list marks a node that is treated as a single file.
 */
package com.bravaza.music.atls.utils;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtil {

	/**
	 * The bytes of every file under the folder.
	 */
	public static long getFolderSize(String path) throws FileNotFoundException {
		File folder = new File(path);
		// A missing path throws, so a caller never mistakes a wrong path for an empty folder of
		// size 0.
		if (!folder.exists()) {
			throw new FileNotFoundException(path);
		}
		return size(folder);
	}

	/**
	 * listFiles gives null for a plain file, so that node counts its own length; a folder sums its
	 * children, and an empty folder adds 0.
	 */
	private static long size(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	/**
	 * Deletes everything under the folder; the folder itself stays.
	 */
	public static void deleteFolder(String path) {
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				// A subfolder is emptied first because File.delete does not remove a folder that
				// still has entries.
				if (child.isDirectory()) {
					deleteFolder(child.getPath());
				}
				child.delete();
			}
		}
	}
}
