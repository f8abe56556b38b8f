/*
 * Builds a title bar and appends it to a given LinearLayout, choosing its layout and look from a
 * style string. For any style other than "winphone", loadTitleView inflates a layout and has
 * setTitleStyle set button visibility, backgrounds and click handlers. It then sets the title
 * text. The "winphone" style gets its own layout and a white content background, with no buttons
 * wired. The right button's text is read from rightBtnText while the bar is built, but
 * rightBtnListener is read only at click time.
 */
package com.sysazo.huailai.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.huailai.R;

public class TitleStyle {

	/**
	 * For btnNum, any value of 1 or more shows the left button and only exactly 2 shows the right
	 * one. So 0 hides both, 1 shows the left only, 2 shows both, and 3 shows the left only.
	 */
	public static final int NO_BUTTON = 0;
	public static final int ONE_BUTTON = 1;
	public static final int TWO_BUTTON = 2;
	/**
	 * Must be set before loadTitleView, because the text is copied into the button only once,
	 * during setTitleStyle.
	 */
	public String rightBtnText = "";

	public void setRightBtnText(String rightBtnTxT) {
		rightBtnText = rightBtnTxT;
	}

	public void loadTitleView(LinearLayout contentLayout, String currentAppStyle, Context mContext, String title_name,
			int btnNum) {
		// Every style comparison in this class ignores case, so "Blue" and "BLUE" match "blue".
		if (!"winphone".equalsIgnoreCase(currentAppStyle)) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View title = null;
			if ("blue".equalsIgnoreCase(currentAppStyle)) {
				// Only "blue" uses the crystal layout; every other style that is not "winphone"
				// uses the common title layout.
				title = inflater.inflate(R.layout.crystal_title_layout, null);
			} else {
				title = inflater.inflate(R.layout.title_layout, null);
			}
			setTitleStyle(contentLayout, title, currentAppStyle, mContext, btnNum);
			TextView titleText = (TextView) title.findViewById(R.id.title_text);
			titleText.setText(title_name);

			// The fixed height of 66 is scaled by screen height; for example, a 480-pixel-high
			// screen gives 66 × 0.6 = 39.6, which rounds to 40.
			contentLayout.addView(title, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					Tools.getComsterHeight(66, mContext)));
		} else {

			View titleView = LayoutInflater.from(mContext).inflate(R.layout.winphone_title_layout, null);
			TextView title = (TextView) titleView.findViewById(R.id.winph_title);
			title.setText(title_name);
			contentLayout.setBackgroundColor(Color.WHITE);
			contentLayout.addView(titleView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					Tools.getComsterHeight(66, mContext)));
		}

	}

	private void setTitleStyle(LinearLayout contentLayout, View title, String currentAppStyle, final Context mContext,
			final int btnNum) {
		View left_btn = null;
		TextView right_btn = null;
		// Both branches do the same lookups. The left button is treated as a TextView so its font
		// can be made 4 units smaller than DetailStyleInfo.textSize.
		if ("blue".equalsIgnoreCase(currentAppStyle)) {
			left_btn = (TextView) title.findViewById(R.id.left_btn);
			((TextView) left_btn).setTextSize(DetailStyleInfo.textSize - 4);
			right_btn = (TextView) title.findViewById(R.id.right_btn);
			right_btn.setText(rightBtnText);
		} else {
			left_btn = (Button) title.findViewById(R.id.left_btn);
			((TextView) left_btn).setTextSize(DetailStyleInfo.textSize - 4);

			right_btn = (TextView) title.findViewById(R.id.right_btn);
			right_btn.setText(rightBtnText);
		}

		if (btnNum >= 1) {
			left_btn.setVisibility(View.VISIBLE);
		} else {
			left_btn.setVisibility(View.INVISIBLE);
		}

		if (btnNum == 2) {
			right_btn.setVisibility(View.VISIBLE);
		} else {
			right_btn.setVisibility(View.INVISIBLE);
		}

		// Each style picks a title background and three image ids for the left button's state
		// drawable. Because loadTitleView sends "winphone" down its own path, the final else here
		// is reached by any other unmatched style string.
		int[] mImageIds = null;
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			GradientDrawable gd = ColorGradient.getGradient(mContext, R.color.title_color, true);
			title.setBackgroundDrawable(gd);
			mImageIds = new int[] { R.drawable.back, R.drawable.back_hover, R.drawable.back_hover };
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			title.setBackgroundResource(R.drawable.crystal_title_bg);
			mImageIds = new int[] { R.drawable.crystal_back, R.drawable.crystal_back, R.drawable.crystal_back };
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			title.setBackgroundResource(R.drawable.shortnote_title_bg);
			mImageIds = new int[] { R.drawable.shortnote_back, R.drawable.shortnote_back, R.drawable.shortnote_back };
		} else {
			title.setBackgroundColor(mContext.getResources().getColor(R.color.winphone));
			mImageIds = new int[] { R.drawable.back, R.drawable.back_hover, R.drawable.back_hover };
		}

		left_btn.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(mImageIds));
		// The right button gets a background only for "blue", "classic" and "note"; any other
		// style keeps whatever the layout gives it.
		if ("blue".equalsIgnoreCase(currentAppStyle)) {
			right_btn.setBackgroundResource(R.drawable.crystal_right_btn);
		} else if ("classic".equalsIgnoreCase(currentAppStyle)) {
			right_btn.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[] {
					R.drawable.right_button, R.drawable.right_button_hover, R.drawable.right_button_hover }));
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			right_btn.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(mImageIds));
		}

		// finish() runs only when a left button was requested, and mContext must be an Activity or
		// the cast throws ClassCastException.
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btnNum >= 1) {
					((Activity) mContext).finish();
				}

			}
		});

		// The listener is looked up on each click, so it may be set after the bar is built; while
		// it is null, clicks do nothing.
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rightBtnListener != null) {
					rightBtnListener.rightBtnOclick();
				}
			}
		});

	}
	

	public void setRightBtnListener(ItitleRightBtnListener btnLis) {
		rightBtnListener = btnLis;
	}

	private ItitleRightBtnListener rightBtnListener;

	public interface ItitleRightBtnListener {
		public void rightBtnOclick();
	}
}
