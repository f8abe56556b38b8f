// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the answer of a driving search, one plan.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
	private final MKRoutePlan mPlan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		mPlan = plan;
	}

	/**
	 * The index is ignored and every index gives the single plan, whereas the SDK returns the plan
	 * at that index.
	 */
	public MKRoutePlan getPlan(int index) {
		return mPlan;
	}
}
