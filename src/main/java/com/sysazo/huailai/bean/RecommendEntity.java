/*
 * One home-page recommendation group: a heading, an image URL, a title colour and the
 * ContentEntity items shown under it.
 */
package com.sysazo.huailai.bean;

import java.util.List;

/**
 * 首页推荐组。RecommendTitleColor 交给 Color.parseColor，格式 "#RRGGBB"。
 */
public class RecommendEntity {
	private String parentTitle;
	private String recommendImgUrl;
	/**
	 * Color.parseColor fails on text it cannot parse, so an unset or malformed value fails at the
	 * point where it is parsed.
	 */
	private String recommendTitleColor;
	private List<ContentEntity> contentList;

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

	public void setRecommendImgUrl(String recommendImgUrl) {
		this.recommendImgUrl = recommendImgUrl;
	}

	public String getRecommendTitleColor() {
		return recommendTitleColor;
	}

	public void setRecommendTitleColor(String recommendTitleColor) {
		this.recommendTitleColor = recommendTitleColor;
	}

	public List<ContentEntity> getContentList() {
		return contentList;
	}

	public void setContentList(List<ContentEntity> contentList) {
		this.contentList = contentList;
	}
}
