// Stand-in for the WeChat open SDK, old (com.tencent.mm.sdk.openapi): makes the IWXAPI. WeChat is not on this
// phone, so the API level is 0. handleIntent reads what an intent from WeChat carries from these
// extras: "wx_req_type" (int) is a request of that type (4 comes as a ShowMessageFromWX.Req holding a
// WXAppExtendObject), "wx_resp_errcode" (int) is an answer with that error code. It hands the one
// it finds to the handler and returns true, or returns false when there is neither.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.hasExtra("wx_req_type")) {
					int type = intent.getIntExtra("wx_req_type", 0);
					if (type == 4) {
						ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
						req.message = new WXMediaMessage(new WXAppExtendObject());
						handler.onReq(req);
					} else {
						handler.onReq(new BaseReq(type));
					}
					return true;
				}
				if (intent.hasExtra("wx_resp_errcode")) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra("wx_resp_errcode", 0);
					handler.onResp(resp);
					return true;
				}
				return false;
			}
		};
	}
}
