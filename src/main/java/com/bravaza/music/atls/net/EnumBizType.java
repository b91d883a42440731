/*
 * Business action kinds with the integer codes 1 and 2 that getValue returns.
 */
package com.bravaza.music.atls.net;

public enum EnumBizType {
	收藏(1), 下载(2);

	private final int value;

	EnumBizType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
