package com.bravaza.music.atls.net;

import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.net.response.BaseResp;

/**
 * The app's server calls. Each throws when the server or the network fails.
 */
public interface INetLogicInterface {

	ADSResp getAds(int type, int page) throws Exception;

	/**
	 * @param type 1 adds the ring to the user's collection, 0 removes it
	 */
	BaseResp collection(int type, int songId, String title) throws Exception;

	BaseResp feedback(String content) throws Exception;

	BaseResp cancelRingbackMonth(String phone) throws Exception;
}
