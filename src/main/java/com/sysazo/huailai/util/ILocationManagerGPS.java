/*
 * Wraps LocationManager for GPS only. startLocationReceiving seeds mLocation from the last known
 * fix and registers a listener that replaces it on every update, and getCurrentLocation reads
 * whatever is there.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * GPS 定位：getCurrentLocation 返回最近一次的位置，还没有时为 null。
 */
public class ILocationManagerGPS {
	private LocationManager mLocationManager;
	private Location mLocation;

	/**
	 * Only position changes matter; status and provider changes are ignored, so disabling the
	 * provider leaves the last location in place.
	 */
	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mLocation = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public ILocationManagerGPS(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 先取上次已知的位置，再开始接收 GPS 更新；在有 Looper 的线程调用
	 */
	public void startLocationReceiving() {
		mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Asks for updates at least 1000 ms apart with a 0 m minimum distance, so every new fix is
		// delivered regardless of movement.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mListener);
	}

	public Location getCurrentLocation() {
		return mLocation;
	}
}
