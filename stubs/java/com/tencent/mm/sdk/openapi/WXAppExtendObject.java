// Stand-in for the WeChat open SDK, old (com.tencent.mm.sdk.openapi): the app's own data carried in a message.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
