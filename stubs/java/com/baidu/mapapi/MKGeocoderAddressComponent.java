// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): the parts of a geocoded address.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city;
}
