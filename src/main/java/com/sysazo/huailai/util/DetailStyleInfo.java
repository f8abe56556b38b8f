/*
 * Plain static fields starting at size 18, black text and a white background, read directly
 * wherever they are used.
 */
package com.sysazo.huailai.util;

import android.graphics.Color;

/**
 * 详情页的文字大小和颜色，在"更多"里修改。
 */
public class DetailStyleInfo {
	public static int textSize = 18;
	public static int textColor = Color.BLACK;
	public static int backgroudColor = Color.WHITE;
}
