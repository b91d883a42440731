package com.bravaza.music.atls.net;

import android.content.Context;

import com.bravaza.music.atls.utils.AppUtils;

public class NetLogicInterfaceFactory {

	/**
	 * The server calls, against the address in the manifest's SERVER_URL setting.
	 */
	public static INetLogicInterface getNetLogicInterface(Context context) {
		return new NetLogicInterfaceImpl(AppUtils.getMetaData(context, "SERVER_URL"));
	}
}
