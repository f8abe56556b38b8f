// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the map view. There are no tiles: a plain
// background with its overlays drawn on it, positions laid out flat around the centre at the zoom's
// scale. A tap (touch up) goes to the overlays, top one first, until one takes it.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	GeoPoint mCenter;
	int mZoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, whereas the SDK's MapView shows or hides its zoom buttons; here
	 * the zoom changes only through MapController.setZoom.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	// 256 pixels a tile, 2^zoom tiles round the world.
	private double pixelsPerE6() {
		return 256.0 * (1 << mZoom) / 360e6;
	}

	// The centre set by the controller, else the first marker, else 0,0.
	private GeoPoint center() {
		if (mCenter != null) {
			return mCenter;
		}
		for (Overlay overlay : mOverlays) {
			GeoPoint first = overlay instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) overlay).firstPoint() : null;
			if (first != null) {
				return first;
			}
		}
		return new GeoPoint(0, 0);
	}

	Point toPixels(GeoPoint p) {
		GeoPoint c = center();
		return new Point(getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - c.getLongitudeE6()) * pixelsPerE6()),
				getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - c.getLatitudeE6()) * pixelsPerE6()));
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint c = center();
		return new GeoPoint(c.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) / pixelsPerE6()),
				c.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / pixelsPerE6()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE2));
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
