// Stand-in for the WeChat open SDK, old (com.tencent.mm.sdk.openapi): gets the requests and answers that IWXAPI.handleIntent finds.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
