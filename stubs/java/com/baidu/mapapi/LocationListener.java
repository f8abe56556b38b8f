// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the listener MKLocationManager hands fixes to.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
