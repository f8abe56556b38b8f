// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): draws a driving route on a MapView, here a line from its start to its end.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class RouteOverlay extends Overlay {
	private MKRoute mRoute;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		mRoute = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (mRoute != null) {
			drawLine(canvas, mapView, mRoute.mStart, mRoute.mEnd);
		}
	}
}
