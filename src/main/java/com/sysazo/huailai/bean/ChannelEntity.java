/*
 * Describes one channel by its own id, its parent's id, a name, a digest and an icon URL, all
 * through plain accessors.
 */
package com.sysazo.huailai.bean;

/**
 * 栏目。ChannelId 是 int，和携带它的 int extra 一致；IconUrl 从 "" 开始。
 */
public class ChannelEntity {
	/**
	 * Defaults to 0 when never set, so an unset parent and a parent whose id is 0 look the same.
	 */
	private int parentChannelId;
	private int channelId;
	private String name;
	private String digest;
	private String iconUrl = "";

	public int getParentChannelId() {
		return parentChannelId;
	}

	public void setParentChannelId(int parentChannelId) {
		this.parentChannelId = parentChannelId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
