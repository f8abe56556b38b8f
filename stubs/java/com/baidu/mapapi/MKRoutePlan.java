// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): one plan of a driving search, holding its route.
package com.baidu.mapapi;

public class MKRoutePlan {
	private final MKRoute mRoute;

	MKRoutePlan(MKRoute route) {
		mRoute = route;
	}

	/**
	 * The index is ignored and every index gives the single route, whereas the SDK returns the
	 * route at that index.
	 */
	public MKRoute getRoute(int index) {
		return mRoute;
	}
}
