package com.sysazo.huailai.net;

/**
 * Callback contract for a finished HTTP exchange; success tells how to read result.
 */
public interface HttpCallback {
	/**
	 * 客户端服务器建立链接完成后调用此方法
	 * @param success 成功或失败
	 * @param result 错误时的错误码或正确时的返回结果
	 * @param url 调用的url
	 */
	void onFinish(boolean success, String result, String url);
}
