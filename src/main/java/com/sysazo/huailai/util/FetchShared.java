/*
 * Static readers over the private "sns" preferences file. Each call looks the file up again and
 * reads one key, so values written elsewhere are seen on the next call.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取 SharedPreferences 里保存的 SNS 会话信息，没有保存时返回 null（登录时间为 0）。
 */
public class FetchShared {
	private static final String SNS = "sns";

	private static SharedPreferences get(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(SNS, Context.MODE_PRIVATE);
	}

	public static String getAccessToken(Context context) {
		return get(context).getString("access_token", null);
	}

	/**
	 * 会话有效期（毫秒）的文本
	 */
	public static String getExpire(Context context) {
		// Stored as text, so callers must parse it before doing arithmetic with getLoginTime.
		return get(context).getString("expire", null);
	}

	public static long getLoginTime(Context context) {
		return get(context).getLong("login_time", 0);
	}

	public static String getScreenName(Context context) {
		return get(context).getString("screen_name", null);
	}

	public static String getSessionKey(Context context) {
		return get(context).getString("session_key", null);
	}

	public static String getSessionSecret(Context context) {
		return get(context).getString("session_secret", null);
	}

	public static String getToken(Context context) {
		return get(context).getString("token", null);
	}

	public static String getTokenSecret(Context context) {
		return get(context).getString("token_secret", null);
	}
}
