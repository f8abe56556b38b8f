/*
 * Plain data for one detail section. A link is described by a type, a target, a channel id, a
 * content id, a URL and a name. Which of these apply is left to whatever code reads linkType.
 */
package com.sysazo.huailai.bean;

/**
 * 内容详情的一段：文字、图片和可选的链接。
 */
public class ViewsEntity {
	private String words;
	private String picUrl;
	/**
	 * The int link fields default to 0 and the string fields to null, so a section without a link
	 * reads back as all zeros and nulls.
	 */
	private int linkType;
	private int linkTarget;
	private int linkChannelId;
	private int linkContentId;
	private String linkUrl;
	private String linkName;

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public int getLinkTarget() {
		return linkTarget;
	}

	public void setLinkTarget(int linkTarget) {
		this.linkTarget = linkTarget;
	}

	public int getLinkChannelId() {
		return linkChannelId;
	}

	public void setLinkChannelId(int linkChannelId) {
		this.linkChannelId = linkChannelId;
	}

	public int getLinkContentId() {
		return linkContentId;
	}

	public void setLinkContentId(int linkContentId) {
		this.linkContentId = linkContentId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
}
