/*
 * A centred row of dots that marks which of several pages is current: the current dot is red and
 * all others are white. It stays invisible until show(count) builds count dots with the first one
 * current. next(), pre() and showWhitch() move the red dot and ignore positions outside 0 to
 * count-1. Before any show() the count is 0, so every move is ignored. Sizes go through the Tools
 * scaling helpers.
 */
package com.sysazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysazo.huailai.util.ImageUtil;
import com.sysazo.huailai.util.Tools;

public class PointerView extends LinearLayout {
	private int mCount = 0;
	private int position = 0;
	/**
	 * Dot radius, converted once in init() by Tools.getComsterR and then passed to every getCircle
	 * call.
	 */
	private float radius = 6f;
	private ImageView[] dotview;
	private Context mContext;
	
	private LinearLayout.LayoutParams params = null;
	private int pointerWidth = 15;
	private int pointerHeight = 15;
	public PointerView(Context context) {
		super(context);
		mContext =context;
		init();
	}
	
	public PointerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext =context;
		init();
	}

	private void init() {

	    radius = Tools.getComsterR(radius, mContext);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
 		// INVISIBLE still keeps the row's space in the layout until show() makes it visible.
 		setVisibility(View.INVISIBLE);
	}

	/**
	 * A count of zero or less is ignored and leaves the earlier dots and position as they were.
	 */
	public void show(int cout) {
  		if(cout > 0){
			mCount = cout;
 			buildView();
		}
	 }

	private void buildView() {
	    setPadding(10, Tools.getComsterHeight(10, mContext), 5, Tools.getComsterHeight(10, mContext));
	    
		// A new count replaces the dots of the last show(), and the first dot is current again.
		removeAllViews();
		position = 0;
		// The array length equals mCount, which refresh() relies on when it walks every dot.
		dotview = new ImageView[mCount];
		params = new LinearLayout.LayoutParams(Tools.getComsterWidth(pointerWidth, mContext),
                Tools.getComsterWidth(pointerHeight, mContext));
		// One params object, with a 5-pixel gap on each side, is shared by all dots.
		params.setMargins(5, 0, 5, 0);
		
		
		for (int i = 0; i < mCount; i++) {
			dotview[i] = new ImageView(getContext());
			dotview[i].setPadding(5, Tools.getComsterHeight(5, mContext), 5, Tools.getComsterHeight(5, mContext));
			// Dot 0 is drawn red to match position being reset to 0.
			if (i != 0) {
				dotview[i].setBackgroundDrawable(ImageUtil.getCircle(Color.WHITE, radius));
			} else {
				dotview[i].setBackgroundDrawable(ImageUtil.getCircle(Color.RED, radius));
		    }
			
			addView(dotview[i],params);
		}
		setVisibility(View.VISIBLE);
	}

	public void next() {
		showWhitch(position + 1);
	}

	public void pre() {
		showWhitch(position - 1);
	}

	/**
	 * With 3 dots, showWhitch(3) or next() at position 2 changes nothing, while showWhitch(1)
	 * makes dot 1 red and dots 0 and 2 white.
	 */
	public void showWhitch(int pos) {
		if (pos < mCount && pos >= 0) {
			position = pos;
			refresh();
		}
	}

	public int getCount() {
		return mCount;
	}

	public int getposition() {
		return position;
	}

	/**
	 * Repaints every dot, not only the two whose state changed.
	 */
	private void refresh() {
		for (int i = 0; i < mCount; i++) {
			if (i != position) {
				dotview[i].setBackgroundDrawable(ImageUtil.getCircle(Color.WHITE, radius));
			} else {
				dotview[i].setBackgroundDrawable(ImageUtil.getCircle(Color.RED, radius));
			}
		}
	}

}
