// Stand-in for the WeChat open SDK, old (com.tencent.mm.sdk.openapi): a message and the object it carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}
}
