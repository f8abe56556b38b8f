/*
 * Map overlay holding exactly one marker at a given point for one channel. When built with isDir
 * true, tapping the marker opens the channel's ClassicActivity screen; otherwise the tap opens
 * nothing.
 */
package com.sysazo.huailai.location;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.ui.ClassicActivity;
import com.sysazo.huailai.ui.MapListLocationActivity;

public class OverItemT extends ItemizedOverlay<OverlayItem> {
    GeoPoint mPoint;
    OverlayItem mItem;

    private MapListLocationActivity mContext;
    private Drawable marker;
    private ChannelEntity mChannel;
    /**
     * Fixed at construction; onTap reads it to decide whether a tap navigates.
     */
    private boolean isDir = false;

    public OverItemT(Drawable drawable,
            MapListLocationActivity activity, GeoPoint point,
            ChannelEntity channel, boolean isDir) {
        super(boundCenterBottom(drawable));
        this.mChannel = channel;
        marker = drawable;
        mContext = activity;
        this.isDir = isDir;
        mPoint = point;
        // Built before populate(), since createItem hands back this item.
        mItem = new OverlayItem(mPoint, "", "");
        populate();// 创建示例
    }

    @Override
    public void draw(Canvas canvas, MapView mapView,
            boolean shadow) {
        super.draw(canvas, mapView, shadow);

    }

    @Override
    protected OverlayItem createItem(int i) {
        return mItem;
    }

    @Override
    public int size() {
        // One item only, so createItem ignores its index.
        return 1;
    }

    @Override
    protected boolean onTap(int index) {
        if (isDir) {
            // The target screen reads these extras from a Bundle: page_level false, the channel
            // name as title, the entrance second_template and the channel id.
            Bundle bundle = new Bundle();
            bundle.putBoolean("page_level", false);
            bundle.putString("title_name", mChannel.getName());
            bundle.putString("access_entrance", "second_template");
            bundle.putInt("channel_id", mChannel.getChannelId());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(mContext, ClassicActivity.class);
            mContext.startActivity(intent);
        }
        // Returns true even when isDir is false, so the tap is reported as handled though no
        // screen opens.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mapView) {
        return super.onTap(pt, mapView);
    }

}
