/*
 * Serializable model of the signed-in user that holds only a phone number.
 */
package com.bravaza.music.atls.model;

import java.io.Serializable;

/**
 * The signed-in user.
 */
public class User implements Serializable {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
