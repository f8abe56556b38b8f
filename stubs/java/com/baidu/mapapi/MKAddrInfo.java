// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the answer of a reverse geocode.
package com.baidu.mapapi;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents;
}
