/*
 * Reports whether the device has a connected network and records its kind in the shared static
 * NetType, which only hasNetwork updates; offline calls leave the previous value in place.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkState {
	public static String NetType = "unknown";

	public static boolean hasNetwork(Context context) {
		boolean connected = false;

		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo mInfo = cManager.getActiveNetworkInfo();
			if (mInfo != null && mInfo.isConnected()) {
				connected = true;
				// Updated only on a connected result.
				NetType = getTypeName(cManager);
			}
		}
		return connected;
	}

	private static String getTypeName(ConnectivityManager cManager) {
		String typeName = "";
		NetworkInfo wifiInfo = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		NetworkInfo mobileInfo = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobileState = mobileInfo != null ? mobileInfo.getState() : null;

		// Wi-Fi takes precedence over mobile, and a connecting state counts; if neither applies
		// the name is an empty string.
		if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
			typeName = "WIFI";
		} else if (mobileState == State.CONNECTED
				|| mobileState == State.CONNECTING) {
			typeName = "MOBILE";
		}
		return typeName;
	}
}
