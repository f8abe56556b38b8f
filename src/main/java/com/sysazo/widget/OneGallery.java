/*
 * Turns every fling on this Gallery into a move of exactly one item.
 */
package com.sysazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 单图片滑动显示：每次滑动只移动一张图片
 */
public class OneGallery extends Gallery {

	public OneGallery(Context context) {
		super(context);
	}

	public OneGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * super is not called, so the fling velocity is ignored. The simulated D-pad key moves the
	 * selection by one item, and returning true marks the fling as handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一张，向左滑看下一张
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
