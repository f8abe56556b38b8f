// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the base activity of a screen that shows a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
