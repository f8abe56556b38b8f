/*
 * An ActivityGroup that shows child activities as tabs: a bar of GridView labels at the bottom or
 * top, and a container that holds the window of the current tab's activity. onCreate builds the
 * containers, reads the channel list from navigation.js under Tools.getRoot, and then calls the
 * subclass hooks initParams, initIntent and startListener in that order. Subclasses register tabs
 * with addTabIntent, set the adapter and layout options, and call showTabActivity, which fills the
 * grid, places the bar and opens tab 0. A tap on a label is only passed on to
 * IOnItemclickListener, and switchActivity does the switching. Each focus change calls the
 * subclass hook tabNotify.
 */
package com.sysazo.widget;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.MainAdapter;
import com.sysazo.huailai.bean.ParentChannelEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class TabPage extends ActivityGroup {

	protected LinearLayout pageContainer;

	private RelativeLayout activityContainer;

	private GridView tabLabel;

	/**
	 * This list and tabIdList run in parallel: the same index pairs a tab id with its intent, and
	 * addTabIntent adds to both or to neither.
	 */
	private List<Intent> intentList;

	private List<String> tabIdList;

	/**
	 * Height in pixels of the bar background, set in onCreate from 52 through
	 * Tools.getHeightByDensity.
	 */
	private int barLayoutHeight = 0;

	private int barColums = 0;

	/**
	 * Updated by switchActivity before the tab's window is loaded.
	 */
	public int currentTabIndex = 0;


	private FrameLayout barLayout = null;

	static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

	static final int FILL = ViewGroup.LayoutParams.FILL_PARENT;

	/**
	 * The bar's id lets the RelativeLayout rules ABOVE and BELOW place the page container against
	 * it.
	 */
	private static final int TAB_TABEL_ID = 1000;

	private static final int BAR_ID = 2000;


	public static final int TAB_LABEL_BOTTOM = 0;

	public static final int TAB_LABEL_TOP = 1;

	private static final String TAG = "TabPage";

    private int currentIndex = 0;

	/**
	 * Screen width split among the tabs, for example 720 pixels over 4 tabs gives 180.
	 */
	private int sliderWidth = 0;
    MainAdapter tabelAdapter = null;
    private IOnItemclickListener iOnItemclickListener;
    private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
    public interface IOnItemclickListener{
		public void onItemClick(View v,int position);
	}

	private int pressedDrawableResId = 0;

	private int selectedDrawableResId = 0;

	protected JsonParser parser = null;

	/**
	 * The default 0 equals TAB_LABEL_BOTTOM.
	 */
	private int tabLabelGravity = 0;

	/**
	 * Filled from the parser in onCreate before the subclass hooks run, so those hooks can read
	 * it.
	 */
	protected List<ParentChannelEntity> channelList;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityContainer = new RelativeLayout(this);
		pageContainer = new LinearLayout(this);
		pageContainer.setOrientation(LinearLayout.VERTICAL);
		barLayout = new FrameLayout(this);
		barLayoutHeight = Tools.getHeightByDensity(this, 52);
		tabLabel = new GridView(this);
		// The lists are created only when absent.
		if (intentList == null) {
			intentList = new ArrayList<Intent>();
		}
		if (tabIdList == null) {
			tabIdList = new ArrayList<String>();
		}
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(FILL,
				FILL);
		activityContainer.setBackgroundColor(Color.WHITE);
		setContentView(activityContainer, mParams);
		/**加载json文档*/
		File navigationFile = new File(Tools.getRoot(this)+"json/"+"navigation.js");
		parser = new JsonParser(this, navigationFile);
		channelList  = parser.getParentChannelList();
		for(ParentChannelEntity entity : channelList){
			LogUtil.e(TAG,"entity  "+entity.getChannelName());
		}
		// The hooks run after channelList is loaded, in this order.
		initParams();
		initIntent();
		startListener();
	}

	protected void onResume() {
		super.onResume();
	}


	protected abstract void startListener();




	public abstract void initParams();

	public abstract void initIntent();



	/**
	 * The adapter must be set and the tabs added beforehand, because switchActivity(0) loads the
	 * first registered intent.
	 */
	public void showTabActivity() {
		loadTabelView();
		loadTabActivity();
		switchActivity(0);

	}

	/**
	 * With no adapter the grid is left unconfigured; otherwise a tap on a label passes its view
	 * and position to the listener and switches nothing.
	 */
	private void loadTabelView() {
		if (tabelAdapter != null) {
			barColums = tabelAdapter.getCount();
			sliderWidth = Tools.getScreenSize(TabPage.this, Tools.WIDTH_EDGE) / barColums;

			tabLabel.setNumColumns(barColums);
			tabLabel.setVerticalSpacing(verticalSpacing);
			tabLabel.setHorizontalSpacing(horizontalSpacing);
			tabLabel.setAdapter(tabelAdapter);
			tabLabel.setSelection(0);

			tabLabel.setBackgroundColor(Color.TRANSPARENT);
			tabLabel.setSelector(android.R.color.transparent);
			tabLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if(iOnItemclickListener!=null){
						iOnItemclickListener.onItemClick(view,position);
					}
				}
			});
		}
	}


	/**
	 * Runs changeFocus again on the main thread, with the tab index carried in msg.what.
	 */
	private Handler focusChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			changeFocus(msg.what);
		};
	};

	/**
	 * tabNotify runs on each attempt; if any grid child has not been created yet, the method posts
	 * itself again so the focus is applied once the labels exist. It needs tabelAdapter to be set.
	 */
	public void changeFocus(int currentIndex) {
		tabNotify(currentIndex);
		int size = tabelAdapter.getCount();
		for(int i = 0; i < size; i++){
			// tab views not laid out yet: retry later
			if(tabLabel.getChildAt(i) == null){
				focusChangeHandler.sendEmptyMessage(currentIndex);
				break;
			}
		}
	}


	private void loadTabActivity() {
 		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(FILL,FILL);
 		RelativeLayout.LayoutParams tabelParams = new RelativeLayout.LayoutParams(FILL,WRAP);
 		tabLabel.setId(TAB_TABEL_ID);
 		barLayout.setId(BAR_ID);
		// Any value other than TOP lays out the same way as BOTTOM.
		switch (tabLabelGravity) {
		case TAB_LABEL_BOTTOM:
            tabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			containerParams.addRule(RelativeLayout.ABOVE, BAR_ID);
      	    break;
		case TAB_LABEL_TOP:
			tabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			containerParams.addRule(RelativeLayout.BELOW, BAR_ID);
 			break;
		default:
			tabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			containerParams.addRule(RelativeLayout.ABOVE, BAR_ID);
		}

    	// The background image fills the bar's width at barLayoutHeight, and the grid is drawn
    	// over it in the same FrameLayout.
    	ImageView bgLayout = new ImageView(this);
		bgLayout.setBackgroundResource(R.drawable.bottom);
    	barLayout.addView(bgLayout, new FrameLayout.LayoutParams(FILL,barLayoutHeight));
		barLayout.addView(tabLabel, new FrameLayout.LayoutParams(WRAP,WRAP));
		activityContainer.addView(barLayout, tabelParams);
		activityContainer.addView(pageContainer, containerParams);
	}

	/**
	 * A null id or intent is skipped, so the two lists stay the same length.
	 */
	public void addTabIntent(String id, Intent intent) {
		if(intent !=null && id !=null){
		intentList.add(intent);
		tabIdList.add(id);
		}
	}

	/**
	 * The index must be within the registered tabs. LocalActivityManager keeps each child activity
	 * under its id, and the window it returns is that activity's window.
	 */
	private Window getTabWindow(int currentIndex) {
		Window window = null;
		if (tabIdList != null || intentList != null) {

			String id = tabIdList.get(currentIndex);
			LogUtil.e(TAG, "is show:" + id);
			Intent intent = intentList.get(currentIndex);
			LogUtil.e(TAG, "is show" + intent);
			window = getLocalActivityManager().startActivity(id, intent);
			LogUtil.e(TAG, "getTabWindow");

		}
		return window;
	}


	/**
	 * Replaces the shown page with the decor view of the tab's activity, hides any open soft
	 * keyboard, then updates the label focus.
	 */
	public void switchActivity(int currentIndex) {
		currentTabIndex = currentIndex;
		pageContainer.removeAllViews();
		LogUtil.e(TAG, "currentTabIndex" + currentTabIndex);
		Window window = getTabWindow(currentIndex);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				FILL, FILL);
		pageContainer.addView(window.getDecorView(), containerParams);

		//隐藏输入框
		InputMethodManager imm = (InputMethodManager) this.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(pageContainer.getWindowToken(), 0);
		changeFocus(currentIndex);
	}


	/**
	 * Subclass hook that gets the index of the tab whose label should look current; changeFocus
	 * may call it several times for one switch.
	 */
	protected abstract void tabNotify(int index);

	public void setiOnItemclickListener(IOnItemclickListener iOnItemclickListener) {
		this.iOnItemclickListener = iOnItemclickListener;
	}

	public ListAdapter getTabelAdapter() {
		return tabelAdapter;
	}

	public void setTabelAdapter(MainAdapter tabelAdapter) {
		this.tabelAdapter = tabelAdapter;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public int getVerticalSpacing() {
		return verticalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}


	public int getTabLabelGravity() {
		return tabLabelGravity;
	}

	public void setTabLabelGravity(int tabLabelGravity) {
		this.tabLabelGravity = tabLabelGravity;
	}
	public int getPressedDrawableResId() {
		return pressedDrawableResId;
	}

	public void setPressedDrawableResId(int pressedDrawableResId) {
		this.pressedDrawableResId = pressedDrawableResId;
	}

	public int getSelectedDrawableResId() {
		return selectedDrawableResId;
	}

	public void setSelectedDrawableResId(int selectedDrawableResId) {
		this.selectedDrawableResId = selectedDrawableResId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
