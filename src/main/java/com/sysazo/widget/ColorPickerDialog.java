/*
 * Shows a dialog of 16 colour swatches laid out five to a row. Tapping a swatch passes its colour
 * to the listener and then dismisses the dialog. The initial colour comes first, so it can be
 * picked again unchanged.
 */
package com.sysazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 颜色选择框：一组色块，点击其中一块即选中该颜色（不透明）并关闭
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int COLUMNS = 5;

	public ColorPickerDialog(Context context, int initialColor, String title,
			final OnColorChangedListener listener) {
		super(context);
		setTitle(title);
		// 十二种色相，加上黑、灰、白；当前颜色排在最前
		int[] colors = new int[16];
		// Forces the alpha byte to 0xFF, so a translucent or zero initial colour still shows as an
		// opaque swatch and is returned opaque.
		colors[0] = initialColor | 0xFF000000;
		for (int i = 0; i < 12; i++) {
			// Hues of 0, 30 and so on up to 330 degrees, at full saturation and value 0.9.
			colors[i + 1] = Color.HSVToColor(new float[] { i * 30, 1f, 0.9f });
		}
		colors[13] = Color.BLACK;
		colors[14] = Color.GRAY;
		colors[15] = Color.WHITE;
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		// 48 dp in pixels; at density 2 each swatch is 96 pixels square.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < colors.length; i++) {
			// A new row starts at every fifth swatch, so 16 swatches give rows of 5, 5, 5 and 1.
			// row is set on the first pass because i starts at 0.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				rows.addView(row);
			}
			final int color = colors[i];
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// These margins are raw pixels and are not scaled by density.
			params.setMargins(4, 4, 4, 4);
			row.addView(swatch, params);
		}
		setContentView(rows);
	}
}
