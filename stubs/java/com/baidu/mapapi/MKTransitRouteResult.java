// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the answer of a transit search, one plan.
package com.baidu.mapapi;

public class MKTransitRouteResult {
	private final MKTransitRoutePlan mPlan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		mPlan = plan;
	}

	/**
	 * The index is ignored and every index gives the single plan, whereas the SDK returns the plan
	 * at that index.
	 */
	public MKTransitRoutePlan getPlan(int index) {
		return mPlan;
	}
}
