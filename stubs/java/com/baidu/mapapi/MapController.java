// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): moves and zooms its MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		mMapView.mZoom = zoomLevel;
		mMapView.invalidate();
		return zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCenter = point;
		mMapView.invalidate();
	}
}
