/*
 * Shows a channel's subchannels or its contents with crystal-styled drawables, as a list, a grid
 * or a single-picture gallery chosen by mCurrBrowseWay. setAdapter and refershChannelList both
 * append parsed data to the two cumulative lists and then call bindAdapter, which gives those same
 * lists to a fresh adapter. Tapping a directory pushes its id on the stack for mAccessPoint and
 * downloads that channel through HandlerAsyncTask into a temp file; handler parses the file and
 * rebinds. Scrolling to idle fetches the next page. Back pops the stack and reloads the parent, or
 * closes the screen.
 */
package com.sysazo.huailai.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.ContentItemGridAdapter;
import com.sysazo.huailai.adapter.ContentItemListAdapter;
import com.sysazo.huailai.adapter.SinglePicBrowserAdapter;
import com.sysazo.huailai.bean.ChannelContentEntity;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.DetailStyleInfo;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.OneGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrystalBlueActivity extends TemplateActivity{
	/**
	 * Location of json/temp.js under the app root. It is reassigned on each download and read back
	 * by handler on SUCCESS, so every download writes to and parses from the same file.
	 */
	String tempPath = "";
	List<ChannelEntity> channelList;
	List<ContentEntity> contentList;
	/**
	 * Holds the channels of every page loaded so far. Adapters receive this list itself, so click
	 * and selection positions index straight into it. clearList empties it before another channel
	 * is shown.
	 */
	List<ChannelEntity> toatalChannelList;
	List<ContentEntity> toatalContentList;
	/**
	 * Left and right arrow images in the single-picture view. responseSlideEvent swaps their
	 * drawables to show which ends of the gallery are reached.
	 */
	private ImageView scrLife;
	private ImageView scrRight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lists must exist before the first data arrives, because setAdapter and
		// refershChannelList add to them without checking for null.
		toatalChannelList  = new ArrayList<ChannelEntity>();
		toatalContentList = new ArrayList<ContentEntity>();
	}
	@Override
	protected void loadTitleView(){
		LayoutInflater lf = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleView = lf
				.inflate(R.layout.crystal_title_layout, null);
		TextView back = (TextView) titleView.findViewById(R.id.left_btn);
		// The back button text is four units smaller than DetailStyleInfo.textSize.
		back.setTextSize(DetailStyleInfo.textSize - 4);
		back.setVisibility(View.VISIBLE);
		titleView.setBackgroundResource(R.drawable.crystal_title_bg);
		//回复bTn背景设置
		back.setBackgroundDrawable(new Selector().new BackGroundView(
				mContext).setDynamicBackGround(new int[] {
						R.drawable.crystal_back,
						R.drawable.crystal_back }));
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int size = 0;
				// Only the three template access points pop here, and only while their stack holds
				// more than one id. For any other access point size stays 0, so back closes the
				// screen.
				if("first_template".equalsIgnoreCase(mAccessPoint)){
					size = firstTemplateStack.size();
					if(size >1 ){
						firstTemplateStack.pop();
					}
				}else if("second_template".equalsIgnoreCase(mAccessPoint)){
					size = secondTemplateStack.size();
					if(size >1 ){
						secondTemplateStack.pop();
					}
				}else if("third_template".equalsIgnoreCase(mAccessPoint)){
					size = thirdTemplateStack.size();
					if(size >1 ){
						thirdTemplateStack.pop();
					}					
				}
				// size holds the stack size from before the pop. With two ids, one pop leaves the
				// parent on top, and getChannelId runs before mChannelId is passed to
				// downloadChannelList.
				if (size > 1) {//栈中元素大于1，则重新下载数据
					getChannelId();//获取频道Id
					hideAdView();
					hideLoadingView();//隐藏loading数据
					clearList();//清空列表
					// The single-picture view is taken out of contentLayout before the parent
					// channel is rebound.
					contentLayout.removeView(singlePicBrowser);
					Tools.addProgressBar(mContext,25, true);//添加进度条
					//根据频道Id下载数据
					downloadChannelList(mChannelId);
				}else{
					finish();
				}
			}
		});
		TextView titlText = (TextView) titleView.findViewById(R.id.title_text);
		titlText.setText(title_name);
		// The title bar fills the width, and its height comes from Tools.getComsterHeight(66,
		// mContext).
		contentLayout.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Tools.getComsterHeight(66, mContext)));
		contentLayout.setBackgroundResource(R.drawable.crystal_bg);
	}

	
	//设置list浏览风格
	@Override
	protected void setListBrowseStyle(){
		mLv.setDivider(mContext.getResources().getDrawable(R.drawable.crystal_divide_line));
	}

	//设置网格浏览风格
	@Override
	protected void setGridBrowseStyle(){
		mGv.setDividerHeight(0);
	}
	
	//设置单张浏览风格
	@Override
	protected void setSinglePicStyle(View sigPic){
		// Looks up the single-picture views. topAd, bottomAd and mGallery are inherited fields
		// that bindAdapter later reads, so this must run before a single-style bind.
		ScrollView myscrollview = (ScrollView)sigPic.findViewById(R.id.sing_pic_scrollview);
		topAd = (ImageView)sigPic.findViewById(R.id.top_ad);
		ImageView headerImg = (ImageView)sigPic.findViewById(R.id.header_img);
		LinearLayout block = (LinearLayout)sigPic.findViewById(R.id.block);
		ImageView divideLine = (ImageView)sigPic.findViewById(R.id.divide_line);
		ImageView divideLine_ = (ImageView)sigPic.findViewById(R.id.divide_line_);
		bottomAd = (ImageView)sigPic.findViewById(R.id.bottom_ad);
		mGallery = (OneGallery)sigPic.findViewById(R.id.mGallery);
		scrLife = (ImageView)sigPic.findViewById(R.id.left_pic);
		scrRight = (ImageView)sigPic.findViewById(R.id.right_pic);
		TextView digest = (TextView)sigPic.findViewById(R.id.digest);
		myscrollview.setBackgroundResource(R.drawable.crystal_bg);
		topAd.setVisibility(View.VISIBLE);
		bottomAd.setVisibility(View.GONE);
		headerImg.setVisibility(View.GONE);
		block.setVisibility(View.VISIBLE);
		divideLine_.setVisibility(View.GONE);
		divideLine.setVisibility(View.VISIBLE);
		divideLine.setBackgroundResource(R.drawable.crystal_divide_line);
		digest.setLines(2);
		// Gallery taps go to the same responseClickEvent as list and grid taps, so the three views
		// handle clicks the same way.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				responseClickEvent(position);
			}
			
		});
	}
	
	@Override
	protected void setAdapter(){
		// Both ad strings stay empty when the parsed data carries no ad.
		String imgInfo = "";
		String imgLink = "";
		String listCategory;
		//若为目录,则加载此目录下的所有子目录,否则加载此列表下的内容
		if(isDir = mParser.getChannelContent().isDir()){
			channelList = mParser.getChannelContent().getChannelList();
			listCategory = "channel_list";
			toatalChannelList.addAll(channelList);
		}else{
			contentList = mParser.getChannelContent().getContentList();
			listCategory = "content_list";
			if(toatalChannelList!=null)
				toatalContentList.addAll(contentList);
		}
	    //获取广告数据
		if(mParser.getChannelContent().getAd()!=null){
			imgInfo = mParser.getChannelContent().getAd().getPicUrl();
			imgLink = mParser.getChannelContent().getAd().getLinkUrl();
		}
		bindAdapter(listCategory, imgInfo, imgLink);
	}
	/**
	 * Picks the view by mCurrBrowseWay: "list", "grid", or anything else for the single gallery.
	 * Each branch passes the cumulative lists, not just the latest page, so after two pages of ten
	 * items the adapter shows twenty.
	 */
	private void bindAdapter(String listCategory,String imgInfo,String adImgLink){
		if("list".equalsIgnoreCase(mCurrBrowseWay)){//列表风格
			ContentItemListAdapter chanAdapter = new ContentItemListAdapter(mContext,"blue");
			listBrowser();
			//设置标志,用来确定item样式
			chanAdapter.setListCategory(listCategory);
			chanAdapter.setChannelList(toatalChannelList);
			chanAdapter.setContentList(toatalContentList);
			
			// Registering this activity as the scroll listener lets onScrollStateChanged request
			// further pages.
			mLv.setOnScrollListener(this);
			setListLoaingTip(mLv,chanAdapter);//添加显示加载数据提示
			chanAdapter.notifyDataSetChanged();
			mLv.setAdapter(chanAdapter);
		}else if("grid".equalsIgnoreCase(mCurrBrowseWay)){//网格风格
			GridBrowser();
			ContentItemGridAdapter chanAdapter = new ContentItemGridAdapter(mContext,"blue");
			//设置标志,用来确定item布局
			chanAdapter.setListCategory(listCategory);
			
			chanAdapter.setChannelList(toatalChannelList);
			chanAdapter.setContentList(toatalContentList);
		    chanAdapter.setItemClickListener(this);
			
			mGv.setOnScrollListener(this);
			setGridLoadingTip(mGv,chanAdapter);//添加显示加载数据提示
			mGv.setCustomerStateAdapter(chanAdapter);
			chanAdapter.notifyDataSetChanged();
			mGv.show();
		}else{//单张风格
			singlePicBrowser();
			//判断滑动信息
			responseSlideEvent();
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter(Tools.getAppStyle(mContext),mContext);
			//传递浏览单张图片标志
			adapter.setListCategory(listCategory);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
		
			mGallery.setAdapter(adapter);
			//隐藏广告控件
			//设置广告
			if("note".equalsIgnoreCase(Tools.getAppStyle(mContext))){
				if(bottomAd!=null){
					bottomAd.setVisibility(View.GONE);
					//广告外链
					adOutLink(bottomAd, adImgLink);
					//设置广告信息
					Tools.downloadImg(bottomAd, imgInfo,mContext);//设置广告信息
				}
			}else{
				if(null!=topAd){
					topAd.setVisibility(View.GONE);
					//广告外链
					adOutLink(topAd, adImgLink);
					//设置广告信息
					Tools.downloadImg(topAd, imgInfo,mContext);//设置广告信息
				}
			}
		}
		//绑定广告
		if(null!=adImg){
			adImg.setVisibility(View.GONE);
			//广告外链
			adOutLink(adImg, adImgLink);
			//设置广告信息
			Tools.downloadImg(adImg, imgInfo,mContext);//设置广告信息
		}
	}
	//清空列表
	private void clearList(){
		//清空列表信息
		if(toatalChannelList!=null)
			toatalChannelList.clear();
		// Both cumulative lists are emptied. Then a new adapter with a null category replaces the
		// current one in the view that mCurrBrowseWay selects, so no items stay visible while the
		// next channel loads.
		if(toatalContentList!=null)
			toatalContentList.clear();
		//清空数据
		if("list".equalsIgnoreCase(mCurrBrowseWay)){
			ContentItemListAdapter  chanAdapter = new ContentItemListAdapter(mContext,"blue");
			chanAdapter.setListCategory(null);
			mLv.setAdapter(chanAdapter);
		}else if("grid".equalsIgnoreCase(mCurrBrowseWay)){
			ContentItemGridAdapter chanGvAdapter = new ContentItemGridAdapter(mContext,"blue");
			chanGvAdapter.setListCategory(null);
			mGv.setCustomerStateAdapter(chanGvAdapter);
			mGv.show();
		}else{
			//清空列表信息
			SinglePicBrowserAdapter  adapter = new SinglePicBrowserAdapter("blue",mContext);
			adapter.setListCategory(null);
			mGallery.setAdapter(adapter);
		}
	}
	//滑动事件
	private void responseSlideEvent(){
		// Shows the title and digest for the selected position from the list isDir selects, and
		// sets the arrow drawables. With three items, position 0 gets lift_pic_tag_, position 2
		// gets right_pic_tag_, and position 1 gets both plain tags. With a single item, the
		// last-item branch is tested first and wins.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			//滑动监听
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String title = "";
				String digest = "";
				if(isDir){
					title = toatalChannelList.get(position).getName();
					digest = toatalChannelList.get(position).getDigest();
				}else{
					title = toatalContentList.get(position).getTitle();
					digest = toatalContentList.get(position).getDigest();
				}
				if(isDir){
					if(toatalChannelList.size()-1  == position){
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag_);
					}else if(position == 0){
						scrLife.setImageResource(R.drawable.lift_pic_tag_);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					}else{
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					}
				}else{
					if(toatalContentList.size()-1 == position){
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag_);
					}else if(position == 0){
						scrLife.setImageResource(R.drawable.lift_pic_tag_);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					}else{
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					}
				}
				
				singleBroserTitle.setText(title);
				singleBroserDigest.setText(digest);
			}

			//不可见item
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
	}
	@Override
	protected void setListener(){
		// Only list taps are wired here. Grid taps reach onGridItemClick through
		// setItemClickListener(this) in bindAdapter.
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				responseClickEvent(position);
			}
		});
	}
	
	//listView和网格点击事件
	private void responseClickEvent(int position){
		// The channel id argument is read from toatalChannelList before clearList empties that
		// list, so these two calls must stay in this order.
		if (isDir) {//点击目录,加载此目录下的所有子目录
			//将当前频道或目录的id压入栈
			pushChannelId(position);//将子目录的ID压入栈
			Tools.addProgressBar(mContext,25, true);//添加进度条
			//根据频道Id下载数据
			downloadChannelList(toatalChannelList.get(position).getChannelId());	
			clearList();
		} else {// 点击内容进入详情界面
			// A content item opens ProductDetailActivity with its id and title, marked as reached
			// through "LIST_ACCESS".
			Intent i = new Intent();
			i.setClass(mContext,ProductDetailActivity.class);
			i.putExtra("content_id",toatalContentList.get(position).getContentId());
			i.putExtra("access_entrance", "LIST_ACCESS");
			i.putExtra("title_name", toatalContentList.get(position).getTitle());
			startActivity(i);
		}
	}
	
	/**
	 * Pushes onto the stack that matches mAccessPoint. "activies_access" uses homeStack, which the
	 * back handlers never pop. Any other access point pushes nothing.
	 */
	private void pushChannelId(int position){
		currPageIndex = 1;// 换频道从第一页开始
		if("first_template".equalsIgnoreCase(mAccessPoint)){
			//将当前频道或目录的id压入栈
			firstTemplateStack.push(toatalChannelList.get(position)
					.getChannelId());
		}else if("second_template".equalsIgnoreCase(mAccessPoint)){
			//将当前频道或目录的id压入栈
			secondTemplateStack.push(toatalChannelList.get(position)
					.getChannelId());
		}else if("third_template".equalsIgnoreCase(mAccessPoint)){
			//将当前频道或目录的id压入栈
			thirdTemplateStack.push(toatalChannelList.get(position)
					.getChannelId());	
		}else if("activies_access".equalsIgnoreCase(mAccessPoint)){
			//将当前频道或目录的id压入栈
			homeStack.push(toatalChannelList.get(position)
					.getChannelId());	
		}
	}
	//下载数据
	private void downloadChannelList(int channelId){
		//设置频道id
		mChannelId = channelId;
		// For channel 7 on page 2, the query contains "method=get_channel&channel_id=7", then the
		// basic interface info, then "&pagesize=" + PAGESIZE + "&pageindex=2".
		String channel_url = Tools.getHostUrl(mContext)
				+ "method="+"get_channel" + "&channel_id="
				+ channelId + Tools.getJsonInterfaceBasicInfo(mContext)
				+"&pagesize="+PAGESIZE+"&pageindex="
				+currPageIndex;
		// Every download uses the same temp.js path and sets setSave(false).
		tempPath = new StringBuilder(Tools.getRoot(mContext)).append("json/").append("temp.js").toString();
		HandlerAsyncTask httpAsynTask = new HandlerAsyncTask(this,
				handler,tempPath);
		LogUtil.i("classicActivity--", channel_url);
		httpAsynTask.setSave(false);
		httpAsynTask.excute(channel_url);
	}
	
	/**
	 * Every result first cancels the progress bar, hides the loading view and clears
	 * isDownloading, so paging can resume even after a failure. Only SUCCESS parses tempPath.
	 * Every other code shows a toast and offers a retry.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Tools.cancelProgressBar();
			hideLoadingView();//隐藏loading数据
			isDownloading = false;//标志
			switch (msg.what) {
			case HandlerAsyncTask.SUCCESS:
				JsonParser parser = new JsonParser(mContext, new File(tempPath));
				refershChannelList(parser);
				break;
			case HandlerAsyncTask.NO_NETWORK:
				Toast
						.makeText(mContext, "当前网络不可用,请检查网络状态", Toast.LENGTH_SHORT)
						.show();
				refershDownload();
				break;
			case HandlerAsyncTask.INVAILD:
				Toast.makeText(mContext, "无效的下载地址",
						Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			case HandlerAsyncTask.FAILURE:
				Toast.makeText(mContext, "数据下载失败,请重试",
						Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			default:
				Toast.makeText(mContext, "数据下载失败,请重试",
						Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			}
		}

	};
	//重新下载数据界面
	private void refershDownload() {
		// Lays a full-screen tappable text over the activity. Tapping it hides the text and
		// downloads mChannelId again, with currPageIndex left unchanged.
		TextView tv = new TextView(mContext);
		tv.setText("点击此处  重新下载数据");
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addContentView(tv, layoutParams);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv.setVisibility(View.GONE);
				downloadChannelList(mChannelId);
			}
		});
	}

	// 刷新频道列表
	private void refershChannelList(JsonParser parser) {
		// Takes the total count and current page from the response. pageCount is rounded up: if
		// PAGESIZE were 10 and totalCount 25, then 25 % 10 = 5, so pageCount = 2 + 1 = 3.
		ChannelContentEntity chanConEntity = parser.getChannelContent();
		//总数据条数
		totalCount = chanConEntity.getTotalCount();
		//当前数据页
		currPageIndex = chanConEntity.getCurrPage();
		//分页数
		pageCount = totalCount%PAGESIZE == 0? totalCount/PAGESIZE : totalCount/PAGESIZE + 1;
		String imgInfo = "";
		String imgLink = "";
		String listCategory;
		
		//若为目录,则加载此目录下的所有子目录,否则加载此列表下的内容
		if(isDir =chanConEntity.isDir()){
			// A directory is always shown as a list. Content uses viewWay 0 for grid, 2 for single
			// picture, and anything else for list. New items are appended, so each page extends
			// what is already shown.
			mCurrBrowseWay = "list";
			channelList = chanConEntity.getChannelList();
			//添加子目录
			toatalChannelList.addAll(channelList);
			
			listCategory = "channel_list";
		}else{
			if(chanConEntity.getViewWay() == 0){
				mCurrBrowseWay = "grid";
			}else if(chanConEntity.getViewWay() == 2){
				mCurrBrowseWay = "single";
			}else
                mCurrBrowseWay = "list";
			contentList = chanConEntity.getContentList();
			//添加内容
			toatalContentList.addAll(contentList);
			listCategory = "content_list";
		}
		
	    //获取广告数据
		if(chanConEntity.getAd()!=null){
			imgInfo = chanConEntity.getAd().getPicUrl();
			imgLink = chanConEntity.getAd().getLinkUrl();
		}
		
		//绑定数据
		bindAdapter(listCategory, imgInfo, imgLink);
	}

	/**
	 * Grid taps share the list's click handling.
	 */
	@Override
	public void onGridItemClick(int position) {
		responseClickEvent(position);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads the next page only when scrolling stops, pages remain and no download is
				// pending. With pageCount 3 and currPageIndex 1, the request is for page 2; at
				// page 3 nothing more is requested. isDownloading stays set until handler receives
				// a result.
				if(currPageIndex <pageCount && !isDownloading){//isDownloading标志 判断当前数据是否下载完毕
					//显示加载布局
					displayLoading();
					currPageIndex += 1;
					downloadChannelList(mChannelId);
					//未下载完毕，不再下载
					isDownloading =true;
				}
			break;
			default:break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	//响应按键事件
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Mirrors the title back button. When a parent channel is reloaded, it returns false
		// without calling super. Otherwise it finishes and still passes the key to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			int size = 0;
			if("first_template".equalsIgnoreCase(mAccessPoint)){
				size = firstTemplateStack.size();
				if(size >1 ){
					firstTemplateStack.pop();
				}
			}else if("second_template".equalsIgnoreCase(mAccessPoint)){
				size = secondTemplateStack.size();
				if(size >1 ){
					secondTemplateStack.pop();
				}
			}else if("third_template".equalsIgnoreCase(mAccessPoint)){
				size = thirdTemplateStack.size();
				if(size >1 ){
					thirdTemplateStack.pop();
				}					
			}
			if (size > 1) {//栈中元素大于1，则重新下载数据
				getChannelId();//获取频道Id
				hideAdView();
				hideLoadingView();//隐藏loading数据
				clearList();//清空列表
				contentLayout.removeView(singlePicBrowser);
				Tools.addProgressBar(mContext,25, true);//添加进度条
				//根据频道Id下载数据
				downloadChannelList(mChannelId);
				return false;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
