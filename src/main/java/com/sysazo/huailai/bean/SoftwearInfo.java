/*
 * Carries a list of parent channels plus three string settings: a colour, a navigation image and a
 * background image. Values pass through plain getters and setters with no checks or defaults, so
 * every field stays null until a setter or a deserializer fills it.
 */
package com.sysazo.huailai.bean;

import java.util.List;

public class SoftwearInfo{
	private List<ParentChannelEntity>  channelList;
	
	/**
	 * Kept as text exactly as supplied; no parsing into a colour value happens here.
	 */
	private String color;
	private String navigationImg;
	private String backgroundImg;
	public String getColor() {
		return color;
	}
	public List<ParentChannelEntity> getChannelList() {
		return channelList;
	}
	public void setChannelList(List<ParentChannelEntity> channelList) {
		this.channelList = channelList;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getNavigationImg() {
		return navigationImg;
	}
	public void setNavigationImg(String navigationImg) {
		this.navigationImg = navigationImg;
	}
	public String getBackgroundImg() {
		return backgroundImg;
	}
	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}
	
}
