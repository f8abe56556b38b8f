/*
 * Builds a home screen as a vertical LinearLayout: a fixed search bar on top, then a scrollable
 * column holding an activities gallery, a new-message row, a divider and a four-tab recommendation
 * panel. The data must be set before show() is called, through setHomeStyleAdapter,
 * setRecommendList and setActivitiesList. Adapter 0 feeds the gallery. Adapters 1 onward each feed
 * one ModelView, indexed in step with the recommend list. Search and gallery clicks start a
 * HandlerAsyncTask that saves JSON to a file; mHandler then calls forward, which reads that file
 * and opens a screen chosen by mActivityId.
 */
package com.sysazo.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ActivitiesEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.bean.PushInfo;
import com.sysazo.huailai.bean.RecommendEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.db.DataControler;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.ui.ClassicActivity;
import com.sysazo.huailai.ui.MainActivityGroup;
import com.sysazo.huailai.ui.ProductDetailActivity;
import com.sysazo.huailai.ui.PushinfoActivity;
import com.sysazo.huailai.ui.WebViewActivity;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HomeView extends LinearLayout{
	/**
	 * Display width in pixels, set by getWindowParam; each layout builder calls that first, so
	 * derived widths such as screenWidth - 100 use the current display.
	 */
	private int screenWidth;
	private List<RecommendEntity> recommendList;
	private List<ActivitiesEntity> activitiesList;
	private DataControler mControler;
	/**
	 * Written by every ModelView.setAdapter and read by that ModelView's show() and showContent().
	 * The value is one field shared by all ModelViews, not held per view, so each ModelView must
	 * call setAdapter right before either of those.
	 */
	public int adapterIndex;
	/**
	 * Picks the branch in forward when mHandler receives what 1. The search button sets it to 0,
	 * which means search results; a gallery click stores the clicked activity's id.
	 */
	private int mActivityId;
	private int activityId;
	private Context mContext;
	private int maskHeight = 40;
	/**
	 * Slot 0 feeds the gallery and slots 1..n feed the recommend ModelViews, so setRecommend's
	 * ModelView array has one entry fewer than this array.
	 */
	private ListAdapter[] mAdapter;
	/**
	 * Number of dots shown under the gallery, taken from adapter 0's count when the adapters are
	 * set.
	 */
	private int pointerCount;
	private List<PushInfo> pushinfoList;
	private int pushCount ;
	public int ACTIVITIES_CHANNEL_ID = -100;
	boolean isScrollable;
	private String currActiImg;
	/**
	 * Title of the last clicked gallery activity, kept until the download finishes so forward can
	 * use it as the screen title.
	 */
	private String currActiTitle;

	private static final String TAG = "HomeView";
	private ProgressDialog progressDialog;
	private static final int WARP = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Panel backgrounds, one per tab; index k pairs with recommends[k] and with the k-th tab's
	 * click handler in setRecommend.
	 */
	private static  int[] recommend_bg = {R.drawable.recommend_bg_1,
		R.drawable.recommend_bg_2,R.drawable.recommend_bg_3,R.drawable.recommend_bg_4};
	private static  int[] recommends = {R.drawable.recommend_1,
		R.drawable.recommend_2,R.drawable.recommend_3,R.drawable.recommend_4};
	/**
	 * Receives the result of the HandlerAsyncTask started by searchByHandler or
	 * downloadFileByHandler. The progress dialog is cancelled before the switch, so it closes on
	 * every outcome, including codes not listed. Only what 1 goes on to forward; -1, 0 and -2 show
	 * a short failure toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			if(progressDialog != null){
				progressDialog.cancel();
			}
			switch(msg.what) {

			case 1:
				forward(currActiTitle, mActivityId);
				break;
			case -1:
				Toast.makeText(mContext, "数据下载失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(mContext, "网络连接失败，请检查网络连接状态", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(mContext, "无效的网络请求", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};
	public HomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mContext = context;
	}

	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public HomeView(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The height is what Tools.getComsterHeight gives for 60 (216 - 156). setSearch builds a
		// new search bar here rather than reading the one on screen. When that bar's bottom minus
		// the height is below -96, the event is reported as unhandled; otherwise the LinearLayout
		// default runs.
		int height = Tools.getComsterHeight(216 - 156, mContext);
		if(setSearch().getBottom() - height < -96){
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setScrollable(boolean flag) {
		isScrollable = flag;
	}

	public void setHomeStyleAdapter(ListAdapter[] adapter) {
		// Null or empty arrays are ignored, which leaves any earlier adapters and count in place.
		if(adapter != null && adapter.length > 0) {
			mAdapter = adapter;
			pointerCount = adapter[0].getCount();
		}
	}

	public void show() {
		// Builds nothing until adapters have been stored. The search bar sits outside the
		// ScrollView so it stays put, and the ScrollView gets weight 1 so it takes the remaining
		// height.
		getWindowParam();
		if(mAdapter != null) {
			LinearLayout all = new LinearLayout(mContext);
			all.setOrientation(LinearLayout.VERTICAL);
			all.addView(setSearch());
			RecommendCoverFlow recommendCoverFlow = new RecommendCoverFlow(mContext);
			ScrollView scrollView = new ScrollView(mContext);
			scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1f;
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// The gallery is added only when adapter 0 has items, but RecommendCoverFlow still
			// builds its views in its constructor.
			if(mAdapter[0].getCount() > 0) {
				linearLayout.addView(recommendCoverFlow);
			}
			linearLayout.addView(setMessagePush());
			linearLayout.addView(setDivideLine());
			linearLayout.addView(setRecommend());

			scrollView.addView(linearLayout);

			scrollView.setVerticalScrollBarEnabled(false);
			setOrientation(VERTICAL);
			addView(all);
			addView(scrollView, params);
		}
	}

	private View setRecommend() {
		getWindowParam();
		int top  = Tools.getHeightByDensity(mContext, 0);
		int right = 0;
		int bottom = top;
		int width = Tools.getComsterWidth(55, mContext);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha);
		// One ModelView slot per recommend adapter. The four tab handlers below write slots 0 to
		// 3, so every tab works only when mAdapter has at least five entries; with fewer, a tab
		// click indexes past this array.
		final ModelView[] model = new ModelView[mAdapter.length - 1];
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(VERTICAL);
		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll.setBackgroundResource(R.drawable.recommend_bg);
		LinearLayout linearlayout0 = new LinearLayout(mContext);
		linearlayout0.setOrientation(LinearLayout.VERTICAL);
		linearlayout0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
		horizontalScrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		final LinearLayout recommendLayout = new LinearLayout(mContext);
		recommendLayout.setLayoutParams(new LayoutParams(FILL,Tools.getHeightByDensity(mContext, 120)));
		recommendLayout.setOrientation(VERTICAL);
		// The panel starts with tab 0's background, matching the tab 0 content loaded at the end
		// of this method.
		recommendLayout.setBackgroundResource(recommend_bg[0]);

		LinearLayout linearlayout1 = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = Tools.getComsterWidth(20, mContext);
		params.leftMargin = Tools.getComsterWidth(25, mContext);
		params.gravity = Gravity.CENTER;
		linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
		// Holds the content row of the selected tab. Each tab click empties it first, so only one
		// tab's items show at a time.
		LinearLayout desLinearlayout = new LinearLayout(mContext);

		LayoutParams params_des = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_des.leftMargin = 10;
		params_des.rightMargin = 10;
		params_des.topMargin = 20;
		params_des.bottomMargin = 20;

		final TextView recommend_1 = new TextView(mContext);
		recommend_1.setBackgroundResource(recommends[0]);
		/**
		 * 给按钮添加点击事件，当点击按钮时
		 */
		recommend_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tab 0 swaps the panel background, clears the old content, rebuilds slot 0 from
				// mAdapter[1] and plays scale_alpha on the pressed button. The other three tabs
				// repeat this with indexes 1 to 3.
				recommendLayout.setBackgroundResource(recommend_bg[0]);
				desLinearlayout.removeAllViews();
				setRecommendContent(model, desLinearlayout, 0);
				recommend_1.startAnimation(anim);
			}
		});
		LinearLayout layout_1 = new LinearLayout(mContext);
		LayoutParams params_1_rece = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_1_rece.weight = 1f;
		layout_1.addView(recommend_1);
		final TextView recommend_2 = new TextView(mContext);
		recommend_2.setBackgroundResource(recommends[1]);
		recommend_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				recommendLayout.setBackgroundResource(recommend_bg[1]);
				desLinearlayout.removeAllViews();
				setRecommendContent(model, desLinearlayout, 1);
				recommend_2.startAnimation(anim);
			}
		});
		LinearLayout layout_2 = new LinearLayout(mContext);
		LayoutParams params_2_rece = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_2_rece.weight = 1f;
		params_2_rece.gravity = Gravity.CENTER;
		layout_2.addView(recommend_2);

		final TextView recommend_3 = new TextView(mContext);
		recommend_3.setBackgroundResource(recommends[2]);
		LayoutParams param_3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_3.setMargins(Tools.getComsterWidth(5, mContext), top, right, bottom);
		recommend_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				recommendLayout.setBackgroundResource(recommend_bg[2]);
				desLinearlayout.removeAllViews();
				setRecommendContent(model, desLinearlayout, 2);
				recommend_3.startAnimation(anim);
			}
		});
		LinearLayout layout_3 = new LinearLayout(mContext);
		LayoutParams params_3_rece = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_3_rece.weight = 1f;
		params_3_rece.leftMargin = Tools.getComsterWidth(3, mContext);
		params_3_rece.gravity = Gravity.CENTER;
		layout_3.addView(recommend_3);

		final TextView recommend_4 = new TextView(mContext);
		recommend_4.setBackgroundResource(recommends[3]);
		LayoutParams param_4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_4.setMargins(Tools.getComsterWidth(8, mContext), top, right, bottom);
		recommend_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				recommendLayout.setBackgroundResource(recommend_bg[3]);
				desLinearlayout.removeAllViews();
				setRecommendContent(model, desLinearlayout, 3);
				recommend_4.startAnimation(anim);
			}
		});
		LinearLayout layout_4 = new LinearLayout(mContext);
		LayoutParams params_4_rece = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_4_rece.weight = 1f;
		params_4_rece.leftMargin = Tools.getComsterWidth(7, mContext);
		params_4_rece.gravity = Gravity.CENTER;
		layout_4.addView(recommend_4);
		linearlayout1.addView(layout_1,params_1_rece);
		linearlayout1.addView(layout_2,params_2_rece);
		linearlayout1.addView(layout_3,params_3_rece);
		linearlayout1.addView(layout_4,params_4_rece);

		// Order matters here. The tab row goes in first. setTitleText then fills every model slot
		// and adds the title row below the tabs. Finally setRecommendContent replaces slot 0 with
		// the content view for the initial tab.
		recommendLayout.addView(linearlayout1,params);
		setTitleText(model,recommendLayout);
		setRecommendContent(model, desLinearlayout, 0);
		linearlayout0.addView(recommendLayout);
		horizontalScrollView.addView(desLinearlayout,params_des);
		linearlayout0.addView(horizontalScrollView);
		ll.addView(linearlayout0);
		return ll;
	}
	/******************************************************************
	 * @name:setRecommendContent(ModelView[] model,LinearLayout desLinearlayout,final int i)
	 * @function:设置描述内容
	 *
	 *******************************************************************/
	private void setRecommendContent(ModelView[] model,LinearLayout desLinearlayout,final int i) {
		// The body runs exactly once (j goes from 0 to 0). Each call puts a single new ModelView
		// into slot i, overwriting whatever setTitleText or an earlier click left there.
		for(int j = 0;j < 1; j ++) {
			model[i] = new ModelView(mContext);
			model[i].setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if(recommendList != null) {
				// The index is i + 1 because mAdapter slot 0 belongs to the gallery; for example,
				// tab 2 shows adapter 3. Without a recommend list, the ModelView is added empty.
				model[i].setAdapter(mAdapter[i + 1],i);
				model[i].showContent();
			}
			desLinearlayout.addView(model[i]);
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
			desLinearlayout.startAnimation(anim);
		}
	}
	/**********************************************************************************
	 * 名称：setTitleText(ModelView[] model,LinearLayout layout)
	 * 功能：设置标题
	 *
	 ********************************************************************************/
	private void setTitleText(ModelView[] model,LinearLayout layout) {
		LinearLayout titleLayout = new LinearLayout(mContext);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsContent.topMargin = Tools.getHeightByDensity(mContext, -20);
		paramsContent.leftMargin= Tools.getComsterWidth(10, mContext);
		// recommendList.get(i) and mAdapter[i + 1] are read for the same i, so a non-null
		// recommend list needs at least model.length entries.
		for(int i = 0;i < model.length ; i ++) {
			model[i] = new ModelView(mContext);
			model[i].setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if(recommendList != null) {
				model[i].setTitle(recommendList.get(i).getParentTitle());
				model[i].setmTitleColor(recommendList.get(i).getRecommendTitleColor());
				model[i].setAdapter(mAdapter[i + 1], i);
				model[i].show();
			}
			titleLayout.addView(model[i]);
		}
		layout.addView(titleLayout,paramsContent);
	}
	/**
	 * 设置像预告一样的频道组件
	 * @param linearLayout
	 * @param title
	 * @param color
	 * @param index
	 */
	private void loadSubTitleView(LinearLayout linearLayout,String title,String color,int index) {
		getWindowParam();
		LinearLayout titleLinearLayout = new LinearLayout(mContext);
		titleLinearLayout.setOrientation(LinearLayout.VERTICAL);
		titleLinearLayout.setLayoutParams(new LayoutParams(WARP, WARP));
		LinearLayout.LayoutParams titleImgParams = new LinearLayout.LayoutParams(Tools.getComsterWidth(150, mContext),Tools.getComsterHeight(240, mContext));
		titleImgParams.leftMargin = Tools.getComsterWidth(10, mContext);
		titleImgParams.topMargin = Tools.getHeightByDensity(mContext, 30);

		LinearLayout titleImg = new LinearLayout(mContext);
		titleImg.setLayoutParams(new ViewGroup.LayoutParams(Tools.getComsterWidth(200, mContext),WARP));

		TextView titleTextView = new TextView(mContext);
		titleTextView.setLayoutParams(new ViewGroup.LayoutParams(WARP,WARP));
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(WARP,WARP);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextParams.topMargin = 10;
		titleTextParams.leftMargin = Tools.getComsterWidth(15, mContext);
		titleTextView.setTextSize(12);
		titleTextView.setSingleLine(true);
		// Color.parseColor throws on text it cannot parse. ModelView.show replaces null or blank
		// colors with opaque black before calling here, but any other string passes through
		// unchanged.
		titleTextView.setTextColor(Color.parseColor(color));
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		titleTextView.setText(title);
		// The title is added only when this recommend entry has a content list. Otherwise the
		// ModelView stays empty but keeps its fixed width in the title row.
		if(recommendList.get(index).getContentList() != null) {
			titleLinearLayout.addView(titleTextView,titleTextParams);
			linearLayout.addView(titleLinearLayout,titleImgParams);
		}
	}

	private void loadSubTitleImg(LinearLayout titleLinearLayout,String imgUrl) {
		// Takes the 13 characters that start 14 before the end and stop before the last one; for
		// example, a URL ending in "/recommend.pic/" gives "recommend.pic". A URL shorter than 14
		// characters makes substring throw.
		String sub = imgUrl.substring(imgUrl.length() - 14,imgUrl.length() - 1);
		LogUtil.e("sub", "is" + sub);
		// URLs containing "null", or matching that name, get the home_bar_up background. Other
		// URLs are looked up under the image folder: a cached file is loaded from disk, and a
		// missing one is fetched in the background by AsynImageTask, which saves into the same
		// folder.
		if(!imgUrl.contains("null") && !sub.equals("recommend.pic")) {
			String  path = Tools.getRoot(mContext) + "image/" + Tools.getImageName(imgUrl);
			boolean flag = new File(path).exists();

			if(!flag) {
				AsynImageTask imageTask = new AsynImageTask(titleLinearLayout,imgUrl,true);
				imageTask.setImageDir(Tools.getRoot(mContext) + "image/");
				imageTask.setFailBitmap(R.drawable.home_bar_up);
				imageTask.setReflection(false);
				imageTask.setInSampleSize(3);
				ThreadPool.getInstance().addTask(imageTask);

			}else {
				// Falls back to home_bar_up when BitmapManager returns null for the cached file.
				if(BitmapManager.getInstance().getNormalBitmap(path,2) != null) {
					BitmapDrawable bitDraw = new BitmapDrawable(BitmapManager.getInstance().getNormalBitmap(path,2));
					titleLinearLayout.setBackgroundDrawable(bitDraw);
				} else {
					titleLinearLayout.setBackgroundResource(R.drawable.home_bar_up);
				}
			}
		} else {
			titleLinearLayout.setBackgroundResource(R.drawable.home_bar_up);
		}
	}


	private void loadModelContet(LinearLayout linearLayout,ListAdapter adapter,int index) {
		int rows = adapter.getCount();
		final List<ContentEntity> contentList  = recommendList.get(index).getContentList();
		// Adds one row per adapter item, each wrapped in its own LinearLayout and built with a
		// null convertView. A click opens ProductDetailActivity with the title and content id of
		// contentList entry j, the same position as the row, so the list needs at least as many
		// entries as the adapter has rows.
		for(int i = 0; i<rows; i++) {
			LinearLayout layout = new LinearLayout(mContext);
			View child = adapter.getView(i, null, layout);
			child.setClickable(true);
			final int j = i;
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.putExtra("title_name", contentList.get(j).getTitle());
					it.putExtra("content_id", contentList.get(j).getContentId());
					it.setClass(mContext, ProductDetailActivity.class);
					mContext.startActivity(it);
				}
			});
			layout.addView(child);
			linearLayout.addView(layout);
		}
		linearLayout.setPadding(0, 0, 0, 9);
	}
	private void getWindowParam() {
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// Pixel width of the default display, read again on every call.
		screenWidth = d.getWidth();
	}

	private View setSearch() {
		getWindowParam();
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams paramsLinear = new  LinearLayout.LayoutParams(FILL, WARP);
		layout.setLayoutParams(paramsLinear);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(0, 10, 10, 10);
		layout.setBackgroundResource(R.drawable.search_bg);
		final EditText keyword = new EditText(mContext);
		// The field leaves 100 pixels for padding and the search button; on a 480-pixel display it
		// is 380 wide.
		LayoutParams params = new LayoutParams(screenWidth - 100, WARP);
		keyword.setLayoutParams(params);
		keyword.setHint("请输入搜索内容");
		keyword.setPadding(20, 0, 0, 0);
		keyword.setLines(1);
		keyword.setTextSize(14);
		keyword.setSingleLine(true);
		keyword.setBackgroundResource(R.drawable.search_text_bg);
		final TextView search = new TextView(mContext);
		search.setBackgroundResource(R.drawable.search);
		final LayoutParams param = new LayoutParams(WARP, WARP);
		param.leftMargin = 20;
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)
						getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// 关闭软件盘
				imm.hideSoftInputFromWindow(
						arg0.getWindowToken(), 0);
				// Both ids are set to 0 so that, when the download finishes, mHandler's call to
				// forward takes the search branch.
				activityId = 0;
				mActivityId = 0;
				String keys = null;
				// Trimmed input is URL-encoded as UTF-8 before it joins the query. Empty or
				// all-space input encodes to an empty string and gets the prompt toast instead of
				// a request. If encoding throws, keys stays null and the same toast appears.
				try {
					//编码
					keys = URLEncoder.encode(keyword.getText().toString().trim(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(TextUtils.isEmpty(keys)) {
					Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					String reqUrl = Tools.getHostUrl(mContext) + "method=search" +
							Tools.getJsonInterfaceBasicInfo(mContext) + "&keyword=" + keys;
					searchByHandler(reqUrl);
				}
			}
		});
		layout.addView(keyword);
		layout.addView(search,param);
		return layout;
	}

	private View setMessagePush() {
		getWindowParam();
		// The unread count comes from the "newscount" key in the "data1" preferences, and is 0
		// when absent. With 0, the whole row is set GONE: its views are still built but never
		// shown.
		pushCount = mContext.getSharedPreferences("data1", Context.MODE_PRIVATE).getInt("newscount",0);
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams paramsLinear = new  LinearLayout.LayoutParams(FILL, WARP);
		layout.setLayoutParams(paramsLinear);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(0, 20, 0, 20);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView img = new ImageView(mContext);
		img.setBackgroundResource(R.drawable.message_push);
		final LayoutParams param = new LayoutParams(WARP, WARP);
		param.rightMargin = 20;
		param.leftMargin = 20;
		LinearLayout reLayout = new LinearLayout(mContext);
		// Widths follow the display: the box is screenWidth - 80 and its text screenWidth - 140.
		// On a 480-pixel display that is 400 and 340, leaving room for the icon margins and the
		// count badge.
		reLayout.setLayoutParams(new LayoutParams(screenWidth - 80,WARP));
		reLayout.setGravity(Gravity.CENTER_VERTICAL);
		reLayout.setBackgroundResource(R.drawable.message_push_text_bg);

		TextView countText = new TextView(mContext);
		countText.setTextColor(Color.WHITE);
		countText.setTextSize(10);
		countText.setGravity(Gravity.CENTER);

		TextView text = new TextView(mContext);
		text.setLayoutParams(new LayoutParams(screenWidth - 140,WARP));
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setPadding(30, 0, 0, 0);
		text.setLines(1);
		text.setEllipsize(TextUtils.TruncateAt.END);
		if(pushCount > 0) {
			layout.setVisibility(View.VISIBLE);
			text.setHint("  有新的消息，请点击查看");
			countText.setText(pushCount + "");
			countText.setBackgroundResource(R.drawable.news_count);
		} else {
			layout.setVisibility(View.GONE);
		}

		reLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(mContext, PushinfoActivity.class);
				mContext.startActivity(i);
			}
		});
		reLayout.addView(text);
		reLayout.addView(countText);

		layout.addView(img,param);
		layout.addView(reLayout);
		return layout;
	}

	private View setDivideLine() {
		TextView text = new TextView(mContext);
		// One pixel tall and full width; the line itself is drawn by the background resource.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		text.setLayoutParams(params);
		text.setHeight(0);
		text.setBackgroundResource(R.drawable.classic_divide_line);
		return text;
	}
	private void changeTextColor(final View view) {
		// Highlights a row while it is pressed or dragged and restores its colors on release or
		// cancel. It expects children with ids desc_title and desc_content and looks them up on
		// every event. Returning false lets the row's own click handling still run.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final TextView desc_title = (TextView)view.findViewById(R.id.desc_title);
				final TextView desc_content = (TextView) view.findViewById(R.id.desc_content);
				int defaultColor = Color.argb(0xc8, 0xf6, 0x92, 0x1d);
				if(event.getAction() == MotionEvent.ACTION_DOWN 
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					view.setBackgroundResource(R.color.classic_highlight_color);
					desc_title.setTextColor(Color.WHITE);
					desc_content.setTextColor(Color.WHITE);
				}
				if(event.getAction() == MotionEvent.ACTION_UP 
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					view.setBackgroundColor(Color.TRANSPARENT);
					desc_title.setTextColor(defaultColor);
					desc_content.setTextColor(Color.BLACK);
				}
				return false;
			}
		});
	}
	/**
	 * ModelView 模板
	 *
	 */

	private class ModelView extends LinearLayout{
		private int mColor = Color.GRAY;
		private ListAdapter mAdapter;
		private String mTitleColor = "#000000";
		private  String mTitle = "";
		public void setmTitleColor(String mTitleColor) {
			this.mTitleColor = mTitleColor;
		}

		public ModelView(Context context) {
			super(context);
		}
		public void setAdapter(ListAdapter adapter,int index) {
			mAdapter = adapter;
			adapterIndex = index;
		}
		public void setColor(int color) {
			mColor = color;
		}
		public void setTitle(String title) {
			mTitle = title;
		}
		/**
		 * Title mode uses a fixed width of a quarter of the screen minus 5, which is 115 on a
		 * 480-pixel display, so four titles share one row.
		 */
		public void show() {
			getWindowParam();
			if(mTitleColor == null || mTitleColor.trim().equals("")) {
				mTitleColor = "#ff000000";
			}
			setOrientation(LinearLayout.VERTICAL);
			setLayoutParams(new LayoutParams(screenWidth / 4 - 5, LayoutParams.WRAP_CONTENT));
			loadSubTitleView(this,mTitle,mTitleColor,adapterIndex);
		}
		/**
		 * Content mode lays its rows out horizontally and fills them through loadModelContet,
		 * using the recommend entry at the shared adapterIndex.
		 */
		public void showContent() {
			setOrientation(LinearLayout.HORIZONTAL);
			setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setGravity(Gravity.CENTER);
			loadModelContet(this,mAdapter,adapterIndex);
		}
	}

	private class MaskView extends View{

		public MaskView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {	
			super.onDraw(canvas);
			// Draws a black band at alpha 150 across the screen width. It runs from the
			// Tools.getComsterHeight value for 210 to the value for 250 (maskHeight + 210), behind
			// the row of gallery dots.
			Paint mPaint = new Paint();
			mPaint.setColor(Color.BLACK);
			mPaint.setAlpha(150);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, Tools.getComsterHeight(200 + 10, mContext), 
					screenWidth, Tools.getComsterHeight(maskHeight + 210, mContext), mPaint);
		}
	}

	private class RecommendCoverFlow extends FrameLayout {
		public RecommendCoverFlow(Context context) {
			super(context);
			show();
		}
		private void show() {
			final  Gallery gallery = new Gallery(mContext);
			gallery.setFadingEdgeLength(0);
			LinearLayout layout = new LinearLayout(mContext);
			LinearLayout maskImgLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, Tools.getComsterHeight(maskHeight + 200, mContext));
			LinearLayout.LayoutParams pvParams = new LinearLayout.LayoutParams(screenWidth, Tools.getComsterHeight(35,mContext));
			// Places the dot row inside the mask band. The offset is 200 plus half the leftover
			// height: (40 - 35) / 2 = 2.5, truncated to 2, with each part converted by
			// Tools.getComsterHeight.
			pvParams.topMargin = Tools.getComsterHeight(200, mContext) + Tools.getComsterHeight((int)((maskHeight - 35) / 2f), mContext);

			layout.setOrientation(LinearLayout.VERTICAL);
			maskImgLayout.setOrientation(LinearLayout.VERTICAL);
			final PointerView pv = new PointerView(mContext);
			// Shows one dot per gallery item with dot 0 marked; the selection listener below moves
			// the mark to the selected position.
			pv.show(pointerCount);
			pv.showWhitch(0);
			pv.setGravity(Gravity.CENTER_HORIZONTAL);
			final MaskView maskImg = new MaskView(mContext);
			// Adapter 0 must also implement SpinnerAdapter, or this cast throws.
			gallery.setAdapter((SpinnerAdapter) mAdapter[0]);
			gallery.setSpacing(Tools.getComsterWidth(10, mContext));
			// With more than one item, the gallery opens on the second one.
			if(mAdapter[0].getCount() > 1) {
				gallery.setSelection(1);
			}
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					pv.showWhitch(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {	

				}
			});
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position,
						long id) {
					// The clicked position indexes activitiesList directly, so that list must be
					// in the same order as adapter 0. The id and title go into fields because the
					// request finishes later and mHandler passes them to forward. While the list
					// is null, clicks do nothing.
					if(activitiesList != null) {
						mActivityId = activitiesList.get(position).getActivitiesId();
						currActiTitle = activitiesList.get(position).getTitle();
						currActiImg = activitiesList.get(position).getIconUrl();
						String reqUrl = Tools.getHostUrl(mContext) + "method=get_activites" +
								Tools.getJsonInterfaceBasicInfo(mContext) + "&activites_id=" + mActivityId;
						downloadFileByHandler(reqUrl);
						InputMethodManager imm = (InputMethodManager)
								getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						/**
						 * 隐藏软键盘
						 */
						imm.hideSoftInputFromWindow(
								view.getWindowToken(), 0);
					}

				}

			});
			layout.addView(pv,pvParams);
			maskImgLayout.addView(maskImg,params);
			// FrameLayout stacks children in the order they are added: the gallery at the bottom,
			// then the mask band, then the dot row on top.
			addView(gallery);
			addView(maskImgLayout);
			addView(layout);
		}
	}

	/**
	 * Shows the progress dialog and downloads the URL into json/temp.js. The save listener copies
	 * it to json/search.js, the file forward reads for search results, and returns
	 * Tools.saveJsonFile's result to the task. The outcome reaches mHandler.
	 */
	public void searchByHandler(String url) {
		loadProcessBar();
		String tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
		HandlerAsyncTask task = new HandlerAsyncTask(mContext, mHandler, tempFilePath);
		LogUtil.e("search", "search----" + url);
		task.setSaveJsonListener(new HandlerAsyncTask.ISaveJsonListener() {
			@Override
			public int saveData(File sourceFile) {
				File destFile = new File(Tools.getRoot(mContext) + "json/" + "search.js");
				return Tools.saveJsonFile(sourceFile, destFile);
			}
		});
		task.setSave(true);
		task.excute(url);
	}
	/**
	 * Follows the same flow as searchByHandler, but the copy goes to json/activities.js, the file
	 * forward reads for activities.
	 */
	public void downloadFileByHandler(String url) {
		LogUtil.e("search", "   activityId--" + activityId);
		loadProcessBar();
		String tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
		HandlerAsyncTask task = new HandlerAsyncTask(mContext, mHandler, tempFilePath);
		LogUtil.i("", "activities----" + url);
		task.setSaveJsonListener(new HandlerAsyncTask.ISaveJsonListener() {
			@Override
			public int saveData(File sourceFile) {
				File destFile = new File(Tools.getRoot(mContext) + "json/" + "activities.js");
				return Tools.saveJsonFile(sourceFile, destFile);
			}
		});
		task.setSave(true);
		task.excute(url);
	}
	/**
	 * Runs from mHandler after a successful download. Id 0 reads search.js: when its total count
	 * is above 0 it pushes ClassicActivity through MainActivityGroup with search entry values, and
	 * otherwise it shows a centered custom toast. Any other id reads activities.js and opens a
	 * screen by link type.
	 */
	private void forward(String title,int activityId) {if(activityId == 0) {
		String tempFilePath = Tools.getRoot(mContext) + "json/" + "search.js";
		LogUtil.e("search", tempFilePath);
		JsonParser parser = new JsonParser(mContext, new File(tempFilePath));
		int total_count = parser.getActiChannelListbysearch().getTotalCount();
		if(total_count > 0) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("page_level", false);
			bundle.putString("title_name", "搜索结果");
			bundle.putString("access_entrance", "search_access");
			// The key is the literal text "&activites_id=", so the receiving screen must read this
			// exact string.
			bundle.putInt("&activites_id=", activityId);
			bundle.putString("browse_way", Tools.getViewWay(3));
			MainActivityGroup.sendPushIntent(ClassicActivity.class, bundle);
		}else {
			// Any exception while building the toast is caught and dropped, so in that case no
			// message appears.
			try {
				TextView text = new TextView(mContext);
				Toast toast = new Toast(mContext);
				text.setBackgroundColor(Color.parseColor("#aa000000"));
				text.setTextColor(Color.parseColor("#ffffff"));
				text.setTextSize(16);
				text.setGravity(Gravity.CENTER);
				text.setPadding(35, 5, 30, 5);
				text.setWidth(360);
				text.setText("没有你要搜索的内容!");
				toast.setView(text);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}catch(Exception e) {
				e.getMessage();
			}
		}
	}else {
		File jFile = new File(Tools.getRoot(mContext) + "json/" + "activities.js");
		JsonParser parser = new JsonParser(mContext, jFile);

		int linkWay = parser.getLinkAccessPoint();
		// Handles three link types. 10 opens the parsed URL in WebViewActivity. 100 pushes
		// ClassicActivity with the browse way from the parsed channel list. 101 opens
		// ProductDetailActivity with the title only. Any other value leaves the screen unchanged.
		if(linkWay == 10) {
			String ourterUrl = parser.getActiLinkUrl();
			Intent i = new Intent();
			i.putExtra("link_url", ourterUrl);
			i.setClass(mContext, WebViewActivity.class);
			mContext.startActivity(i);
		} else if(linkWay == 100) {
			Bundle bundle = new Bundle();
		    bundle.putBoolean("page_level", false);
			bundle.putString("title_name", title);
			bundle.putString("access_entrance", "activies_access");
		    bundle.putInt("&activites_id=", activityId);
		    bundle.putString("browse_way", Tools.getViewWay(parser.getActiChannelList()
		    		.getViewWay()));
			MainActivityGroup.sendPushIntent(ClassicActivity.class, bundle);
		} else if(linkWay == 101) {
			Bundle bundle = new Bundle();
		    bundle.putBoolean("page_level", false);
			bundle.putString("title_name", title);
			bundle.putString("access_entrance", "activies_access");

			Intent i = new Intent();
			i.putExtras(bundle);
			i.setClass(mContext, ProductDetailActivity.class);
			mContext.startActivity(i);
		}
	}
	}
	public void loadProcessBar() {
		// The dialog belongs to the parent of the hosting Activity, so mContext must be an
		// Activity that has a parent. The dialog is kept in a field so mHandler can cancel it.
		progressDialog = ProgressDialog.show(((Activity)mContext).getParent(), "温馨提示", "正在下载,请稍候...");
	}
	public List<RecommendEntity> getRecommendList() {
		return recommendList;
	}

	/**
	 * Must be set before show(). While it is null, the title and content ModelViews are added
	 * empty.
	 */
	public void setRecommendList(List<RecommendEntity> recommendList) {
		this.recommendList = recommendList;
	}
	public List<ActivitiesEntity> getActivitiesList() {
		return activitiesList;
	}
	public void setActivitiesList(List<ActivitiesEntity> activitiesList) {
		this.activitiesList = activitiesList;
	}
}
