/*
 * Holds company details parsed from get_about as plain strings. A parser fills the fields through
 * setters, and screens read back the location, e-mail, introduction, telephone and website through
 * getters. No field has a default, so any field the parser never sets reads back as null.
 */
package com.sysazo.huailai.bean;

/**
 * get_about 解析出的公司信息。
 */
public class AboutCompanyEntity {
	private String companyName;
	private String companyAddr;
	private String companyLocation;
	private String contact;
	/**
	 * The spelling emial is kept in the field and both accessors, so callers must use getEmial and
	 * setEmial.
	 */
	private String emial;
	private String introduction;
	private String msn;
	private String qq;
	private String telPhone;
	private String webSite;

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
	}

	public String getCompanyLocation() {
		return companyLocation;
	}

	public void setCompanyLocation(String companyLocation) {
		this.companyLocation = companyLocation;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getEmial() {
		return emial;
	}

	public void setEmial(String emial) {
		this.emial = emial;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
}
