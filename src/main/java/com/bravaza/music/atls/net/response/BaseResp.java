/*
 * Holds the status and message fields that every server answer shares. Subclasses call read on the
 * same JSON object and then parse their own fields.
 */
package com.bravaza.music.atls.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: status ("90000" is success) and its message.
 */
public class BaseResp {

	private String status;
	private String resMsg;

	protected void read(JSONObject json) {
		// Missing fields read as null instead of throwing, so callers have to check them before
		// use.
		status = json.optString("status", null);
		resMsg = json.optString("resMsg", null);
	}

	public static BaseResp parse(String body) throws JSONException {
		BaseResp resp = new BaseResp();
		resp.read(new JSONObject(body));
		return resp;
	}

	public String getStatus() {
		return status;
	}

	public String getResMsg() {
		return resMsg;
	}
}
