/*
 * Static factories for Android view animations. Each method builds one animation, sets its
 * duration in milliseconds and returns it without starting it, so the caller still has to attach
 * it to a view.
 */
package com.sysazo.huailai.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Animations {
	public static AlphaAnimation fadeInOut(float startV, float endV, long time) {
		AlphaAnimation aa = new AlphaAnimation(startV, endV);
		aa.setDuration(time);
		return aa;
	}
	
	
	public static RotateAnimation rotateAnim(float startV, float endV, long time) {
		// The pivot is measured against the parent: x at 1.0 is the parent's right edge and y at
		// 0.0 is its top, so the view swings around that corner rather than its own centre.
		RotateAnimation ra = new RotateAnimation(startV, endV, 
							Animation.RELATIVE_TO_PARENT, 1.0f, 
							Animation.RELATIVE_TO_PARENT, 0.0f);
		ra.setDuration(time);
		return ra;
	}

	public static ScaleAnimation scaleAnim(float fromXScale, float toXScale, float fromYScale, float toYScale, long time) {
		// The pivot is 0.5 of the view's own size on both axes, so the view grows or shrinks
		// around its centre.
		ScaleAnimation sa = new ScaleAnimation(fromXScale, toXScale, 
				fromYScale, toYScale, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f); 
		sa.setDuration(time);
		return sa;
	}
	
	
	public static TranslateAnimation translateAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long time) {
		 // The four-argument constructor treats the deltas as absolute pixel offsets from the
		 // view's current position.
		 TranslateAnimation ta = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		 ta.setDuration(time);
		 return ta;
	}
}
