/*
 * Both methods pass their message to android.util.Log at their own level and drop it entirely
 * unless BuildConfig.DEBUG is true.
 */
package com.sysazo.huailai.util;

import android.util.Log;

import com.sysazo.huailai.BuildConfig;

/**
 * 调试日志，只在 DEBUG 版本输出。msg 可以是 null（调用方常传 e.getMessage()），输出为 "null"。
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
