/*
 * Builds state-dependent colours and backgrounds: a ColorStateList for text and, through the inner
 * BackGroundView, a StateListDrawable made from resource ids, two colours or drawables. The two
 * convenience overloads of setDynamicBackGround both end in the Drawable[] overload, which fixes
 * the order of the states.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按下/选中时换色或换图的背景和文字颜色。
 */
public class Selector {

	/**
	 * 文字平时为 normal，按下或选中时为 pressed
	 */
	public static ColorStateList getColorStateList(int normal, int pressed) {
		// Matching goes from the first state set: pressed, then selected, then the empty set as
		// the fallback for every other state. Moving the empty set earlier would hide the other
		// two.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_selected }, {} },
				new int[] { pressed, pressed, normal });
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing Selector, as in selector.new
	 * BackGroundView(context).
	 */
	public class BackGroundView {
		private Context mContext;

		public BackGroundView(Context context) {
			mContext = context;
		}

		/**
		 * 图片 id 依次为平时、按下、获得焦点或选中；第三个可以省略，-100 表示该状态没有图片
		 */
		public Drawable setDynamicBackGround(int[] resIds) {
			Drawable[] drawables = new Drawable[3];
			// Bounded by both lengths: with two ids the third slot stays null, and any ids past
			// the third are ignored.
			for (int i = 0; i < resIds.length && i < drawables.length; i++) {
				if (resIds[i] != -100) {
					drawables[i] = mContext.getResources().getDrawable(resIds[i]);
				}
			}
			return setDynamicBackGround(drawables);
		}

		/**
		 * 平时和按下的颜色，0 为透明
		 */
		public Drawable setDynamicBackGround(int normalColor, int pressedColor) {
			Drawable pressed = new ColorDrawable(pressedColor);
			// The same pressed colour object fills both the pressed slot and the
			// focused-or-selected slot.
			return setDynamicBackGround(new Drawable[] { new ColorDrawable(normalColor), pressed, pressed });
		}

		/**
		 * 依次为平时、按下、获得焦点或选中；null 表示该状态没有背景
		 */
		public Drawable setDynamicBackGround(Drawable[] drawables) {
			// States are tried in the order they were added and the first match wins, so pressed
			// beats focused or selected, and the empty default must come last. The array needs at
			// least three entries.
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, drawables[1]);
			bg.addState(new int[] { android.R.attr.state_focused }, drawables[2]);
			bg.addState(new int[] { android.R.attr.state_selected }, drawables[2]);
			bg.addState(new int[] {}, drawables[0]);
			return bg;
		}
	}
}
