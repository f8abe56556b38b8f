/*
 * Shows a Baidu map with one bubble marker per item in ConfigInfo.toatalContentList when
 * ConfigInfo.maptype is 2, plus a marker for the last stored user position. onCreate sets up the
 * map manager before looking up the MapView and renders each bubble by drawing a layout into a
 * bitmap. It centres the map on the user's position if known, otherwise on the first valid content
 * point. onResume restarts the map manager each time the screen returns.
 */
package com.sysazo.huailai.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.location.OverItemContent;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.Selector;

/**
 * 列表地图：经典风格列表中每个带坐标的内容一个气泡，点击气泡进入内容详情
 */
public class MapListLocationActivity extends MapActivity {
	private BMapManager mBMapMan = null;
	private MapView mMapView;
	private MapController mMapController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.itemizedoverlay);
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		// Runs after mBMapMan.init so the activity is bound to an initialised manager before the
		// MapView is looked up.
		super.initMapActivity(mBMapMan);
		mMapView = (MapView) findViewById(R.id.itemizedoverlayview);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		// Zoom 10 is only the starting level; the built-in controls let the user change it.
		mMapController.setZoom(10);
		setTitleView();
		GeoPoint center = null;
		// 坐标为"经度,纬度"，两者都大于 0 才标注
		if (ConfigInfo.maptype == 2 && ConfigInfo.toatalContentList != null) {
			for (ContentEntity content : ConfigInfo.toatalContentList) {
				// Example: "116.4,39.9" splits into two parts, giving longitude 116.4 and latitude
				// 39.9, while "" splits into one part and is skipped.
				String[] locArr = content.getLoctionCoordinate().split(",");
				if (locArr.length != 2) {
					continue;
				}
				try {
					double longtitude = Double.parseDouble(locArr[0]);
					double latitude = Double.parseDouble(locArr[1]);
					// Non-positive values count as missing, which also covers a 0,0 coordinate.
					if (longtitude <= 0.0 || latitude <= 0.0) {
						continue;
					}
					// GeoPoint takes integer micro-degrees with latitude first; for example,
					// latitude 39.9 becomes 39900000, and the cast truncates toward zero.
					GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longtitude * 1E6));
					mMapView.getOverlays().add(new OverItemContent(drawBitmap(R.layout.marker_view,
							content.getTitle()), this, point, content));
					// Remembers the first plotted item as a fallback centre.
					if (center == null) {
						center = point;
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		// A known user position replaces that fallback as the centre.
		if (ConfigInfo.mLatitude > 0.0 && ConfigInfo.mLongtitude > 0.0) {
			center = new GeoPoint((int) (ConfigInfo.mLatitude * 1E6), (int) (ConfigInfo.mLongtitude * 1E6));
			// Uses an empty ContentEntity and overrides onTap to just return true, so this marker
			// does not use OverItemContent's own tap handling.
			mMapView.getOverlays().add(new OverItemContent(drawBitmap(R.layout.mymarker_view, "我在这里"),
					this, center, new ContentEntity()) {
				@Override
				protected boolean onTap(int i) {
					return true;
				}
			});
		}
		if (center != null) {
			mMapController.setCenter(center);
		}
	}

	private void setTitleView() {
		((TextView) findViewById(R.id.title)).setText("地图");
		RelativeLayout title = (RelativeLayout) findViewById(R.id.map_title);
		title.setBackgroundDrawable(ColorGradient.getGradient(this, R.color.title_color, true));
		Button backButton = (Button) findViewById(R.id.back);
		backButton.setBackgroundDrawable(new Selector().new BackGroundView(this)
				.setDynamicBackGround(new int[] { R.drawable.back, R.drawable.back_hover, R.drawable.back_hover }));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 画出气泡
	private Drawable drawBitmap(int layoutId, String text) {
		// Fixed 350 by 120 canvas; the text is set to one line so a long title does not wrap out
		// of the bubble.
		Bitmap bmp = Bitmap.createBitmap(350, 120, Bitmap.Config.ARGB_8888);
		View layout = LayoutInflater.from(this).inflate(layoutId, null);
		TextView tv = (TextView) layout.findViewById(R.id.title);
		tv.setText(text);
		tv.setTextSize(25);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// The inflated view is never attached to a window, so it has to be measured exactly to the
		// bitmap size and laid out by hand before draw can render it.
		layout.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(bmp.getHeight(), View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		layout.draw(new Canvas(bmp));
		return new BitmapDrawable(getResources(), bmp);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}

	@Override
	protected void onResume() {
		// Restarts the map engine each time the activity comes back to the foreground, before the
		// superclass resumes.
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}
}
