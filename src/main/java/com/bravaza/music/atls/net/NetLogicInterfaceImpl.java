/*
 * Makes the server calls by posting URL-encoded forms to paths under a base address, then parsing
 * the JSON body into BaseResp or ADSResp. Every call goes through post, which throws on any answer
 * other than 200, so callers see failure as an exception. getAds also stores the raw body in the
 * data disk cache, so DataCacheAccess can serve the last ads later.
 */
package com.bravaza.music.atls.net;

import com.bravaza.music.atls.cache.DataCacheAccess;
import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.IOUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The server calls over HTTP: form parameters in, JSON (status, resMsg, data) out.
 */
public class NetLogicInterfaceImpl implements INetLogicInterface {

	private final String mServer;

	public NetLogicInterfaceImpl(String server) {
		mServer = server;
	}

	@Override
	public ADSResp getAds(int type, int page) throws Exception {
		String body = post("/ads", "type", String.valueOf(type), "page", String.valueOf(page));
		ADSResp resp = ADSResp.parse(body);
		// The body is cached only after parsing succeeds, so a body that is not valid JSON is
		// never stored.
		DataCacheAccess.getInstance().putWelcomeAds(body);
		return resp;
	}

	@Override
	public BaseResp collection(int type, int songId, String title) throws Exception {
		return BaseResp.parse(post("/collection", "type", String.valueOf(type), "song_id", String.valueOf(songId),
				"title", title));
	}

	@Override
	public BaseResp feedback(String content) throws Exception {
		return BaseResp.parse(post("/feedback", "content", content));
	}

	@Override
	public BaseResp cancelRingbackMonth(String phone) throws Exception {
		return BaseResp.parse(post("/ringback/cancel", "phone", phone));
	}

	/**
	 * Posts the name/value pairs as a form and returns the answer's body.
	 */
	private String post(String path, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs are read two at a time. A name with no value after it is ignored, and a null value
		// drops its pair, so ("a","1","b",null) gives a=1. Only the values are URL-encoded; the
		// names go in as written.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] != null) {
				// The & separator goes before every pair except the first one written.
				form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(mServer + path).openConnection();
		try {
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Output has to be enabled before getOutputStream is called, and writing a body makes
			// the request a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			return new String(IOUtil.readBytes(conn.getInputStream()), "UTF-8");
		} finally {
			// disconnect runs after a success, a bad status or an IO failure alike.
			conn.disconnect();
		}
	}
}
