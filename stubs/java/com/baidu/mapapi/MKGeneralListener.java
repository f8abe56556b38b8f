// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the network and key-check listener of BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
