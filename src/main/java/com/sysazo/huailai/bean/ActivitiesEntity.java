/*
 * Home-page activity item with an id, a title and an icon URL, all behind plain accessors.
 */
package com.sysazo.huailai.bean;

/**
 * 首页活动；IconUrl 从 "" 开始。
 */
public class ActivitiesEntity {
	/**
	 * Defaults to 0 until set.
	 */
	private int activitiesId;
	private String title;
	private String iconUrl = "";

	public int getActivitiesId() {
		return activitiesId;
	}

	public void setActivitiesId(int activitiesId) {
		this.activitiesId = activitiesId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
