/*
 * Ringtone kinds, each with the integer code that getValue returns.
 */
package com.bravaza.music.atls.model.enums;

public enum EnumRingtoneType {
	来电(2), 闹铃(3), 短信(4);

	private final int value;

	EnumRingtoneType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
