/*
 * Channel advertisement holding a picture URL, a link URL and a title; the title has a setter but
 * no getter.
 */
package com.sysazo.huailai.bean;

/**
 * 栏目广告。
 */
public class AdEntity {
	private String picUrl;
	private String linkUrl;
	private String title;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
