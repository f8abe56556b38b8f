// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): a start or end of a route search.
package com.baidu.mapapi;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
