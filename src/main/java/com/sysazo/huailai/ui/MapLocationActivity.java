/*
 * Shows a map with a labelled marker for a destination given as "longitude,latitude" in the
 * intent, and a "我在这里" marker at the device position held in ConfigInfo, then plans a route
 * between them. onCreate draws both markers and starts a driving search right away, and the bus
 * and drive tabs start a new transit or driving search. Results arrive in mksearchListener, which
 * closes the progress dialog, redraws the markers through clearmap, adds the route overlay and
 * fills locationArr with one text per step or line. The previous and next buttons move currentnode
 * through locationArr and show each entry in a custom toast. A reverse geocode fills
 * ConfigInfo.city, which the transit search needs.
 */
package com.sysazo.huailai.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends MapActivity{
	private BMapManager mBMapMan = null;
	private LinearLayout layoutTag;
	private GeoPoint hotelPoint;
	private int currPageIndex = 1;
	/**
	 * Raw "longitude,latitude" text from the "location" extra; onCreate and clearmap both parse it
	 * into mLongtitude and mLatitude.
	 */
	private String location = null;
	private GeoPoint hotelPonit;
	private GeoPoint myPonit;
	private Intent intent;
	private GeoPoint normalHotelPoint;
	private boolean normalIsShow;
	private ImageView hotelListImg;
	private String title = null;
	public MapView mMapView;
	/**
	 * Degrees parsed from location; they stay 0.0 when the extra is missing or has no two parts,
	 * and addPoint then draws no destination.
	 */
	private double mLongtitude;
	private double mLatitude;
	private MapController mMapController;
	List<ChannelEntity> toatalChannelList;
	/**
	 * Destination in microdegrees, set by addPoint and used as the end node of every route search;
	 * it stays null while no valid destination was parsed.
	 */
	private GeoPoint nPlacePonit;
	private int totalleng = 0;
 private TextView busView;
 
 private LinearLayout prevLayout,nextLayout;
 private RelativeLayout menu_opt;
private TextView driveView;
	/**
	 * Step texts of the last route result; set to null when a search starts and filled by the
	 * result callback, and both step listeners index into it.
	 */
	private String[] locationArr;
	/**
	 * Index of the step last shown in a tip; -1 means none has been shown yet, and every new
	 * search resets it to -1.
	 */
	private int currentnode = -1;
	private ImageView next,perious;
	
	/**
	 * Label drawn into the destination marker; ConfigInfo.mymark takes precedence over the title
	 * extra.
	 */
	private String mymark;

	private static final String TAG = "MapLocationActivity";
	private Boolean isDir;
	private String mAccessPoint;
	/**
	 * Order matters here: initMapActivity must follow BMapManager.init, addPoint must run before
	 * the search so nPlacePonit is the end node, and setMenuView must run before busView and
	 * driveView are styled because it is what looks them up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.itemizedoverlay);
		location = getIntent().getStringExtra("location");
		title = this.getIntent().getStringExtra("title_name");
		LogUtil.e(TAG,"title  "+title);
		if (ConfigInfo.mymark != null) {
			mymark = ConfigInfo.mymark;
		} else {
			mymark = title;
		}
		// For example "116.40,39.90" gives mLongtitude 116.40 and mLatitude 39.90; a string with
		// another number of parts, or one whose latitude part fails to parse, leaves mLatitude at
		// 0.0, so no destination marker is drawn.
		if (location != null) {
			String[] locArr = location.split(",");
			if (locArr.length == 2) {
				try {
					mLongtitude = Double.parseDouble(locArr[0]);
					mLatitude = Double.parseDouble(locArr[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		// 在使用 MapView 之前调用 BMapManager.init
		super.initMapActivity(mBMapMan);

		mMapView = (MapView) findViewById(R.id.itemizedoverlayview);
		mMapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		mMapController = mMapView.getController();
		mMapController.setZoom(10);
		
		Bundle bundle = getIntent().getExtras();
		isDir = bundle.getBoolean("isDir");
		mAccessPoint = getIntent().getStringExtra("mAccessPoint");
		
		// Only positive coordinates are used; 39.9 becomes 39900000 microdegrees after the int
		// cast. Otherwise myPonit stays null and neither centring nor the own marker happens.
		if(ConfigInfo.mLatitude>0.0&&ConfigInfo.mLongtitude>0.0){
			myPonit = new GeoPoint((int) (ConfigInfo.mLatitude * 1E6),
					(int) (ConfigInfo.mLongtitude * 1E6));
			mMapController.setCenter(myPonit);// 设置地图中心点
			Drawable myMarket = drawmyBitmap();
			MyOverItemT myItemOverlay = new MyOverItemT(myMarket,
					MapLocationActivity.this, myPonit);
			mMapView.getOverlays().add(myItemOverlay);
			// The city is looked up only once; onGetAddrResult stores it in ConfigInfo for later
			// transit searches.
			if(ConfigInfo.city==null){
			MKSearch mMKSearch = new MKSearch();
			mMKSearch.init(mBMapMan,mksearchListener); 
			mMKSearch.reverseGeocode(myPonit);
			
			}
		
		}
		
		
		
		addPoint();
		setTitleView();
		setMenuView();
		// The drive tab starts highlighted because the first search started below is a driving
		// search.
		busView.setBackgroundResource(0);
		driveView.setBackgroundResource(R.drawable.tab_hover);
		locationArr = null;
		currentnode = -1;
		// The dialog is shown before the search so that the result callbacks, which cancel it,
		// always have one to close.
		maploadProcessBar();
		
		MKPlanNode start = new MKPlanNode();
		start.pt = myPonit;
		MKPlanNode end = new MKPlanNode();
		end.pt = nPlacePonit;
		MKSearch mMKSearch = new MKSearch();
		mMKSearch.init(mBMapMan,mksearchListener);
        mMKSearch.setDrivingPolicy(0);
        // 发起驾车检索；没有起点或终点时不发请求也不回调，按失败处理以关闭对话框
        if (mMKSearch.drivingSearch(null, start, null, end) != 0) mksearchListener.onGetDrivingRouteResult(null, -1);
	
		
		
	}
 /**
  * Removes every overlay, including any earlier route, and redraws the destination and own
  * markers. The result callbacks call it before adding the new route, so only one route is on the
  * map at a time; it also re-centres the map on myPonit.
  */
 public void clearmap(){
	 mMapView.getOverlays().clear();
	 if (ConfigInfo.mymark != null) {
			mymark = ConfigInfo.mymark;
		} else {
			mymark = title;
		}
		if (location != null) {
			String[] locArr = location.split(",");
			if (locArr.length == 2) {
				try {
					mLongtitude = Double.parseDouble(locArr[0]);
					mLatitude = Double.parseDouble(locArr[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		addPoint();
		
		if(ConfigInfo.mLatitude>0.0&&ConfigInfo.mLongtitude>0.0){
			
			
		myPonit = new GeoPoint((int) (ConfigInfo.mLatitude * 1E6), (int)
				(ConfigInfo.mLongtitude * 1E6));
		mMapController.setCenter(myPonit);// 设置地图中心点
		Drawable myMarket = drawmyBitmap();
		MyOverItemT myItemOverlay = new MyOverItemT(myMarket,
				MapLocationActivity.this, myPonit);
		mMapView.getOverlays().add(myItemOverlay);
		}
 }

	/**
	 * Picks the title bar background and the back button's state images from the style returned by
	 * Tools.getAppStyle, compared case-insensitively; any style other than the three named ones
	 * gets the winphone colour and a hidden back button.
	 */
	private void setTitleView() {
		String currentAppStyle = Tools.getAppStyle(this);
		TextView title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("地图");

		final RelativeLayout title = (RelativeLayout) findViewById(R.id.map_title);
		Button backButton = (Button) findViewById(R.id.back);
		// 判断当前用户的主题 ，设置对应主题的界面元素
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			GradientDrawable gd = ColorGradient.getGradient(this,
					R.color.title_color, true);
			title.setBackgroundDrawable(gd);
			int[] mImageIds = new int[] { R.drawable.back,
					R.drawable.back_hover, R.drawable.back_hover };
			backButton.setBackgroundDrawable((new Selector()).new BackGroundView(
					MapLocationActivity.this).setDynamicBackGround(mImageIds));
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			title.setBackgroundResource(R.drawable.crystal_title_bg);
			int[] mImageIds = new int[] { R.drawable.crystal_back,
					R.drawable.crystal_back, R.drawable.crystal_back };
			backButton.setBackgroundDrawable((new Selector()).new BackGroundView(
					MapLocationActivity.this).setDynamicBackGround(mImageIds));

		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			title.setBackgroundResource(R.drawable.shortnote_title_bg);
			int[] mImageIds = new int[] { R.drawable.shortnote_back,
					R.drawable.shortnote_back, R.drawable.shortnote_back };
			backButton.setBackgroundDrawable((new Selector()).new BackGroundView(
					MapLocationActivity.this).setDynamicBackGround(mImageIds));

		}else{
			//整个背景
			title.setBackgroundColor(getResources().getColor(R.color.winphone));
			int[] mImageIds = new int[] { R.drawable.back,
					R.drawable.back_hover, R.drawable.back_hover};
			backButton.setBackgroundDrawable((new Selector()).new BackGroundView(
					MapLocationActivity.this).setDynamicBackGround(mImageIds));
			backButton.setVisibility(View.GONE);
		}
		// Pressing back only finishes the activity, the same as onBackClickAction.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
	/**
	 * Binds the two route tabs; the step menu map_opt stays hidden until a result with at least
	 * one step arrives.
	 */
	private void setMenuView() {
		RelativeLayout menu_layout = (RelativeLayout) findViewById(R.id.map_menu);
		menu_layout.setVisibility(View.VISIBLE);
		menu_opt = (RelativeLayout) findViewById(R.id.map_opt);
		menu_opt.setVisibility(View.GONE);
		prevLayout = (LinearLayout) findViewById(R.id.perlayout);
		nextLayout = (LinearLayout) findViewById(R.id.nextlayout);
		perious = (ImageView)findViewById(R.id.perious);
		next = (ImageView)findViewById(R.id.next);
		busView = (TextView) findViewById(R.id.bus);
		driveView = (TextView) findViewById(R.id.drive);
		busView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A transit search needs the city; while ConfigInfo.city is unknown (no
				// reverse-geocode answer yet, or a failed one), only a tip is shown and the
				// current route stays.
				if(ConfigInfo.city!=null){
					busView.setBackgroundResource(R.drawable.tab_hover);
					driveView.setBackgroundResource(0);
					locationArr = null;
					currentnode = -1;
					menu_opt.setVisibility(View.GONE);
					maploadProcessBar();
					
					MKPlanNode start = new MKPlanNode();
					start.pt = myPonit;
					MKPlanNode end = new MKPlanNode();
					end.pt = nPlacePonit;
					MKSearch mMKSearch = new MKSearch();
					mMKSearch.init(mBMapMan,mksearchListener);
			        mMKSearch.setDrivingPolicy(0);
			        // 发起公交检索
			        if (mMKSearch.transitSearch(ConfigInfo.city, start, end) != 0) mksearchListener.onGetTransitRouteResult(null, -1);
				}else{
					
				showTip("抱歉，未搜索到结果,请稍候在试!");

				}
				
				

			}
		});
		driveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resets the same state as onCreate before a new driving search: tab highlight,
				// cleared steps, hidden step menu and a fresh dialog.
				busView.setBackgroundResource(0);
				driveView.setBackgroundResource(R.drawable.tab_hover);
				locationArr = null;
				currentnode = -1;
				menu_opt.setVisibility(View.GONE);
				maploadProcessBar();
				
				MKPlanNode start = new MKPlanNode();
				start.pt = myPonit;
				MKPlanNode end = new MKPlanNode();
				end.pt = nPlacePonit;
				MKSearch mMKSearch = new MKSearch();
				mMKSearch.init(mBMapMan,mksearchListener);
		        mMKSearch.setDrivingPolicy(0);
		        // 发起驾车检索
		        if (mMKSearch.drivingSearch(null, start, null, end) != 0) mksearchListener.onGetDrivingRouteResult(null, -1);
			}
		});

	}
	/**
	 * Moves one step back. At currentnode 1 or less it clamps to 0, greys the previous image and
	 * detaches its listener; from 3 it goes to 2 and shows "第3步", since the label is currentnode +
	 * 1.
	 */
	public View.OnClickListener periousListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(currentnode<=1){
				currentnode=0;
				perious.setImageResource(R.drawable.prevgray);
				next.setImageResource(R.drawable.next);
				perious.setOnClickListener(null);
				next.setOnClickListener(nextListener);
				showTip("第" + (currentnode + 1) + "步:  "
					+ locationArr[currentnode] );
			}else{
				currentnode--;
				perious.setImageResource(R.drawable.prev);
				next.setImageResource(R.drawable.next);
				next.setOnClickListener(nextListener);
				showTip("第" + (currentnode + 1) + "步:  "
					+ locationArr[currentnode] );
			}
			
		}
	};
	/**
	 * Moves one step forward. With three steps, taps go -1→0, 0→1 and 1→2; reaching the last index
	 * greys the next image and detaches its listener, and the previous button is enabled whenever
	 * a step is shown.
	 */
	public View.OnClickListener nextListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			if(currentnode<(locationArr.length-1)){
				currentnode++;
				if(currentnode<(locationArr.length-1)){
					
					next.setImageResource(R.drawable.next);
				}else if(currentnode==(locationArr.length-1)){
					next.setOnClickListener(null);
				next.setImageResource(R.drawable.next_gray);
				}else{
					currentnode=locationArr.length-1;
				}
				perious.setImageResource(R.drawable.prev);
				perious.setOnClickListener(periousListener);
				showTip("第" + (currentnode + 1) + "步:  "
					+ locationArr[currentnode] );
			
		}else{
			perious.setImageResource(R.drawable.prev);
			next.setImageResource(R.drawable.next_gray);
			next.setOnClickListener(null);
			perious.setOnClickListener(periousListener);
		 showTip("第" + (currentnode + 1) + "步:  "
			+ locationArr[currentnode] );
		}
			
		}
	};
	
	/**
	 * The dialog is kept in progressDialog so the search callbacks can cancel it.
	 */
	public void maploadProcessBar() {
		progressDialog = ProgressDialog.show(this, "温馨提示",
				"正在加载线路,请稍候...");
	}
	/**
	 * One listener shared by every MKSearch created in this class; only the address, driving and
	 * transit callbacks do any work.
	 */
	public MKSearchListener mksearchListener = new MKSearchListener(){

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// On failure ConfigInfo.city stays unset, so the bus tab keeps showing its tip.
			if (iError != 0 || result == null) {
				return;
			}
			MKGeocoderAddressComponent addressComponent = result.addressComponents;
			ConfigInfo.city = addressComponent.city;
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
			// The dialog is closed before checking the result so it also closes on failure,
			// including the -1 call made when a search could not be started.
			if(progressDialog!=null){
				progressDialog.cancel();
			}
			
			// On failure the map keeps its current overlays, and the step menu stays hidden
			// because starting the search hid it.
			if (iError != 0 || result == null) {
				Toast.makeText(MapLocationActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The overlay is created before clearmap but added after it, so it survives the
			// clearing.
			RouteOverlay routeOverlay = new RouteOverlay(MapLocationActivity.this, mMapView);
			clearmap();
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			// One entry per route step, holding that step's instruction text.
			locationArr = new String[result.getPlan(0).getRoute(0).getNumSteps()];
			for(int j=0;j<result.getPlan(0).getRoute(0).getNumSteps();j++){
				locationArr[j]=result.getPlan(0).getRoute(0).getStep(j).getContent();
			}
			mMapView.getOverlays().add(routeOverlay);
			mMapView.invalidate();
			// Every search resets currentnode to -1 first, so the first branch applies: previous
			// greyed and detached, next enabled on both its image and its layout.
			if(locationArr.length>0){
				menu_opt.setVisibility(View.VISIBLE);
				if(currentnode<1){
					
					prevLayout.setOnClickListener(null);
					perious.setImageResource(R.drawable.prevgray);
					next.setImageResource(R.drawable.next);
					nextLayout.setOnClickListener(nextListener);
					perious.setOnClickListener(null);
					next.setOnClickListener(nextListener);
				}else{	
					
				prevLayout.setOnClickListener(periousListener);
				if(currentnode>=(locationArr.length-1)){
					nextLayout.setOnClickListener(null);
					perious.setImageResource(R.drawable.prev);
					next.setImageResource(R.drawable.next_gray);
				}else{
					nextLayout.setOnClickListener(nextListener);
					perious.setImageResource(R.drawable.prev);
					next.setImageResource(R.drawable.next);
				}
				}
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type,
				int iError) {
			
		}

		@Override
		public void onGetRGCShareUrlResult(String url, int iError) {
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result,
				int iError) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			if(progressDialog!=null){
				progressDialog.cancel();
			}
			
			// On an error or a null result, the map is left as it was and the step menu stays hidden.
			if (iError != 0 || result == null) {
				Toast.makeText(MapLocationActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Same flow as the driving result, but each entry of locationArr is the title of one
			// line of the first transit plan.
			TransitOverlay transitOverlay = new TransitOverlay(MapLocationActivity.this, mMapView);
			
			clearmap();
			
			transitOverlay.setData(result.getPlan(0));
			locationArr = new String[result.getPlan(0).getNumLines()];
			for(int t=0;t<(result.getPlan(0).getNumLines());t++){
				locationArr[t]=result.getPlan(0).getLine(t).getTitle();
			}
			// The plan's distance is kept in totalleng.
			totalleng = result.getPlan(0).getDistance();
			mMapView.getOverlays().add(transitOverlay);
			mMapView.invalidate();
			
			// As in the driving result, the first branch applies after the reset to -1.
			if(locationArr.length>0){
				menu_opt.setVisibility(View.VISIBLE);
				if(currentnode<1){
					
					prevLayout.setOnClickListener(null);
					perious.setImageResource(R.drawable.prevgray);
					next.setImageResource(R.drawable.next);
					nextLayout.setOnClickListener(nextListener);
					perious.setOnClickListener(null);
					next.setOnClickListener(nextListener);
				}else{	
				prevLayout.setOnClickListener(periousListener);
				if(currentnode>=(locationArr.length-1)){
					nextLayout.setOnClickListener(null);
					next.setImageResource(R.drawable.next_gray);
					perious.setImageResource(R.drawable.prev);
				}else{
					nextLayout.setOnClickListener(nextListener);
					next.setImageResource(R.drawable.next);
					perious.setImageResource(R.drawable.prev);
				}
				}
			}
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
			
		}
		
	};
	/**
	 * Draws the destination marker only when both coordinates are above zero; otherwise
	 * nPlacePonit keeps its earlier value, which is null until a valid point was parsed.
	 */
	private void addPoint() {
		
		if (mLongtitude > 0.0 && mLatitude > 0.0) {
			
			Drawable placeMarker = drawBitmap(mymark);
			nPlacePonit = new GeoPoint((int) (mLatitude * 1E6), (int)
					(mLongtitude * 1E6));
			MyOverItemT place = new MyOverItemT(placeMarker,
					MapLocationActivity.this, nPlacePonit);
			mMapView.getOverlays().add(place);
		}
		
	}
	// 画出"我在这里"气泡
		Drawable drawmyBitmap() {
			// The inflated layout is measured exactly to the 350×120 bitmap and laid out before
			// its drawing cache is read; without measure and layout the cache has nothing to copy
			// onto the canvas.
			Bitmap bmp = Bitmap.createBitmap(350, 120, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.mymarker_view,
					null);
			TextView tv = (TextView) layout.findViewById(R.id.title);
			tv.setText("我在这里");
			tv.setTextSize(25);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.setDrawingCacheEnabled(true);
			layout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(),
					View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
					canvas.getHeight(), View.MeasureSpec.EXACTLY));
			layout.layout(0, 0, layout.getMeasuredWidth(),
					layout.getMeasuredHeight());
			Paint p = new Paint();
			canvas.drawBitmap(layout.getDrawingCache(), 0.0f, 0.0f, p);
			return new BitmapDrawable(bmp);
		}

		// 画出名称气泡
		Drawable drawBitmap(String title) {
			// Same rendering as drawmyBitmap but with marker_view and the given text, kept on one
			// line, so a label too wide for 350 px is cut off.
			Bitmap bmp = Bitmap.createBitmap(350, 120, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.marker_view, null);
			TextView tv = (TextView) layout.findViewById(R.id.title);
			tv.setText(title);
			tv.setTextSize(25);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.setDrawingCacheEnabled(true);
			layout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(),
					View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
					canvas.getHeight(), View.MeasureSpec.EXACTLY));
			layout.layout(0, 0, layout.getMeasuredWidth(),
					layout.getMeasuredHeight());
			Paint p = new Paint();
			canvas.drawBitmap(layout.getDrawingCache(), 0.0f, 0.0f, p);
			return new BitmapDrawable(bmp);
		}
		
		/**
		 * Overlay holding exactly one item; boundCenterBottom puts the marker's bottom centre on
		 * the point, so the bubble sits above it.
		 */
		class MyOverItemT extends ItemizedOverlay<OverlayItem> {
			private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

			public MyOverItemT(Drawable marker, Context context, GeoPoint mPoint) {
				super(boundCenterBottom(marker));
				GeoList.add(new OverlayItem(mPoint, "", ""));
				// populate must follow the add so the overlay reads size and createItem with the
				// item present.
				populate();
			}

			@Override
			protected OverlayItem createItem(int i) {
				return GeoList.get(i);
			}

			@Override
			public int size() {
				return GeoList.size();
			}

			/**
			 * Taps on a marker are consumed and do nothing.
			 */
			@Override
			protected boolean onTap(int i) {
				return true;
			}
		}

		@Override
		protected boolean isRouteDisplayed() {
			return false;
		}

		/**
		 * The map manager is released before the activity itself is destroyed.
		 */
		@Override
		protected void onDestroy() {
			if(mBMapMan != null){
				mBMapMan.destroy();
			}
			super.onDestroy();
		}

		@Override
		protected void onPause() {
			super.onPause();
		}

		/**
		 * The map manager is started again before the activity resumes.
		 */
		@Override
		protected void onResume() {
			if(mBMapMan != null){
				mBMapMan.start();
			}
			
			super.onResume();
		}

		/**
		 * Only replaces the stored intent; the shown code reads the extras in onCreate alone, so
		 * the current map and route do not change.
		 */
		@Override
		public void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			setIntent(intent);
		}
		/**
		 * Finishes the activity, like the title bar's back button.
		 */
		public void onBackClickAction(View view) {
			finish();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
			
		}
		private ProgressDialog progressDialog;
		
		
		
		/**
		 * Dismisses the route dialog if one was ever shown.
		 */
		protected void closeProgressDialog() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		/**
		 * Shows text as a short toast built from its own TextView: semi-transparent black
		 * background, white 16 sp centred text, a height of 60 dp converted through Tools.dip2px,
		 * 35 px side padding, and vertical centring on screen. The step buttons show each step
		 * this way.
		 */
		public void showTip(String text) {
			
		  TextView tv = new TextView(this);
		  Toast t = new Toast(this);
		   	 tv.setBackgroundColor(Color.parseColor("#aa000000"));
		   	 tv.setTextColor(Color.parseColor("#ffffff"));
		   	 tv.setTextSize(16);
	   	    tv.setGravity(Gravity.CENTER);
			int height = Tools.dip2px(this, 60f);
			  tv.setPadding(35, 0, 35, 0); 
			  tv.setText(text); 
			  tv.setHeight(height); 
			  t.setView(tv); t.setDuration(Toast.LENGTH_SHORT); 
			  t.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
			  t.show(); 
			 
		  }
}
