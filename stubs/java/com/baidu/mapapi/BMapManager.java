// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the map engine manager. Any key is accepted
// and there is no engine to start or stop; it holds the location manager.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final MKLocationManager mLocationManager;

	public BMapManager(Context context) {
		mLocationManager = new MKLocationManager(context);
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		return mLocationManager;
	}
}
