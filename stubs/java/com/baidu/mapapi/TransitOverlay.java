// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): draws a transit plan on a MapView, here a line from its start to its end.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan mPlan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		mPlan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (mPlan != null) {
			drawLine(canvas, mapView, mPlan.mStart, mPlan.mEnd);
		}
	}
}
