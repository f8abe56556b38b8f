/*
 * Performs one blocking HTTP request and streams a 200 response body either into a caller stream
 * or into the file at mPath, returning CONNECT_SUCCESS only after the whole body is copied and
 * CONNECT_FAILURE otherwise. The async download classes create one per request, set the method and
 * path, then call httpConnection.
 */
package com.sysazo.huailai.net;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpHandler {
	/**
	 * 请求方法
	 */
	private String requestMethod = "GET";
	/**
	 * 连接成功
	 */
	public static final int CONNECT_SUCCESS = 1;
	/**
	 * 连接失败
	 */
	public static final int CONNECT_FAILURE = -1;
	/**
	 * 完整路径
	 */
	private String mPath;

	public HttpHandler(Context context, String filePath) {
		mPath = filePath;
	}

	public HttpHandler(String filePath) {
		mPath = filePath;
	}

	public HttpHandler() {
	}

	/**
	 * 关联到一个链接
	 * */
	public int httpConnection(String urlStr) {
		return httpConnection(urlStr, null);
	}

	/**
	 * out 不为 null 时返回内容写到 out（用完关闭），而不是 mPath
	 */
	public int httpConnection(String urlStr, OutputStream out) {

		HttpURLConnection con = null;

		InputStream is = null;
		OutputStream fos = null;
		// Stays failure for a non-200 status, a bad URL or any I/O error.
		int resultCode = CONNECT_FAILURE;/** 返回代码默认失败 **/

		try {
			URL url = new URL(urlStr);

			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(20000);
			// 20 s to connect and 120 s between reads.
			con.setReadTimeout(120000);
			con.setDoInput(true);
			// Output stays off for GET, since HttpURLConnection switches a GET with output enabled
			// to POST.
			con.setDoOutput(!"GET".equals(requestMethod));
			con.setRequestProperty("Accept-Language", "zh-cn");
			con.setRequestMethod(requestMethod);
			con.connect();

			int respCode = con.getResponseCode();

			if (respCode == HttpURLConnection.HTTP_OK && (out != null || mPath != null)) {
				is = con.getInputStream();

				byte[] buffer = new byte[1024];

				int len = 0;

				// The body overwrites any existing file. With no out and no mPath (set through a
				// constructor or setmPath) there is nowhere to write, and CONNECT_FAILURE comes back.
				fos = out != null ? out : new FileOutputStream(mPath);

				while ((len = is.read(buffer)) != -1) {

					fos.write(buffer, 0, len);
					fos.flush();
				}

				// Reached only after read returns -1, so a partial copy never reports success.
				resultCode = CONNECT_SUCCESS;

			}
		} catch (MalformedURLException e) {

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (con != null) {
					con.disconnect();

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return resultCode;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

}
