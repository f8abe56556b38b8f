/*
 * Derives a second colour from a colour resource by shifting each RGB channel, then builds a
 * two-stop vertical gradient from the pair.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;

/**
 * 由一个颜色资源算出渐变背景和按下时的颜色。
 */
public class ColorGradient {

	/**
	 * 从上到下由颜色资源渐变到它加深（dark 为 false 时变浅）后的颜色，用作标题栏背景
	 */
	public static GradientDrawable getGradient(Context context, int colorResId, boolean dark) {
		// Uses a fixed step of 40 per channel.
		Point colors = getStart_EndColor(context, colorResId, 40, dark);
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colors.x, colors.y });
	}

	/**
	 * x 为颜色资源的颜色，y 为它的 R、G、B 各减去 step（dark 为 false 时各加上 step），限制在 0~255
	 */
	public static Point getStart_EndColor(Context context, int colorResId, int step, boolean dark) {
		int color = context.getResources().getColor(colorResId);
		int delta = dark ? -step : step;
		// Example: #336699 darkened by 40 gives R 51 to 11, G 102 to 62 and B 153 to 113, with
		// alpha kept. A red of 20 would clamp to 0 instead of going negative.
		int end = Color.argb(Color.alpha(color), clamp(Color.red(color) + delta), clamp(Color.green(color) + delta),
				clamp(Color.blue(color) + delta));
		// Point serves only to carry two ints: x is the start colour and y the end colour.
		return new Point(color, end);
	}

	private static int clamp(int c) {
		return Math.max(0, Math.min(255, c));
	}
}
