package com.bravaza.music.atls.utils;

import java.io.File;

public class IOUtil {

	public static long getFileSize(File file) {
		return file.length();
	}
}
