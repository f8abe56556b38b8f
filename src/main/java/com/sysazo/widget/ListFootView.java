/*
 * List footer that shows either a centred text or a spinner with a caption, replacing its previous
 * children on each call. It has no click handling of its own.
 */
package com.sysazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ListFootView extends LinearLayout {

	private final int width = ViewGroup.LayoutParams.FILL_PARENT;
	/**
	 * Text row is 80 px high and full width; the spinner is 35 by 35 px.
	 */
	private final int height = 80;
	private int barWidth=35;
	private int barHeight=35;
	private LayoutParams params;
	private Context context;

	public ListFootView(Context context) {
		super(context);
		this.context = context;
		// Only this constructor sets the orientation; the attribute constructor leaves it to the
		// XML.
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public ListFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void showText(String tip, float fontSize, int color) {
		// Clearing first makes repeated calls replace the footer content instead of stacking it.
		removeAllViews();
		TextView textView = new TextView(context);
		textView.setTextSize(fontSize);
		textView.setText(tip);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		params = new LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		addView(textView, params);
	}

	public void showText(int tip, float fontSize, int color) {
		String tipString = context.getResources().getString(tip);
		showText(tipString, fontSize, color);
	}

	public void showLoading(String tip, float fontSize, int color) {
		removeAllViews();
		// VERTICAL stays in effect for later showText calls, since showText does not reset it.
		setOrientation(LinearLayout.VERTICAL);
		// A new inner layout is built on each call; its default horizontal orientation places the
		// caption beside the spinner with a 10 px gap.
		LinearLayout layout = new LinearLayout(context);
		ProgressBar bar = new ProgressBar(context);
		LayoutParams param = new LayoutParams(barWidth, barHeight);
		param.gravity = Gravity.CENTER;
		layout.addView(bar, param);
		TextView textView = new TextView(context);
		textView.setTextSize(fontSize);
		textView.setText(tip);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		param.leftMargin = 10;
		layout.addView(textView, param);
		// Wrap-content width and the row height, centred horizontally within this view.
		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(layout, params);
	}

	public void showLoading(int tip, float fontSize, int color) {
		String tipString = context.getResources().getString(tip);
		showLoading(tipString, fontSize, color);
	}

}
