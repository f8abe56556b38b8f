/*
 * Holds one content item as plain data, from its listing fields through contact and location
 * details down to the ViewsEntity sections that make up its detail body. A parser fills it through
 * setters; readers can only see the fields that have getters.
 */
package com.sysazo.huailai.bean;

import java.util.List;

/**
 * 一条内容。ContentId 是 int，和携带它的 int extra 一致。
 * LoctionCoordinate 和 IconUrl 被调用方直接使用，所以从 "" 开始。
 */
public class ContentEntity {
	private int contentId;
	private String title;
	private String digest;
	private String iconUrl = "";
	/**
	 * Kept as a string; no date parsing happens here.
	 */
	private String createTime;
	private String phoneName;
	private String phoneNumber;
	private int commentCount;
	private String loctionName;
	/**
	 * Expected as "longitude,latitude". MapListLocationActivity splits this on a comma and skips
	 * anything that is not two positive numbers, so the "" default produces no marker.
	 */
	private String loctionCoordinate = "";
	/**
	 * Null until set, so code that walks the detail sections must handle a missing list.
	 */
	private List<ViewsEntity> view;

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setLoctionName(String loctionName) {
		this.loctionName = loctionName;
	}

	public String getLoctionCoordinate() {
		return loctionCoordinate;
	}

	public void setLoctionCoordinate(String loctionCoordinate) {
		this.loctionCoordinate = loctionCoordinate;
	}

	public List<ViewsEntity> getView() {
		return view;
	}

	public void setView(List<ViewsEntity> view) {
		this.view = view;
	}
}
