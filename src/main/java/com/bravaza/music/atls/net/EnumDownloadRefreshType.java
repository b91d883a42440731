/*
 * Download refresh states, each with an integer code from 1 to 4 that getValue returns.
 */
package com.bravaza.music.atls.net;

public enum EnumDownloadRefreshType {
	铃音文件已存在(1), 下载前初始化(2), 下载成功(3), 下载失败(4);

	private final int value;

	EnumDownloadRefreshType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
