// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): one transit plan, as its lines and its distance in metres.
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {
	final GeoPoint mStart;
	final GeoPoint mEnd;
	private final List<MKLine> mLines;
	private final int mDistance;

	MKTransitRoutePlan(GeoPoint start, GeoPoint end, List<MKLine> lines, int distance) {
		mStart = start;
		mEnd = end;
		mLines = lines;
		mDistance = distance;
	}

	public int getNumLines() {
		return mLines.size();
	}

	public MKLine getLine(int index) {
		return mLines.get(index);
	}

	public int getDistance() {
		return mDistance;
	}
}
