/*
 * Pop-up dialog that shows a ListView bound to a caller-supplied adapter. The background colour,
 * selector and adapter are only stored by their setters and are applied when show is called. The
 * dialog cancels itself on the back key, on any touch that reaches the dialog rather than the
 * list, and after an item click when a listener is set.
 */
package com.sysazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sysazo.huailai.R;

/**
 * 弹出列表框
 *	帮助adapter绑定数据然后显示在弹出窗口上；在返回键或点击窗口外边自动隐藏；
 */

public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Defaults: white background and the platform's standard list selector.
     */
    private int backgroundColor = Color.WHITE;
    private int selector = android.R.drawable.list_selector_background;
    private ListView listView;
    private BaseAdapter adapter;
    private IOnItemClickListener iOnItemClickListener;

    public ListDialog(Context context) {
        super(context);
        loadView(context);
    }

    public ListDialog(Context context, int theme) {
        super(context, theme);
        loadView(context);
    }

    public ListDialog(Context context, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        loadView(context);
    }

    private void loadView(Context context) {
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        // A transparent cache colour hint keeps scrolling from painting the default cache colour over the
        // custom background.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    /**
     * When no adapter has been set, the list is never installed as content and the dialog opens
     * without it.
     */
    public void show() {
        getWindow().setWindowAnimations(R.style.dialog_scale_animation);
        listView.setBackgroundColor(backgroundColor);
        listView.setSelector(selector);
        if (adapter != null) {
            listView.setAdapter(adapter);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Setting the content view again on every show replaces the previous one with the same
            // ListView.
            setContentView(listView, params);
        }
        super.show();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setSelector(int selector) {
        this.selector = selector;
    }

    public int getSelector() {
        return selector;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives only touches that no view in the window handled, such as
        // those outside the list; any such event, even a down, cancels the dialog.
        super.cancel();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is cancelled before the key event goes on to the superclass.
            super.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (iOnItemClickListener != null) {
            // The listener runs before the dialog closes; without a listener, a click is neither
            // reported nor closes the dialog.
            iOnItemClickListener.onIClickItem(view, position);
            cancel();
        }
    }

    public void setIOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.iOnItemClickListener = onItemClickListener;
    }

    public IOnItemClickListener getIOnItemClickListener() {
        return iOnItemClickListener;
    }

    public interface IOnItemClickListener {
        public void onIClickItem(View view, int position);
    }

}
