package com.bravaza.music.atls.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncode {

	/**
	 * Percent-encodes the characters of a URL that are not ASCII, and spaces, as UTF-8; the rest
	 * stays as it is.
	 */
	public static String encodeUTF8(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 0x7f) {
				sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
