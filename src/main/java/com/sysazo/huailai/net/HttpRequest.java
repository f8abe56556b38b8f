/*
 * Each instance is a one-shot thread. start() runs run() off the calling thread, HttpHandler
 * writes the response into an in-memory buffer, and the result is posted back through a Handler
 * bound to the creating thread. setHttpCallback must be called before start, because the posted
 * runnable calls httpCallback without a check.
 */
package com.sysazo.huailai.net;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 在新线程里请求 url，把返回内容作为 UTF-8 字符串交给 HttpCallback。
 * onFinish 在创建本对象的线程上执行（需要 Looper，一般是 UI 线程）。
 */
public class HttpRequest extends Thread {
	private String url;
	private HttpCallback httpCallback;
	/**
	 * Built with the constructing thread's Looper, which is why the callback runs on that thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * @param params 请求参数；现在的调用方都传 null，即普通 GET，所以没有用到
	 */
	public HttpRequest(String url, Map<String, String> params) {
		this.url = url;
	}

	public void setHttpCallback(HttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

	/**
	 * 成功时 result 为返回内容，失败时为 HttpHandler 的返回码
	 */
	@Override
	public void run() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final int resultCode = new HttpHandler().httpConnection(url, out);
		// The body is decoded even on failure, but it is only passed on when the connection
		// succeeded.
		final String body = new String(out.toByteArray(), Charset.forName("UTF-8"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean success = resultCode == HttpHandler.CONNECT_SUCCESS;
				httpCallback.onFinish(success, success ? body : String.valueOf(resultCode), url);
			}
		});
	}
}
