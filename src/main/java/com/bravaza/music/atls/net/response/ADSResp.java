/*
 * Parses the ads answer: BaseResp.read takes the common status and message, then each entry of the
 * data array becomes an ADSModel.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.ADSModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ADSResp extends BaseResp {

	private List<ADSModel> data = new ArrayList<ADSModel>();

	public static ADSResp parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		ADSResp resp = new ADSResp();
		resp.read(json);
		// A missing data field, or one that is not an array, gives an empty list instead of an
		// error. An entry without image_url gets a null URL.
		JSONArray array = json.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			ADSModel ad = new ADSModel();
			ad.setImage_url(array.getJSONObject(i).optString("image_url", null));
			resp.data.add(ad);
		}
		return resp;
	}

	public List<ADSModel> getData() {
		return data;
	}
}
