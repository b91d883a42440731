/*
 * Serializable welcome-ad model holding only an image URL, which ADSResp fills from each data
 * entry.
 */
package com.bravaza.music.atls.model;

import java.io.Serializable;

/**
 * One welcome ad.
 */
public class ADSModel implements Serializable {

	private String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
