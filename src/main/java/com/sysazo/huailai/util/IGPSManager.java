/*
 * Checks whether the GPS provider is enabled and, when asked, opens the system location settings
 * so the user can change it.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS 开关。
 */
public class IGPSManager {
	private Context mContext;

	public IGPSManager(Context context) {
		mContext = context;
	}

	public boolean isGPSEnable() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 应用不能自己开关 GPS，打开系统的位置设置让用户切换
	 */
	public void toggleGPS() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is needed because mContext may not be an Activity, and starting an activity
		// from a non-activity context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
