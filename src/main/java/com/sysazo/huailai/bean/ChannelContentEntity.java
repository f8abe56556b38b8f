/*
 * One page of a channel: paging numbers, a view style, an optional ad and two lists, with the dir
 * flag choosing which list applies. Every field starts at its Java default (false, 0 or null).
 * Callers should check dir before reading a list and should handle a null ad or null list.
 */
package com.sysazo.huailai.bean;

import java.util.List;

/**
 * 栏目的一页：isDir 为 true 时是子栏目列表，否则是内容列表。
 */
public class ChannelContentEntity {
	private boolean dir;
	/**
	 * currPage and totalCount are stored as given; nothing here checks that the page lies within
	 * the count.
	 */
	private int currPage;
	private int totalCount;
	private int viewWay;
	private AdEntity ad;
	private List<ChannelEntity> channelList;
	private List<ContentEntity> contentList;

	public boolean isDir() {
		return dir;
	}

	public void setDir(boolean dir) {
		this.dir = dir;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getViewWay() {
		return viewWay;
	}

	public void setViewWay(int viewWay) {
		this.viewWay = viewWay;
	}

	public AdEntity getAd() {
		return ad;
	}

	public void setAd(AdEntity ad) {
		this.ad = ad;
	}

	public List<ChannelEntity> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelEntity> channelList) {
		this.channelList = channelList;
	}

	public List<ContentEntity> getContentList() {
		return contentList;
	}

	public void setContentList(List<ContentEntity> contentList) {
		this.contentList = contentList;
	}
}
