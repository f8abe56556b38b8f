// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): a layer drawn on a MapView.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	// A route is drawn as a straight line from its start to its end.
	static void drawLine(Canvas canvas, MapView mapView, GeoPoint from, GeoPoint to) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(6);
		Point a = mapView.toPixels(from);
		Point b = mapView.toPixels(to);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
	}
}
