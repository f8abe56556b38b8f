/*
 * Builds the home screen: it reads channel and home data from local JSON files, loads the first
 * three channels' icons, and lays out a title bar above a content area whose form depends on the
 * configured app style. It also sends a get_home HTTP request, and on a successful callback it
 * parses the reply and rebuilds everything below the title. Tapping a tile stores the channel id
 * and an entrance name in fields, which startTemplate then packs into an Intent for the style's
 * own activity. It also registers for Baidu location updates, reverse-geocodes each fix, and
 * copies the coordinates and the city into ConfigInfo static fields.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.CoverFlowAdapter;
import com.sysazo.huailai.adapter.HomeRcommendGalleryAdapter;
import com.sysazo.huailai.bean.ActivitiesEntity;
import com.sysazo.huailai.bean.ParentChannelEntity;
import com.sysazo.huailai.bean.RecommendEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.HttpCallback;
import com.sysazo.huailai.net.HttpRequest;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.ImageUtil;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.HomeView;

import java.io.File;
import java.util.List;

public class HomeActivity extends Activity implements HttpCallback{
	// 整体界面布局
	private LinearLayout contentLayout;
	/**
	 * The activity itself, kept as a Context for building views and loading resources.
	 */
	private Context mContext;
	/**
	 * Read once in onCreate. The layout methods and startTemplate compare it, ignoring case,
	 * against "classic", "blue", "note" and "winphone".
	 */
	private String currentAppStyle;
	private int isHomeActivityFirst;
	private JsonParser naviParser = null;
	/**
	 * Parsed first from the local home.js file, then replaced by the parsed network reply in
	 * onFinish.
	 */
	private JsonParser homeParser = null;
	/**
	 * The code indexes entries 0, 1 and 2 directly, so the navigation data must hold at least
	 * three parent channels.
	 */
	private List<ParentChannelEntity> channelList;
	/**
	 * Icon bitmaps for the first three channels, decoded in onCreate and drawn as tile backgrounds
	 * in the blue and winphone styles.
	 */
	private Bitmap template1_icon;
	private Bitmap template2_icon;
	private Bitmap template3_icon;
	/**
	 * Latest location fix, also copied into ConfigInfo.mLatitude and ConfigInfo.mLongtitude.
	 */
	private double mLatitude;
	private double mLongtitude;
	/**
	 * Set by a tile's click handler just before it calls startTemplate, which reads this and
	 * accessEntrance into the Intent.
	 */
	private int mChannelId;
	private String accessEntrance;
	private MobileEnterpriseApp app;
	/**
	 * Registered with the map manager's location manager in onCreate and removed again in
	 * onDestroy.
	 */
	LocationListener mLocationListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		// Must be read before loadTitleView and loadContentView, because both branch on it.
		currentAppStyle = Tools.getAppStyle(mContext);
		isHomeActivityFirst = 1;
		if (isHomeActivityFirst == 1) {
			// Reads navigation.js and home.js from the json folder under Tools.getRoot, so the
			// screen can be drawn before any network reply arrives.
			naviParser = new JsonParser(this,
					new File(Tools.getRoot(this) + "json/" + "navigation.js"));
			channelList = naviParser.getParentChannelList();
			homeParser = new JsonParser(mContext,
					new File(Tools.getRoot(this) + "json/" + "home.js"));
			isHomeActivityFirst += 1;
		} else {
			naviParser = new JsonParser(this,ConfigInfo.navigation_respond);
			channelList = naviParser.getParentChannelList();
		}
		
		// Each icon path is Tools.getRoot plus "icon/" plus the image name that Tools.getImageName
		// takes from the channel's icon URL.
		template1_icon = BitmapManager
				.getInstance()
				.getNormalBitmap(
						Tools.getRoot(this)
								+ "icon/"
								+ Tools.getImageName(channelList.get(0)
										.getIconUrl()), 1);
		template2_icon = BitmapManager
				.getInstance()
				.getNormalBitmap(
						Tools.getRoot(this)
								+ "icon/"
								+ Tools.getImageName(channelList.get(1)
										.getIconUrl()), 1);
		template3_icon = BitmapManager
				.getInstance()
				.getNormalBitmap(
						Tools.getRoot(this)
								+ "icon/"
								+ Tools.getImageName(channelList.get(2)
										.getIconUrl()), 1);
		// The get_home request URL is the host URL, then "method=get_home", then the basic info
		// that Tools.getJsonInterfaceBasicInfo supplies.
		String url = Tools.getHostUrl(mContext)+"method=get_home"+Tools.getJsonInterfaceBasicInfo(mContext);
		HttpRequest httprequest = new HttpRequest(url,null);
		// This activity is the callback, so the reply arrives in onFinish.
		httprequest.setHttpCallback(this);
		httprequest.start();
		// The title is added first, so it becomes child 0 of contentLayout; onFinish depends on
		// that index when it replaces the content.
		loadTitleView(contentLayout);
		loadContentView();
		setContentView(contentLayout);
		
		try {
			// The BMapManager is created and initialised with app.mStrKey only when the
			// application does not hold one yet, so later activities reuse the same instance.
			app = (MobileEnterpriseApp)getApplication();
			if (app.mBMapMan == null) {
				app.mBMapMan = new BMapManager(getApplication());
				app.mBMapMan.init(app.mStrKey, new MobileEnterpriseApp.MyGeneralListener());
			}
			app.mBMapMan.start();
		} catch (Exception e) {
		}
        
        // Each fix records the coordinates and starts a reverse geocode whose result reaches
        // mksearchListener.onGetAddrResult.
        mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					mLatitude = location.getLatitude();
					mLongtitude = location.getLongitude();
					ConfigInfo.mLatitude = mLatitude;
					ConfigInfo.mLongtitude = mLongtitude;
					// A new MKSearch is built and bound to mksearchListener on every fix.
					MKSearch search = new MKSearch();
			        search.init(app.mBMapMan, mksearchListener);
			        // GeoPoint takes integer microdegrees, so each degree value is scaled by 1E6
			        // and truncated; for example a latitude of 40.123456 becomes 40123456.
			        search.reverseGeocode(new GeoPoint((int)(location.getLatitude()*1E6),
			        		(int)(location.getLongitude()*1E6)));
				}
			}
		};
        // The listener is registered, then the manager is started again.
        app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
        app.mBMapMan.start();
	}
	
	// 应用标识
	protected void loadLogoView(LinearLayout linearLayout) {
		// Adds the app icon image at full width, with its height taken from Tools.getComsterHeight
		// for 66.
		ImageView logoImg = new ImageView(mContext);
		logoImg.setBackgroundResource(R.drawable.icon);
		logoImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Tools.getComsterHeight(66, mContext)));
		linearLayout.addView(logoImg);
	}
	// 标题头部布局
	protected void loadTitleView(LinearLayout linearLayout) {
		LinearLayout titleLinLayout = new LinearLayout(mContext);
		titleLinLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The bar fills the width, and its height comes from Tools.getComsterHeight for 66. Its
		// children are centred.
		titleLinLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Tools.getComsterHeight(66, mContext)));
		titleLinLayout.setGravity(Gravity.CENTER);
		// The background depends on the style; a style that is not one of these four gets no title
		// background.
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			titleLinLayout.setBackgroundDrawable(ColorGradient.getGradient(mContext, R.color.title_color, true));
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			titleLinLayout.setBackgroundResource(R.drawable.crystal_title_bg);
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			titleLinLayout.setBackgroundResource(R.drawable.shortnote_title_bg);
		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			titleLinLayout.setBackgroundColor(mContext.getResources().getColor(R.color.winphone));
		}
		
		TextView title = new TextView(mContext);
		title.setGravity(Gravity.CENTER_VERTICAL);
		// The title is only as wide as its text, so the parent's CENTER gravity centres it.
		title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Tools.getComsterHeight(48, mContext)));
		title.setTextSize(20);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		// The title text is the app name resource, on a single line and cut with an ellipsis at
		// the end.
		title.setText(R.string.app_name);
		title.setTextColor(Color.WHITE);
		titleLinLayout.addView(title);
		linearLayout.addView(titleLinLayout);
	}
	/**
	 * 主页面内容布局 
	 */
	private void loadContentView() {
		// Styles other than these four add nothing to the content area.
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			loadClassicStyle();
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			loadCrystalStyle();
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			loadShortnoteStyle();
		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			loadWinphoneStyle();
		}
		
	}
	
	/**
	 * 经典风格首页面
	 */
	
	protected void loadClassicStyle() {
		// The first adapter in the home view shows the activities list; each recommend group then
		// gets its own gallery adapter over that group's content list.
		List<ActivitiesEntity> activitiesList = homeParser.getActivitiesList();
		List<RecommendEntity> recommendList = homeParser.getRecommendList();
		CoverFlowAdapter activitiesAdapter = new CoverFlowAdapter(mContext);
		activitiesAdapter.setActivitiesList(activitiesList);
	
		// When home data has no recommend list, nothing is added below the title in this style.
		if(recommendList!=null){
			HomeRcommendGalleryAdapter[] recommendAdapter = new HomeRcommendGalleryAdapter[recommendList.size()] ;
			for(int i = 0 ; i < recommendAdapter.length ; i++ ){
				recommendAdapter[i] = new HomeRcommendGalleryAdapter(mContext) ;
				recommendAdapter[i].setContentList(recommendList.get(i).getContentList());
			}
			ListAdapter[] adapterArr ;
			// There is one slot for the activities adapter plus one per recommend group. For
			// example, 3 groups give an array of 4: [activities, group0, group1, group2].
			int adapterCount = recommendList.size()+1;
			adapterArr = new ListAdapter[adapterCount];
			for (int i=0; i<adapterArr.length; i++) {
				if (i==0) {
					adapterArr[i] = activitiesAdapter;
				}else {
					adapterArr[i] = recommendAdapter[i-1];
				}
			}
			// The HomeView receives the adapters and both lists, and show() is called only after
			// it has been added to contentLayout.
			HomeView homeView = new HomeView(mContext);
			homeView.setHomeStyleAdapter(adapterArr);
			homeView.setRecommendList(recommendList);
			homeView.setActivitiesList(activitiesList);
			contentLayout.addView(homeView);
			homeView.show();
	
		}
		
	}
	/**
	 * 水晶蓝风格首页面
	 */
	protected void loadCrystalStyle() {
		// Fills the blue layout's three tiles with the first three channel names and icons. Its
		// touch and click behaviour comes from setCrystal_WinphoneStyle, so this layout must
		// contain the same mask view ids.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.crystal_blue_home, null);
		TextView template1_text = (TextView) view.findViewById(R.id.template1_text);
		TextView template2_text = (TextView) view.findViewById(R.id.template2_text);
		TextView template3_text = (TextView) view.findViewById(R.id.template3_text);
		LinearLayout temp1_icon = (LinearLayout) view.findViewById(R.id.first_template_icon);
		LinearLayout temp2_icon = (LinearLayout) view.findViewById(R.id.second_template_icon);
		LinearLayout temp3_icon = (LinearLayout) view.findViewById(R.id.third_template_icon);
		
		template1_text.setText(channelList.get(0).getChannelName());
		template2_text.setText(channelList.get(1).getChannelName());
		template3_text.setText(channelList.get(2).getChannelName());
		temp1_icon.setBackgroundDrawable(new BitmapDrawable(template1_icon));
		temp2_icon.setBackgroundDrawable(new BitmapDrawable(template2_icon));
		temp3_icon.setBackgroundDrawable(new BitmapDrawable(template3_icon));
		setCrystal_WinphoneStyle(view, currentAppStyle);
		contentLayout.addView(view);
	}

	/**
	 * 便签风格首页面
	 */
	protected void loadShortnoteStyle() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.shortnote_home, null);
		final TextView firstTemplate = (TextView) view
				.findViewById(R.id.template1_item);
		final TextView secondTemplate = (TextView) view
				.findViewById(R.id.template2_item);
		final TextView thirdTemplate = (TextView) view
				.findViewById(R.id.template3_item);
		final TextView more = (TextView) view.findViewById(R.id.more_item);
		// Size 18 is the resting size; the touch listeners below raise it to 20 with fake bold
		// while pressed.
		firstTemplate.setTextSize(18);
		firstTemplate.setTextColor(Color.argb(255, 246, 146, 29));
		firstTemplate.setText(channelList.get(0).getChannelName());
		secondTemplate.setTextSize(18);
		secondTemplate.setTextColor(Color.argb(255, 139, 197, 63));
		secondTemplate.setText(channelList.get(1).getChannelName());
		thirdTemplate.setTextSize(18);
		thirdTemplate.setTextColor(Color.argb(255, 96, 162, 245));
		thirdTemplate.setText(channelList.get(2).getChannelName());
		more.setTextSize(18);
		more.setTextColor(Color.argb(255, 149, 149, 227));

		// Down or move enlarges the text and makes it bold, and up or cancel restores it.
		// Returning false leaves the event unconsumed, so the click listener still fires.
		firstTemplate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					firstTemplate.setTextSize(20);
					firstTemplate.getPaint().setFakeBoldText(true); // 加粗
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					firstTemplate.setTextSize(18);
					firstTemplate.getPaint().setFakeBoldText(false); // 去除加粗
				}
				return false;
			}
		});

		secondTemplate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					secondTemplate.setTextSize(20);
					secondTemplate.getPaint().setFakeBoldText(true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					secondTemplate.setTextSize(18);
					secondTemplate.getPaint().setFakeBoldText(false);
				}
				return false;
			}
		});

		thirdTemplate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					thirdTemplate.setTextSize(20);
					thirdTemplate.getPaint().setFakeBoldText(true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					thirdTemplate.setTextSize(18);
					thirdTemplate.getPaint().setFakeBoldText(false);
				}
				return false;
			}
		});
		more.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					more.setTextSize(20);
					more.getPaint().setFakeBoldText(true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					more.setTextSize(18);
					more.getPaint().setFakeBoldText(false);
				}
				return false;
			}
		});
		// In this style the three tiles open channels 0, 1 and 2 with browse ways "single", "list"
		// and "grid", and each tile records its channel id and entrance name first.
		firstTemplate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChannelId = channelList.get(0).getChannelId();
				accessEntrance = "first_template";
				startTemplate(true, channelList.get(0).getChannelName(),
						"single");
			}
		});
		secondTemplate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChannelId = channelList.get(1).getChannelId();
				accessEntrance = "second_template";
				startTemplate(true, channelList.get(1).getChannelName(),
						"list");
			}
		});
		thirdTemplate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChannelId = channelList.get(2).getChannelId();
				accessEntrance = "third_template";
				startTemplate(true, channelList.get(2).getChannelName(),
						"grid");
			}
		});
		// "More" opens MoreActivity and sets no channel fields.
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startMoreTemplate();
			}
		});
		contentLayout.addView(view);
	}
	
	/**
	 * Winphone风格首页面
	 */
	private void loadWinphoneStyle() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.winphone_home, null);
		final TextView firstTemplate	 = (TextView) view.findViewById(R.id.template1_name);
		final TextView secondTemplate = (TextView) view.findViewById(R.id.template2_name);
		final TextView thirdTemplate	= (TextView) view.findViewById(R.id.template3_name);
		// Fills the winphone tiles with the first three channel names and icons. Pressing and
		// clicking them is wired through the mask views in setCrystal_WinphoneStyle.
		firstTemplate.setText(channelList.get(0).getChannelName());
		secondTemplate.setText(channelList.get(1).getChannelName());
		thirdTemplate.setText(channelList.get(2).getChannelName());
		ImageView temp1_icon = (ImageView) view.findViewById(R.id.winph_temp1_icon);
		ImageView temp2_icon = (ImageView) view.findViewById(R.id.winph_temp2_icon);
		ImageView temp3_icon = (ImageView) view.findViewById(R.id.winph_temp3_icon);
		temp1_icon.setBackgroundDrawable(new BitmapDrawable(template1_icon));
		temp2_icon.setBackgroundDrawable(new BitmapDrawable(template2_icon));
		temp3_icon.setBackgroundDrawable(new BitmapDrawable(template3_icon));
		setCrystal_WinphoneStyle(view, currentAppStyle);
		// The background goes on all of contentLayout, replacing its white colour, so it also
		// shows behind the title bar.
		contentLayout.setBackgroundResource(R.drawable.winphone_home_bg);
		contentLayout.addView(view);
	}
	/**
	 * 设置水晶蓝,winphone风格下模块的蒙版
	 * @param view
	 */
	private void setCrystal_WinphoneStyle(View view,String appStyle) {
		// Winphone uses a flat black mask; other styles use a rounded black drawable whose four
		// corner radii all come from Tools.getHeightByDensity for 2. Either way the alpha is 120
		// of 255, about 47% opaque.
		final Drawable maskDrable;
		if ("winphone".equalsIgnoreCase(appStyle)) {
			maskDrable = new ColorDrawable(Color.BLACK);
			maskDrable.setAlpha(120);
		} else {
			int outerR = Tools.getHeightByDensity(mContext, 2);
			// The radii are set on ImageUtil before the rounded drawable is requested.
			ImageUtil.setOuterR(outerR, outerR,outerR, outerR);
			maskDrable = ImageUtil.getRounderConnerBitmap(Color.BLACK);
			maskDrable.setAlpha(120);

		}
		// A white drawable at alpha 0 is fully transparent; it takes the mask's place on release.
		final Drawable transparentDrable = new ColorDrawable(Color.WHITE);
		transparentDrable.setAlpha(0);
		// The inflated layout must contain these four mask ids, or the listener calls that follow
		// will fail.
		final ImageView tempate1_mask = (ImageView) view.findViewById(R.id.tempate1_mask);
		final ImageView tempate2_mask = (ImageView) view.findViewById(R.id.tempate2_mask);
		final ImageView tempate3_mask = (ImageView) view.findViewById(R.id.tempate3_mask);
		final ImageView more_mask 	= (ImageView) view.findViewById(R.id.more_mask);
		// Each mask shows the dark drawable during down or move and the transparent one on up or
		// cancel. Returning false lets the click listener receive the tap.
		tempate1_mask.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					tempate1_mask.setBackgroundDrawable(maskDrable);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					tempate1_mask.setBackgroundDrawable(transparentDrable);
				}
				return false;
			}
		});
		tempate2_mask.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					tempate2_mask.setBackgroundDrawable(maskDrable);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					tempate2_mask.setBackgroundDrawable(transparentDrable);
				}
				return false;
			}
		});
		tempate3_mask.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					tempate3_mask.setBackgroundDrawable(maskDrable);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					tempate3_mask.setBackgroundDrawable(transparentDrable);
				}
				return false;
			}
		});
		more_mask.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					more_mask.setBackgroundDrawable(maskDrable);
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					more_mask.setBackgroundDrawable(transparentDrable);
				}
				return false;
			}
		});
		// Here the second tile opens "grid" and the third opens "list", the reverse of the note
		// style's order.
		tempate1_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChannelId = channelList.get(0).getChannelId();
				accessEntrance = "first_template";
				startTemplate(true, channelList.get(0).getChannelName(),
						"single");
			}
		});
		tempate2_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChannelId = channelList.get(1).getChannelId();
				accessEntrance = "second_template";
				startTemplate(true, channelList.get(1).getChannelName(),
						"grid");
			}
		});
		tempate3_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChannelId = channelList.get(2).getChannelId();
				accessEntrance = "third_template";
				startTemplate(true, channelList.get(2).getChannelName(),
						"list");
			}
		});
		// The more mask opens MoreActivity, the same as the note style's "more" item.
		more_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startMoreTemplate();
			}
		});
	}
 
	private void startTemplate(boolean isTopPage, String titleName,
			String browseWay) {
		// The target activity depends on the style, and only the note style adds a header position
		// extra. The extras after it are the same for every style.
		Intent i = new Intent();
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			i.setClass(mContext, ClassicActivity.class);
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			i.setClass(mContext, CrystalBlueActivity.class);
		}else if ("note".equalsIgnoreCase(currentAppStyle)) {
			i.setClass(mContext, ShortnoteActivity.class);
			i.putExtra("header_position", TemplateActivity.AD_BOTTOM_POSITION);
		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			i.setClass(mContext, WinphoneActivity.class);
		}
		// The channel id and entrance come from the fields that the click handler set just before
		// this call.
		i.putExtra("page_level", isTopPage);
		i.putExtra("title_name", titleName);
		i.putExtra("channel_id", mChannelId);
		i.putExtra("access_entrance",
				accessEntrance);
		startActivity(i);
	}

	private void startMoreTemplate() {
		Intent i = new Intent();
		i.setClass(mContext, MoreActivity.class);
		startActivity(i);
	}

	public void quitApp() {
		// Shows a confirmation dialog: the positive button finishes this activity, and the
		// negative one only closes the dialog.
		new AlertDialog.Builder(HomeActivity.this)
				.setMessage("确定退出")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}
	
	/**
	 * Nulls the four static stacks held by TemplateActivity.
	 */
	private void clearStack(){
		TemplateActivity.firstTemplateStack = null;
		TemplateActivity.secondTemplateStack = null;
		TemplateActivity.thirdTemplateStack = null;
		TemplateActivity.homeStack = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that leaving goes through the confirmation dialog in quitApp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp();
			// 由确认对话框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除定位监听并停止地图管理器
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		// Asks the VM for a garbage collection after the activity is torn down.
		System.gc();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (success) {
			// On failure nothing changes, and the content built from local home.js stays on
			// screen.
			homeParser = new JsonParser(mContext, respond);
			// 保留标题，替换旧的内容
			contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
			loadContentView();
			// Sets the same layout again after loadContentView has added the rebuilt content.
			setContentView(contentLayout);
		}
	}
	
	/**
	 * 百度地图回调类
	 */
	public MKSearchListener mksearchListener = new MKSearchListener() {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// An error code of 0 with a non-null result stores only the city in ConfigInfo.city.
			// The other search callbacks do nothing.
			if (error == 0) {
				if (result != null) {
					MKGeocoderAddressComponent addressComponent = result.addressComponents;
					ConfigInfo.city = addressComponent.city;
				}
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}
	};
}
