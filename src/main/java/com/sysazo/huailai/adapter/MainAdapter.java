/*
 * Fills a bar of up to five items from two parallel arrays, one of icons and one of labels. Both
 * arrays must be set through their setters before the view asks for the count, or getCount throws
 * on a null array. getView reuses convertView, since every row uses the same bar_item layout.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.huailai.R;

public class MainAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Overwritten by every getCount call. It holds only the last computed length and is not read
     * elsewhere in this class.
     */
    private int count = 0;
    private String[] barText;
    private Bitmap[] barIcon;

    public MainAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // at most five bar items are shown
        count = Math.min(barIcon.length, barText.length);
        // For example, 7 icons and 6 labels give min 6, which is capped to 5 rows. Position 5 and
        // beyond are never asked for, so both arrays are safe to index.
        return (count <= 5 ? count : 5);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycling is safe here because every row is a bar_item, so a reused view still has the
        // icon and text_view children.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bar_item, null);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
        TextView appView = (TextView) convertView.findViewById(R.id.text_view);
        // Position stays below the shorter array's length because getCount returns at most that
        // length.
        iconView.setImageBitmap(barIcon[position]);
        appView.setText(barText[position]);

        return convertView;
    }

    public String[] getBarText() {
        return barText;
    }

    public void setBarText(String[] barText) {
        this.barText = barText;
    }

    public Bitmap[] getBarIcon() {
        return barIcon;
    }

    public void setBarIcon(Bitmap[] barIcon) {
        this.barIcon = barIcon;
    }
}
