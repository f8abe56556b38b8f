/*
 * Supplies a bar of action cells, by default four: call, map, share and comment. setImgs and
 * setDesc can replace the icons and labels. In the note and winphone styles, the flags callenbled
 * and mapenbled choose which action each position shows, so disabled actions are skipped and the
 * later ones move forward. The note style sets the chosen pair as the cell background, winphone
 * sets it as the icon, and other styles use imgs[position]. Rows come from imgs.length, so desc
 * must be at least as long when its labels are shown.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.util.Selector;

public class DetailAdapter extends BaseAdapter {
	private Context mContext;
	
	/**
	 * When false, the note and winphone mappings leave the call action out of position 0.
	 */
	private boolean callenbled;
	private boolean mapenbled;
	
	public boolean isCallenbled() {
		return callenbled;
	}

	public void setCallenbled(boolean callenbled) {
		this.callenbled = callenbled;
	}

	public boolean isMapenbled() {
		return mapenbled;
	}

	public void setMapenbled(boolean mapenbled) {
		this.mapenbled = mapenbled;
	}

	private String mCurrAppStyle;
	
	/**
	 * Default icons, in the order call, map, share, comment; the length of this array sets the
	 * cell count.
	 */
	private int[] imgs = {
			R.drawable.call,R.drawable.map,R.drawable.share,R.drawable.comment
	};
	/**
	 * Labels for call, map, share and comment, matching imgs by index.
	 */
	private String[] desc = {
			"电话","地图","分享","评论"
	};
	
	

	public void setmCurrAppStyle(String mCurrAppStyle) {
		this.mCurrAppStyle = mCurrAppStyle;
	}

	public void setImgs(int[] imgs) {
		this.imgs = imgs;
	}

	public void setDesc(String[] desc) {
		this.desc = desc;
	}

	public DetailAdapter(Context context){
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return imgs.length;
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
		// Every cell is rebuilt in setItemStyle, so a recycled view needs no clearing.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bar_item, null);
		}
		
		setItemStyle(position, convertView);
		
		
		
		
		return convertView;
	}
	
	private void setItemStyle(int position,View view){
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		TextView appView = (TextView) view.findViewById(R.id.text_view);
		//根据不同风格设置点击会的图片
		if ("note".equalsIgnoreCase(mCurrAppStyle)) {
			int[] mImageIds = {};
			// Traced mappings: with call off and map on, positions 0 to 3 show map, share,
			// comment, comment. With both off they show share, comment, comment, comment. With
			// call on and map off they show call, share, comment, comment. Positions above 3 keep
			// the empty array.
			switch (position) {
			case 0://电话
				if (callenbled) {//一般情况
					mImageIds = new int[]{
							R.drawable.shortnote_call,
							R.drawable.shortnote_call_hover
					};
				}else if (!callenbled && mapenbled) {//电话为空
					mImageIds = new int[]{
							R.drawable.shortnote_map,
							R.drawable.shortnote_map_hover
					};
				}else {//两者都为空
					mImageIds = new int[]{
							R.drawable.shortnote_share,
							R.drawable.shortnote_share_hover
					};
				}
				break;
			case 1://地图
				if (callenbled && mapenbled) {
					mImageIds = new int[]{
							R.drawable.shortnote_map,
							R.drawable.shortnote_map_hover
					};
				}else if (!callenbled && !mapenbled) {
					mImageIds = new int[]{
							R.drawable.shortnote_comment,
							R.drawable.shortnote_coment_hover
					};
				}else {
					mImageIds = new int[]{
							R.drawable.shortnote_share,
							R.drawable.shortnote_share_hover
					};
				}
				break;
			case 2://分享
				if (callenbled && mapenbled) {
					mImageIds = new int[]{
							R.drawable.shortnote_share,
							R.drawable.shortnote_share_hover	
					};
				}else {
					mImageIds = new int[]{
							R.drawable.shortnote_comment,
							R.drawable.shortnote_coment_hover
					};
				}
				break;
			case 3://评论
				mImageIds = new int[]{
						R.drawable.shortnote_comment,
						R.drawable.shortnote_coment_hover
				};
				break;
			default:
				break;
			}
			// In the note style the state pair becomes the whole cell's background, not the icon.
			view.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(mImageIds));
		}else if ("winphone".equalsIgnoreCase(mCurrAppStyle)) {
			int[] mImageIds = {};
			// Same position mapping as the note branch, using the winphone drawables.
			switch (position) {
			case 0://电话
				if (callenbled) {
					mImageIds = new int[]{
							R.drawable.winphone_call,
							R.drawable.winphone_call_hover
					};
				}else if (!callenbled && mapenbled) {
					mImageIds = new int[]{
							R.drawable.winphone_map,
							R.drawable.winphone_map_hover
					};
				}else {
					mImageIds = new int[]{
							R.drawable.winphone_share,
							R.drawable.winphone_share_hover
					};
				}
				break;
			case 1://地图
				if (callenbled && mapenbled) {
					mImageIds = new int[]{
							R.drawable.winphone_map,
							R.drawable.winphone_map_hover
					};
				}else if (!callenbled && !mapenbled) {
					mImageIds = new int[]{
							R.drawable.winphone_comment,
							R.drawable.winphone_comment_hover
					};
				}else {
					mImageIds = new int[]{
							R.drawable.winphone_share,
							R.drawable.winphone_share_hover
					};
				}
				break;
			case 2://分享
				if (callenbled && mapenbled) {
					mImageIds = new int[]{
							R.drawable.winphone_share,
							R.drawable.winphone_share_hover	
					};
				}else {
					mImageIds = new int[]{
							R.drawable.winphone_comment,
							R.drawable.winphone_comment_hover
					};
				}
				break;
			case 3://评论
				mImageIds = new int[]{
						R.drawable.winphone_comment,
						R.drawable.winphone_comment_hover
				};
				break;
			default:
				break;
			}
			// In the winphone style the state pair is applied to the icon, and the cell background
			// is left as it is.
			iconView.setImageDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(mImageIds));
		}else {
			// Other styles index imgs directly and ignore both flags, so every action stays at its
			// own position.
			iconView.setImageResource(imgs[position]);
		}
		
		// note style shows only the background image, without text
		if (!"note".equalsIgnoreCase(mCurrAppStyle)) {
			appView.setText(desc[position]);
		}
	}

}
