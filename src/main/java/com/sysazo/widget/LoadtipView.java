/*
 * A loading tip that shows a spinning progress bar beside a text label over an activity's content.
 * Each constructor builds the views, attaches this frame to the activity's content view at the
 * centre, top or bottom, and leaves it GONE. show() rebuilds the row on every call from the
 * current text colour, text size and bar size, so the setters take effect at the next show().
 * cancel() only hides the tip, so it can be shown again. Taps on the label go to an optional
 * IOnClickListener.
 */
package com.sysazo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadtipView extends FrameLayout implements View.OnClickListener {


	/**
	 * Only the label reports taps; the progress bar has no listener of its own.
	 */
	private IOnClickListener onClickListener;

	/**
	 * Position codes for the constructors; computeGravity maps any other value to the centre.
	 */
	public final static int CENTER = 1;
	/**
	 * tip at bottom
	 */
	public final static int BOTTOM = 2;
	/**
	 * tip at top
	 */
	public final static int TOP = 3;


	private LinearLayout layout;
	private Activity activity = null;
	private TextView textView;
	private ProgressBar bar;
	private int color = Color.WHITE;
	private float size = 18;
	private final int width = LayoutParams.WRAP_CONTENT;
	/**
	 * Bar size in pixels used by show(); setSize can only set it to values above 40.
	 */
	private int barWidth = 40;
	private int barHeight = 40;
	private FrameLayout.LayoutParams params;


	/**
	 * The context must be an Activity, because loadView casts it and the tip is added to that
	 * activity's content view right away.
	 */
	public LoadtipView(Context context, int textId, int gravity) {
		super(context);
		loadView(context);
		textView.setText(textId);
		params = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.gravity = computeGravity(gravity);
		addView(layout, params);
		// The same params object serves as the row's params inside this frame and as this frame's
		// params in the content view, so both are wrap-sized and placed with the same gravity.
		activity.addContentView(this, params);
		setVisibility(View.GONE);

	}

	public LoadtipView(Context context, String text, int gravity) {
		super(context);
		loadView(context);
		textView.setText(text);
		params = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.gravity = computeGravity(gravity);
		addView(layout, params);
		activity.addContentView(this, params);
		setVisibility(View.GONE);
	}

	/**
	 * Only creates the views; show() adds them to the row.
	 */
	private void loadView(Context context) {
		this.activity = (Activity) context;

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);


		textView = new TextView(context);
		textView.setOnClickListener(this);
		textView.setPadding(15, 0, 0, 0);

		bar = new ProgressBar(context);

	}

	/**
	 * For example BOTTOM (2) gives BOTTOM|CENTER_HORIZONTAL, while 0 or 4 matches no case and
	 * keeps Gravity.CENTER.
	 */
	private int computeGravity(int gravity) {
		int where = Gravity.CENTER;

		switch (gravity) {
		case CENTER:
			where = Gravity.CENTER;
			break;
		case TOP:
			where = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;

		case BOTTOM:
			where = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		}

		return where;
	}


	/**
	 * A width or height of 40 or less is ignored, so that dimension keeps its last value; the
	 * change appears at the next show().
	 */
	public void setSize(int width, int height){
		if(width > 40){
			this.barWidth = width;
		}

		if(height > 40){
			this.barHeight = height;
		}

	}


	public void show() {
		// Clearing the row first lets show() run again without adding the bar and label twice,
		// since adding a view that already has a parent throws.
		layout.removeAllViews();
		textView.setTextColor(getTextColor());
		// The float setTextSize of TextView treats the value as scaled pixels.
		textView.setTextSize(size);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(barWidth, barHeight);
		params.gravity = Gravity.CENTER;
		layout.addView(bar, params);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(textView, textParams);
		setVisibility(View.VISIBLE);

	}

	public void cancel() {
		// The tip stays attached to the activity, so a later show() only has to rebuild the row.
		setVisibility(View.GONE);

	}

	public int getTextColor() {
		return color;
	}

	public void setTextColor(int color) {
		this.color = color;
	}

	public float getTextSize() {
		return size;
	}

	public void setTextSize(float size) {
		this.size = size;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on the label are dropped.
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	/**
	 * set the listener of the view
	 */
	public void setOnClickListener(IOnClickListener l) {
		this.onClickListener = l;
	}

	public IOnClickListener getOnClickListener() {
		return onClickListener;
	}
	public interface IOnClickListener {
		public void onClick(View v);

	}

}
