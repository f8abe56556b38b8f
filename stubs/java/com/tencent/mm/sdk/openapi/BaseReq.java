// Stand-in for the WeChat open SDK, old (com.tencent.mm.sdk.openapi): a request WeChat sends to the app. Type 3 asks
// the app for a message, type 4 asks it to show one (ShowMessageFromWX.Req).
package com.tencent.mm.sdk.openapi;

public class BaseReq {
	private final int mType;

	BaseReq(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}
}
