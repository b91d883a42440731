package com.bravaza.music.atls.cache;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.net.response.ADSResp;

import org.json.JSONException;

/**
 * What the net layer kept in the data disk cache.
 */
public class DataCacheAccess {

	private static final String KEY_WELCOME_ADS = "welcome_ads";

	private static final DataCacheAccess INSTANCE = new DataCacheAccess();

	public static DataCacheAccess getInstance() {
		return INSTANCE;
	}

	public void putWelcomeAds(String json) {
		GlobalApp.getInstance().getDataDiskCache().put(KEY_WELCOME_ADS, json);
	}

	/**
	 * The ads last fetched, or null when none were stored.
	 */
	public ADSResp getWelcomeAds() throws JSONException {
		String json = GlobalApp.getInstance().getDataDiskCache().get(KEY_WELCOME_ADS);
		return json == null ? null : ADSResp.parse(json);
	}
}
