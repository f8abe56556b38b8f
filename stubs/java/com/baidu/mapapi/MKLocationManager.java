// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): its location service. Each listener is
// registered with Android's LocationManager (GPS and network providers, main looper) and gets every
// fix those providers report, on the main thread, until it is removed.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private final Context mContext;
	private final Map<LocationListener, android.location.LocationListener> mForwards = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		mContext = context;
	}

	/**
	 * Both intervals are ignored and true is returned, whereas the SDK uses them to set how often
	 * fixes are delivered; here updates are requested with zero time and distance.
	 */
	public boolean setNotifyInternal(int maxSeconds, int minSeconds) {
		return true;
	}

	public void requestLocationUpdates(final LocationListener listener) {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (lm.getAllProviders().contains(provider)) {
				lm.requestLocationUpdates(provider, 0, 0, forward, Looper.getMainLooper());
			}
		}
		mForwards.put(listener, forward);
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = mForwards.remove(listener);
		if (forward != null) {
			((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
		}
	}
}
