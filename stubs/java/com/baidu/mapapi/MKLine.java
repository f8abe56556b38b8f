// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): one bus or metro ride of a transit plan.
package com.baidu.mapapi;

public class MKLine {
	private final String mTitle;

	MKLine(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
