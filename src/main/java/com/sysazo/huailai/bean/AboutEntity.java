/*
 * Carries one about_store row as five plain strings with getters and setters. There are no
 * defaults, so a column that was never set reads back as null.
 */
package com.sysazo.huailai.bean;

/**
 * about_store 表的一行。
 */
public class AboutEntity {
	private String introduction;
	/**
	 * Stored exactly as the row gives it; nothing here parses it into coordinates.
	 */
	private String geo;
	private String telephone;
	private String email;
	private String website;

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getGeo() {
		return geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
