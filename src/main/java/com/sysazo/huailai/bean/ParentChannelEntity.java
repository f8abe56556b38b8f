/*
 * Top-level navigation channel with an id, a name and an icon URL. MainActivity reads the first
 * three of these to build its middle tabs, using the name as the tab label and the file name from
 * the icon URL to find the cached icon.
 */
package com.sysazo.huailai.bean;

/**
 * 导航栏目；IconUrl 从 "" 开始。
 */
public class ParentChannelEntity {
	private int channelId;
	private String channelName;
	private String iconUrl = "";

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
