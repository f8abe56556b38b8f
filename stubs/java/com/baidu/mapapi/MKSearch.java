// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the search service. No server is asked. A
// request whose node or point is missing answers -1 and calls nothing back; otherwise it answers 0
// and the result is posted to the main thread: a reverse geocode names the city from the point's
// coordinates, a driving search gives one route and a transit search one plan, both made from the
// start and end points.
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Locale;

public class MKSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	/**
	 * The policy is ignored and 0 is returned, whereas the SDK uses it to choose how driving
	 * routes are planned; here every policy gives the same two-step route.
	 */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int reverseGeocode(GeoPoint pt) {
		if (pt == null) {
			return -1;
		}
		final MKAddrInfo info = new MKAddrInfo();
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = String.format(Locale.US, "%.2f,%.2f",
				pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6);
		mHandler.post(() -> mListener.onGetAddrResult(info, 0));
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return -1;
		}
		MKRoute route = new MKRoute(start.pt, end.pt, Arrays.asList(
				new MKStep("从 " + text(start.pt) + " 出发"), new MKStep("到达 " + text(end.pt))));
		final MKDrivingRouteResult result = new MKDrivingRouteResult(new MKRoutePlan(route));
		mHandler.post(() -> mListener.onGetDrivingRouteResult(result, 0));
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return -1;
		}
		float[] metres = new float[1];
		Location.distanceBetween(start.pt.getLatitudeE6() / 1e6, start.pt.getLongitudeE6() / 1e6,
				end.pt.getLatitudeE6() / 1e6, end.pt.getLongitudeE6() / 1e6, metres);
		MKTransitRoutePlan plan = new MKTransitRoutePlan(start.pt, end.pt, Arrays.asList(
				new MKLine(text(start.pt) + " → " + text(end.pt))), (int) metres[0]);
		final MKTransitRouteResult result = new MKTransitRouteResult(plan);
		mHandler.post(() -> mListener.onGetTransitRouteResult(result, 0));
		return 0;
	}

	private static String text(GeoPoint pt) {
		return String.format(Locale.US, "%.6f,%.6f", pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6);
	}
}
