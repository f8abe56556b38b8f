// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): a driving route, as its steps.
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
	final GeoPoint mStart;
	final GeoPoint mEnd;
	private final List<MKStep> mSteps;

	MKRoute(GeoPoint start, GeoPoint end, List<MKStep> steps) {
		mStart = start;
		mEnd = end;
		mSteps = steps;
	}

	public int getNumSteps() {
		return mSteps.size();
	}

	public MKStep getStep(int index) {
		return mSteps.get(index);
	}
}
