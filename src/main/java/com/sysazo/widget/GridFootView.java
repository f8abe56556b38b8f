/*
 * Footer that shows either a centred text or a spinner with a caption inside one inner
 * LinearLayout, which is the only click target. Clicks on that layout are forwarded to an
 * OnIClickListener with the inner layout as the argument. Each showText or showLoading call clears
 * both this view and the inner layout, rebuilds the content, and then applies the optional
 * selector as the inner layout's background. A selector set after a show call has no effect until
 * the next one.
 */
package com.sysazo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GridFootView extends LinearLayout {

    /**
     * Fixed size of the text row: full width and 100 px high, since LayoutParams take pixels.
     */
    private final int width = ViewGroup.LayoutParams.FILL_PARENT;
    private final int height = 100;
    private int barWidth = 35;
    private int barHeight = 35;
    /**
     * Created once in init and reused by every show call, so the click listener set there survives
     * each rebuild.
     */
    private LinearLayout layout;
    private LayoutParams params;
    private Context context;

    private OnIClickListener onIClickListener = null;
    private Drawable selector = null;

    public GridFootView(Context context) {
        super(context);
        init(context);
    }

    public GridFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        layout = new LinearLayout(context);
        layout.setOnClickListener(new IClickListener());
    }

    public void setSelector(int selectorId) {
        setSelector(context.getResources().getDrawable(selectorId));
    }

    /**
     * Only stored here; selector() applies it at the end of the next show call.
     */
    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public Drawable getSelector() {
        return selector;
    }

    public void showText(String tip, float fontSize, int color) {
        // Detaching the inner layout from this view first lets it be added again; clearing its own
        // children drops the previous content.
        removeAllViews();
        layout.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextSize(fontSize);
        textView.setText(tip);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        // The same params object is used for the text view and for the inner layout. An
        // orientation of VERTICAL set by an earlier showLoading is not reset here.
        params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        layout.addView(textView, params);
        addView(layout, params);
        selector();
    }

    public void showText(int tip, float fontSize, int color) {
        String tipString = context.getResources().getString(tip);
        showText(tipString, fontSize, color);
    }

    public void showLoading(String tip, float fontSize, int color) {
        removeAllViews();
        layout.removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        ProgressBar bar = new ProgressBar(context);
        // Spinner fixed at 35 by 35 px; the inner layout keeps the default horizontal orientation,
        // so the caption sits to its right, 10 px away.
        LayoutParams param = new LayoutParams(barWidth, barHeight);
        param.gravity = Gravity.CENTER;
        layout.addView(bar, param);
        TextView textView = new TextView(context);
        textView.setTextSize(fontSize);
        textView.setText(tip);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.leftMargin = 10;
        layout.addView(textView, param);
        // Wrap-content width keeps the clickable area to the spinner and caption instead of the
        // full row.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(layout, params);
        selector();
    }

    public void showLoading(int tip, float fontSize, int color) {
        String tipString = context.getResources().getString(tip);
        showLoading(tipString, fontSize, color);
    }

    private class IClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (onIClickListener != null) {
                onIClickListener.onClick(layout);
            }
        }
    }

    private void selector() {
        if (selector != null) {
            layout.setBackgroundDrawable(selector);
        }
    }

    public interface OnIClickListener {
        public void onClick(View view);
    }

    public void setOnIClickListener(OnIClickListener onIClickListener) {
        this.onIClickListener = onIClickListener;
    }

    public OnIClickListener getOnIClickListener() {
        return onIClickListener;
    }


}
