// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): one step of a driving route.
package com.baidu.mapapi;

public class MKStep {
	private final String mContent;

	MKStep(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}
}
