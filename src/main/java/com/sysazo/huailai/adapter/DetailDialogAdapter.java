/*
 * Supplies a text-only dialog list. Each detail_dialog_item row shows array[position] in a colour
 * state list built from black and white. On every bind it re-reads the app style through
 * Tools.getAppStyle and sets the row background from that style.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

public class DetailDialogAdapter extends BaseAdapter {
	private Context context;
	private String[] array;

	public DetailDialogAdapter(Context context, String[] array) {
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		// array must not be null, and each of its entries fills one row.
		return array.length;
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
			view = LayoutInflater.from(context).inflate(R.layout.detail_dialog_item, null);
		}
		//设置高光效果
		setItemHighLight(view);
		TextView text = (TextView) view.findViewById(R.id.title);
		// The colour list is rebuilt on each bind rather than shared between rows.
		text.setTextColor(Selector.getColorStateList(Color.BLACK, Color.WHITE));
		text.setText(array[position]);
		return view;
	}
	
	/**
	 * Unrecognised styles leave the current background in place. Winphone gets a flat colour, so
	 * its background does not change with the row's state.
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
