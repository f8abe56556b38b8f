/*
 * Address fields produced by PlaceService, from the full address down to country and code, plus
 * latitude and longitude. Only setters are present.
 */
package com.sysazo.huailai.location;

/**
 * PlaceService 解析出的地址。
 */
public class PlaceBean {
	private String fullAddess;
	private String number;
	private String street;
	private String prefecture;
	private String city;
	private String province;
	private String country;
	private String code;
	/**
	 * Coordinates are plain doubles defaulting to 0.0; nothing here converts them to the integer
	 * micro-degrees used for map points.
	 */
	private double latitude;
	private double longitude;

	public void setFullAddess(String fullAddess) {
		this.fullAddess = fullAddess;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setPrefecture(String prefecture) {
		this.prefecture = prefecture;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
