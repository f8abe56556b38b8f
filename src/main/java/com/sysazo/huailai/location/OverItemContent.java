/*
 * Map overlay holding exactly one marker at a given point for one content entity; tapping it opens
 * that entity's product detail screen.
 */
package com.sysazo.huailai.location;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.ui.MapListLocationActivity;
import com.sysazo.huailai.ui.ProductDetailActivity;

public class OverItemContent extends ItemizedOverlay<OverlayItem> {
	GeoPoint mPoint;
	OverlayItem mItem;

	private MapListLocationActivity mContext;
	private Drawable marker;
	private ContentEntity mContent;
	public OverItemContent(Drawable drawable, MapListLocationActivity activity,GeoPoint point,ContentEntity content) {
		// boundCenterBottom anchors the marker image so its bottom centre sits on the point.
		super(boundCenterBottom(drawable));
		this.mContent=content;
		marker = drawable;
		mContext = activity;
		 mPoint=point;
		  // createItem returns this field, so it is built before populate() runs.
		  mItem=new OverlayItem(mPoint,"","");
		populate();//创建示例
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mItem;
	}

	@Override
	public int size() {
		// Fixed at one, so createItem is only asked for index 0 and returns the single item
		// whatever i is.
		return 1;
	}

	@Override
	protected boolean onTap(int index) {
		Intent intent = new Intent();
		intent.setClass(mContext, ProductDetailActivity.class);
		// The detail screen gets the content id and title plus the fixed entrance value
		// LIST_ACCESS; returning true marks the tap as handled.
		intent.putExtra("content_id", mContent.getContentId());
		intent.putExtra("access_entrance", "LIST_ACCESS");
		intent.putExtra("title_name", mContent.getTitle());
		mContext.startActivity(intent);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return super.onTap(pt, mapView);
	}

}
