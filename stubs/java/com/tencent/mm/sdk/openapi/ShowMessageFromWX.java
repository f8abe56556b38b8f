// Stand-in for the WeChat open SDK, old (com.tencent.mm.sdk.openapi): WeChat asks the app to show a message.
package com.tencent.mm.sdk.openapi;

public class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;

		public Req() {
			super(4);
		}
	}
}
