/*
 * Supplies a dialog list in which each dialog_item row shows array[position] and, when res is
 * given, an icon from res at the same index. Backgrounds follow the app style read through
 * Tools.getAppStyle on every bind, as in DetailDialogAdapter.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

public class DialogAdapter extends BaseAdapter {
	private Context context;
	private String[] array;
	private int[] res;

	public DialogAdapter(Context context, String[] array, int[] res) {
		this.context = context;
		this.array = array;
		this.res = res;
	}

	@Override
	public int getCount() {
		// With icons, only the positions both arrays cover become rows; for example, 5 labels and
		// 3 icons give 3 rows. array must not be null.
		return res != null ? Math.min(array.length, res.length) : array.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.dialog_item, null);
		}
		
		setItemHighLight(view);

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.title);
		text.setTextColor(Selector.getColorStateList(Color.BLACK, Color.WHITE));
		// res is fixed at construction, so every row takes the same branch, and a recycled row's
		// icon visibility never needs resetting.
		if (this.res != null)
			icon.setImageResource(this.res[position]);
		else
			icon.setVisibility(View.GONE);
		text.setText(array[position]);
		return view;
	}
	
	/**
	 * Same style-to-background mapping as DetailDialogAdapter; unrecognised styles leave the
	 * background unchanged.
	 */
	private void setItemHighLight(View view){
		String appStyle = Tools.getAppStyle(context);

		if ("classic".equalsIgnoreCase(appStyle)) {
			view.setBackgroundResource(R.drawable.classic_list_bg_selector);
		}else if ("blue".equalsIgnoreCase(appStyle)) {
			view.setBackgroundResource(R.drawable.blue_list_bg_selector);
		}else if ("note".equalsIgnoreCase(appStyle)) {
			view.setBackgroundResource(R.drawable.note_list_bg_selector);
		}else if ("winphone".equalsIgnoreCase(appStyle)) {
			view.setBackgroundColor(context.getResources().getColor(R.color.winphone_highlight_color));
		}
	}

}
