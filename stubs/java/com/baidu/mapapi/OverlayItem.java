// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): one marker of an ItemizedOverlay.
package com.baidu.mapapi;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
