/*
 * Shows one channel's entries as a list, a grid or a swiped single-picture gallery, chosen from
 * the channel's view way. setAdapter takes the first data from the activity or search parser, or,
 * for template access points, from mParser through refershChannelList. Tapping a folder row pushes
 * its channel id onto the stack for the current access point, empties the accumulated rows and
 * downloads that channel through HandlerAsyncTask into a temp file. The handler parses that file,
 * and refershChannelList appends the page to the running totals before bindAdapter rebuilds the
 * adapter over them. An idle scroll requests the next page until currPageIndex reaches pageCount,
 * and tapping a content row opens ProductDetailActivity.
 */
package com.sysazo.huailai.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.ContentItemClassicGridAdapter;
import com.sysazo.huailai.adapter.ContentItemGridAdapter;
import com.sysazo.huailai.adapter.ContentItemListAdapter;
import com.sysazo.huailai.adapter.SinglePicBrowserAdapter;
import com.sysazo.huailai.bean.ChannelContentEntity;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.DetailStyleInfo;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.OneGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassicActivity extends TemplateActivity {
	private static final String TAG = "ClassicActivity";
	/**
	 * Both buttons come from the title layout inflated in loadTitleView; mapBtn is made visible
	 * only by bindAdapter, when a content row carries a location coordinate.
	 */
	private Button back,mapBtn;
	/**
	 * Arrow images of the single-picture layout, found in setSinglePicStyle and swapped by the
	 * gallery's selection listener to show which ends of the list are reached.
	 */
	private ImageView  scrLife, scrRight;
	/**
	 * Hold only the most recently parsed page, and are copied into the running totals below.
	 */
	List<ChannelEntity> channelList;
	List<ContentEntity> contentList;
	private boolean isShowMapBtn = false;
	/**
	 * Every folder row shown so far, across all loaded pages; click and selection positions from
	 * the list, grid and gallery index into this list or toatalContentList, depending on isDir.
	 */
	List<ChannelEntity> toatalChannelList;
	List<ContentEntity> toatalContentList;
	/**
	 * File that each HandlerAsyncTask download writes and the handler's SUCCESS branch reads back;
	 * reassigned on every download.
	 */
	private String tempPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The totals are created once here; later code empties them with clear() rather than
		// replacing them.
		toatalChannelList = new ArrayList<ChannelEntity>();
		toatalContentList = new ArrayList<ContentEntity>();
		
	}

	@Override
	protected void loadTitleView() {
		// Builds the title bar; whether back shows depends on how deep the navigation stack for
		// the current access point is.
		View title = LayoutInflater.from(mContext).inflate(
				R.layout.title_layout, null);
		back = (Button) title.findViewById(R.id.left_btn);
		mapBtn = (Button)title.findViewById(R.id.right_btn);
		back.setTextSize(DetailStyleInfo.textSize - 4);
		GradientDrawable gd = ColorGradient.getGradient(mContext,
				R.color.title_color, true);
		title.setBackgroundDrawable(gd);
		back.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
				.setDynamicBackGround(new int[]{R.drawable.back,R.drawable.back_hover}));
		// For activity and search access, back shows once MainActivityGroup holds more than one
		// view. For template access, the group's view stack must be non-empty and the template id
		// stack must hold more than one id, so a template stack of size 1 hides back. Any other
		// access point leaves the inflated visibility.
		if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
			if (MainActivityGroup.viewStack.size() > 1) {
				back.setVisibility(View.VISIBLE);
			} else {
				back.setVisibility(View.GONE);
			}
		} else if ("search_access".equalsIgnoreCase(mAccessPoint)) {
			if (MainActivityGroup.viewStack.size() > 1) {
				back.setVisibility(View.VISIBLE);
			} else {
				back.setVisibility(View.GONE);
			}
		} else if ("first_template".equalsIgnoreCase(mAccessPoint)) {
			if (TemplateFirstActivityGroup.viewStack.size() > 0
					&& TemplateActivity.getFirstTemplateStack().size() > 1) {
				back.setVisibility(View.VISIBLE);
			} else {
				back.setVisibility(View.GONE);
			}
		} else if ("second_template".equalsIgnoreCase(mAccessPoint)) {
			if (TemplateSecondActivityGroup.viewStack.size() > 0
					&& TemplateActivity.getSecondTemplateStack().size() > 1) {
				back.setVisibility(View.VISIBLE);
			} else {
				back.setVisibility(View.GONE);
			}
		} else if ("third_template".equalsIgnoreCase(mAccessPoint)) {
			if (TemplateThirdActivityGroup.viewStack.size() > 0
					&& TemplateActivity.getThirdTemplateStack().size() > 1) {
				back.setVisibility(View.VISIBLE);
			} else {
				back.setVisibility(View.GONE);
			}
		}
		// Back goes to the activity group that matches the access point; an unmatched access point
		// makes the tap do nothing.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
					MainActivityGroup.sendBackPopIntent();
				} else if ("search_access".equalsIgnoreCase(mAccessPoint)) {
					MainActivityGroup.sendBackPopIntent();
				} else if ("first_template".equalsIgnoreCase(mAccessPoint)) {
					TemplateFirstActivityGroup.sendBackPopIntent();
				} else if ("second_template".equalsIgnoreCase(mAccessPoint)) {
					TemplateSecondActivityGroup.sendBackPopIntent();
				} else if ("third_template".equalsIgnoreCase(mAccessPoint)) {
					TemplateThirdActivityGroup.sendBackPopIntent();
				}
			}
		});
		TextView titleText = (TextView) title.findViewById(R.id.title_text);
		titleText.setText(title_name);
		// The title height is 66 scaled by Tools.getComsterHeight for the device.
		contentLayout.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				Tools.getComsterHeight(66, mContext)));
		contentLayout.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void setListBrowseStyle() {
		// List rows are separated by the classic divider drawable.
		mLv.setDivider(mContext.getResources().getDrawable(
				R.drawable.classic_divide_line));
	}

	@Override
	protected void setGridBrowseStyle() {
		// Grid rows get no divider height.
		mGv.setDividerHeight(0);
	}

	@Override
	protected void setSinglePicStyle(View singlePicBrowser) {
		// Configures the shared single-picture layout for this style and keeps references to its
		// ads, gallery and arrows for bindAdapter and the selection listener.
		ScrollView myscrollview = (ScrollView) singlePicBrowser
				.findViewById(R.id.sing_pic_scrollview);
		topAd = (ImageView) singlePicBrowser.findViewById(R.id.top_ad);
		ImageView headerImg = (ImageView) singlePicBrowser
				.findViewById(R.id.header_img);
		LinearLayout block = (LinearLayout) singlePicBrowser
				.findViewById(R.id.block);
		ImageView divideLine = (ImageView) singlePicBrowser
				.findViewById(R.id.divide_line);
		ImageView divideLine_ = (ImageView) singlePicBrowser
				.findViewById(R.id.divide_line_);
		bottomAd = (ImageView) singlePicBrowser
				.findViewById(R.id.bottom_ad);
		mGallery = (OneGallery) singlePicBrowser
				.findViewById(R.id.mGallery);
		scrLife = (ImageView) singlePicBrowser
				.findViewById(R.id.left_pic);
		scrRight = (ImageView) singlePicBrowser
				.findViewById(R.id.right_pic);
		TextView digest = (TextView) singlePicBrowser
				.findViewById(R.id.digest);
		myscrollview.setBackgroundColor(Color.WHITE);
		// The top ad slot starts visible and the bottom one hidden; bindAdapter later hides the
		// slot it loads into before it starts the image download.
		topAd.setVisibility(View.VISIBLE);
		bottomAd.setVisibility(View.GONE);
		headerImg.setVisibility(View.GONE);
		block.setVisibility(View.VISIBLE);
		divideLine_.setVisibility(View.GONE);
		divideLine.setVisibility(View.VISIBLE);
		divideLine.setBackgroundResource(R.drawable.classic_divide_line);
		digest.setLines(1);
		// Gallery taps go through responseClickEvent, like list and grid taps, so a position means
		// the same index into the totals in every browse way.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				responseClickEvent(position);
			}
		});
	}

	@Override
	protected void setAdapter() {
		// Empty strings reach bindAdapter when the response has no ad.
		String listCategory = "";
		String imgUrl = "";
		String imgLink = "";

		if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
			// isDir is assigned inside the condition; it later decides whether click and selection
			// positions index toatalChannelList or toatalContentList.
			if (isDir = activityParser.getActiChannelList().isDir()) {
				channelList = activityParser.getActiChannelList()
						.getChannelList();
				toatalChannelList.addAll(channelList);
				listCategory = "channel_list";
			} else {
				contentList = activityParser.getActiChannelList()
						.getContentList();
				
				toatalContentList.addAll(contentList);
				listCategory = "content_list";
			}
			if (activityParser.getActiChannelList().getAd() != null) {
				imgUrl = activityParser.getActiChannelList().getAd()
						.getPicUrl();
				imgLink = activityParser.getActiChannelList().getAd()
						.getLinkUrl();
			}
			// After binding, the channel id is pushed onto homeStack; the search branch below does
			// the same.
			bindAdapter(listCategory, imgUrl, imgLink);
			homeStack.push(mChannelId);
		} else if ("search_access".equalsIgnoreCase(mAccessPoint)) {
			// Search results are always content rows, so isDir is forced false.
			isDir = false;
			contentList = activityParser.getActiChannelListbysearch()
					.getContentList();
			// An empty or null result appends nothing, but the adapter is still bound, over an
			// empty list.
			if (contentList != null && contentList.size() > 0) {
				if (toatalContentList != null) {
					toatalContentList.addAll(contentList);
				} else {
					toatalContentList = new ArrayList<ContentEntity>();
					toatalContentList.addAll(contentList);
				}
			}
			listCategory = "content_list";
			bindAdapter(listCategory, imgUrl, imgLink);
			homeStack.push(mChannelId);
		} else {
			// Template access points parse the already loaded mParser, which also sets totalCount,
			// currPageIndex and pageCount for paging.
			refershChannelList(mParser);
		}

	}

	@Override
	protected void setListener() {
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				responseClickEvent(position);
			}
		});
	}

	private void responseSlideEvent() {
		// Each selection shows the selected row's title and digest under the gallery.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String title = "";
				String digest = "";
				if (isDir) {
					title = toatalChannelList.get(position).getName();
					digest = toatalChannelList.get(position).getDigest();
				} else {
					title = toatalContentList.get(position).getTitle();
					digest = toatalContentList.get(position).getDigest();
				}
				// Arrow images mark whether more items lie to the left or right
				if (isDir) {
					// The last position switches the right arrow to right_pic_tag_ and the first
					// switches the left to lift_pic_tag_. A one-item list (size 1, position 0)
					// matches the last-item test first, so only the right arrow changes.
					if (toatalChannelList.size() - 1 == position) {
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag_);
					} else if (position == 0) {
						scrLife.setImageResource(R.drawable.lift_pic_tag_);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					} else {
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					}
				} else {
					if (toatalContentList.size() - 1 == position) {
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag_);
					} else if (position == 0) {
						scrLife.setImageResource(R.drawable.lift_pic_tag_);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					} else {
						scrLife.setImageResource(R.drawable.lift_pic_tag);
						scrRight.setImageResource(R.drawable.right_pic_tag);
					}
				}
				singleBroserTitle.setText(title);
				singleBroserDigest.setText(digest);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Folder taps drill into the child channel in place; content taps open the detail screen.
	 */
	private void responseClickEvent(int position) {
		if (isDir) {
			// Back becomes visible because a level is being pushed.
			back.setVisibility(View.VISIBLE);
			// Must run before downloadChannelList, because it resets currPageIndex to 1 and the
			// download puts currPageIndex into the request URL.
			pushChannelId(position);
			Tools.addProgressBar(mContext, 25, true);
			// The position indexes toatalChannelList, every page of the folder shown so far.
			downloadChannelList(toatalChannelList.get(position).getChannelId());
			// Safe to clear after starting the download, since the handler that appends the new
			// page runs on the main thread only after this method returns.
			clearList();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			// For search, the totals are filled from the search parser only while empty, then the
			// tapped row opens its detail.
			if ("search_access".equalsIgnoreCase(mAccessPoint)) {
				contentList = activityParser.getActiChannelListbysearch()
						.getContentList();
				// 结果只填入一次，再次点击不重复追加
				if (contentList != null && (toatalContentList == null || toatalContentList.isEmpty())) {
					if (toatalContentList != null) {
						toatalContentList.addAll(contentList);
					} else {
						toatalContentList = new ArrayList<ContentEntity>();
						toatalContentList.addAll(contentList);
					}
				}
				// The detail screen receives the content id, the entrance LIST_ACCESS and the row
				// title.
				Intent i = new Intent();
				i.setClass(mContext, ProductDetailActivity.class);
				i.putExtra("content_id",
						toatalContentList.get(position).getContentId());
				i.putExtra("access_entrance", "LIST_ACCESS");
				i.putExtra("title_name",
						toatalContentList.get(position).getTitle());
				startActivity(i);
			} else {
				Intent i = new Intent();
				i.setClass(mContext, ProductDetailActivity.class);
				i.putExtra("content_id",
						toatalContentList.get(position).getContentId());
				i.putExtra("access_entrance", "LIST_ACCESS");
				i.putExtra("title_name",
						toatalContentList.get(position).getTitle());
				startActivity(i);
			}
		}
	}

	/**
	 * Records the drilled-into channel on the id stack for the access point; search access pushes
	 * nothing.
	 */
	private void pushChannelId(int position) {
		currPageIndex = 1;// 换频道从第一页开始
		if ("first_template".equalsIgnoreCase(mAccessPoint)) {
			firstTemplateStack.push(toatalChannelList.get(position).getChannelId());
		} else if ("second_template".equalsIgnoreCase(mAccessPoint)) {
			secondTemplateStack.push(toatalChannelList.get(position).getChannelId());
		} else if ("third_template".equalsIgnoreCase(mAccessPoint)) {
			thirdTemplateStack.push(toatalChannelList.get(position).getChannelId());
		} else if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
			homeStack.push(toatalChannelList.get(position).getChannelId());
		}
	}

	/**
	 * Saves channelId in mChannelId so the retry view and scroll paging can re-request the same
	 * channel, and asks for page currPageIndex.
	 */
	private void downloadChannelList(int channelId) {
		mChannelId = channelId;
		String reqUrl = Tools.getHostUrl(mContext) + "method=get_channel"
				+ "&channel_id=" + channelId
				+ Tools.getJsonInterfaceBasicInfo(mContext)
				+ "&pagesize=" + PAGESIZE + "&pageindex="
				+ currPageIndex;
		// Every download writes the same temp file, and setSave(false) is passed to the task.
		tempPath = new StringBuilder(Tools.getRoot(mContext)).append("json/")
				.append("temp.js").toString();
		HandlerAsyncTask task = new HandlerAsyncTask(this, handler, tempPath);
		LogUtil.i("classicActivity--!!!!!!!!!", reqUrl);
		task.setSave(false);
		task.excute(reqUrl);
	}

	/**
	 * For every outcome the progress bar and loading view are removed and isDownloading is reset,
	 * so paging can trigger again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Tools.cancelProgressBar();
			hideLoadingView();
			isDownloading = false;
			switch (msg.what) {
			// Invalid URL, failure, no network and unknown codes each show a toast and overlay the
			// retry view.
			case HandlerAsyncTask.INVAILD:
				Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			case HandlerAsyncTask.FAILURE:
				Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			case HandlerAsyncTask.NO_NETWORK:
				Toast.makeText(mContext, "当前网络不可用,请检查网络状态",
						Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			case HandlerAsyncTask.SUCCESS:
				// On success the temp file written by the task is parsed and merged into the
				// display.
				JsonParser parser = new JsonParser(mContext, new File(tempPath));
				refershChannelList(parser);
				break;
			default:
				Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT)
						.show();
				refershDownload();
				break;
			}

		}
	};

	/**
	 * Overlays a full-screen tappable text over the activity; a tap hides it and repeats the
	 * request for mChannelId at the current currPageIndex.
	 */
	private void refershDownload() {
		final TextView reDownload = new TextView(mContext);
		reDownload.setText("点击此处  重新下载数据");
		reDownload.setTextSize(20);
		reDownload.setTextColor(Color.BLACK);
		reDownload.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addContentView(reDownload, layoutParams);
		reDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reDownload.setVisibility(View.GONE);
				downloadChannelList(mChannelId);
			}
		});
	}

	/**
	 * Takes totalCount and currPageIndex from the response, so paging follows the page number the
	 * server reports.
	 */
	private void refershChannelList(JsonParser parser) {
		ChannelContentEntity chanConEntity = parser.getChannelContent();
		totalCount = chanConEntity.getTotalCount();
		currPageIndex = chanConEntity.getCurrPage();
		// Page count rounds up at PAGESIZE (9) per page, the pagesize sent in the request URL.
		// E.g. totalCount 20 gives 20 % 9 = 2, so 20 / 9 + 1 = 3 pages; 18
		// gives exactly 2.
		pageCount = (totalCount % PAGESIZE) == 0 ? (totalCount / PAGESIZE)
				: (totalCount / PAGESIZE + 1);
		String listCategory = "";

		String adImgUrl = "";
		String adImgLink = "";
		// Folder pages are always shown as a list, whatever view way the response gives.
		if (isDir = chanConEntity.isDir()) {
			mCurrBrowseWay = "list";
			channelList = chanConEntity.getChannelList();
			// Each page is appended to the rows already shown; clearList empties them when the
			// user opens another channel.
			toatalChannelList.addAll(channelList);
			listCategory = "channel_list";
		} else {
			LogUtil.i("ClassicActivity 不是目录:显示方式为--",
					chanConEntity.getViewWay() + "");
			// viewWay 0-大图 1-列表 2-单图
			if (chanConEntity.getViewWay() == 0) {
				mCurrBrowseWay = "grid";
			} else if (chanConEntity.getViewWay() == 2) {
				mCurrBrowseWay = "single";
			} else {
				mCurrBrowseWay = "list";
			}
			contentList = chanConEntity.getContentList();
			// An empty page appends nothing but still triggers a rebind below.
			if (contentList != null && toatalContentList != null
					&& contentList.size() != 0) {
				toatalContentList.addAll(contentList);
			}
			listCategory = "content_list";
		}

		// With no ad the URL and link stay empty strings.
		if (chanConEntity.getAd() != null) {
			adImgUrl = chanConEntity.getAd().getPicUrl();
			adImgLink = chanConEntity.getAd().getLinkUrl();
		}
		bindAdapter(listCategory, adImgUrl, adImgLink);
	}

	/**
	 * Creates a new adapter on every call over the full totals, so each loaded page rebuilds the
	 * visible view from the first row.
	 */
	private void bindAdapter(String listCategory, String imgUrl,
			String adImgLink) {
		if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
			listBrowser();
			ContentItemListAdapter adapter = new ContentItemListAdapter(
					mContext,"classic");
			adapter.setListCategory(listCategory);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			// Any content row whose coordinate string is longer than one character sets map type
			// 2, shares the totals through ConfigInfo and shows mapBtn. A coordinate of "" or "0"
			// does not qualify.
			for(ContentEntity content : toatalContentList){
				if(content.getLoctionCoordinate().length() > 1){
			ConfigInfo.maptype = 2;
			Log.e(TAG, "ContentEntity  :  "+content.getLoctionCoordinate());
			ConfigInfo.toatalContentList = toatalContentList;
			mapBtn.setVisibility(View.VISIBLE);
			mapBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The map screen is opened with isDir false and the current access point.
					Intent i = new Intent();
					i.putExtra("isDir", false);
					i.putExtra("mAccessPoint", mAccessPoint);
					i.setClass(mContext, MapListLocationActivity.class);
					startActivity(i);
				}
			});
			}
			}
			// The activity itself listens for scroll state, which drives onScrollStateChanged
			// paging.
			mLv.setOnScrollListener(this);
			setListLoaingTip(mLv, adapter);
			adapter.notifyDataSetChanged();
			mLv.setAdapter(adapter);
		} else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
			// GridView 加载分页效果
			GridBrowser();
			ContentItemGridAdapter adapter = new ContentItemGridAdapter(
					mContext, Tools.getAppStyle(mContext));
			adapter.setListCategory(listCategory);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			adapter.setItemClickListener(this);
			// The grid uses the same scroll paging and sends item taps to onGridItemClick.
			mGv.setOnScrollListener(this);
			setGridLoadingTip(mGv, adapter);
			mGv.setCustomerStateAdapter(adapter);
			adapter.notifyDataSetChanged();
			mGv.show();
		} else {
			// The single-picture layout is set up before responseSlideEvent, because the listener
			// needs mGallery.
			singlePicBrowser();
			responseSlideEvent();
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter(
					Tools.getAppStyle(mContext), mContext);
			adapter.setListCategory(listCategory);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			mGallery.setAdapter(adapter);
			// The "note" app style loads the ad into the bottom slot; every other style uses the
			// top slot.
			if ("note".equalsIgnoreCase(Tools.getAppStyle(mContext))) {
				if (bottomAd != null) {
					bottomAd.setVisibility(View.GONE);
					adOutLink(bottomAd, adImgLink);
					Tools.downloadImg(bottomAd, imgUrl, mContext);
				}
			} else {
				if (topAd != null) {
					topAd.setVisibility(View.GONE);
					adOutLink(topAd, adImgLink);
					Tools.downloadImg(topAd, imgUrl, mContext);
				}
			}
		}
		// adImg, when present, gets the same ad URL and link.
		if (adImg != null) {
			adImg.setVisibility(View.GONE);
			adOutLink(adImg, adImgLink);
			Tools.downloadImg(adImg, imgUrl, mContext);
		}

	}

	/**
	 * Empties both totals and installs an empty adapter for the current browse way, so old rows
	 * vanish while the next channel downloads.
	 */
	private void clearList() {
		if (toatalChannelList != null) {
			toatalChannelList.clear();
		}
		if (toatalContentList != null) {
			toatalContentList.clear();
		}
		if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
			ContentItemListAdapter adapter = new ContentItemListAdapter(
					mContext,"classic");
			adapter.setListCategory(null);
			// Only the list animates, sliding in from the left.
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.push_left_in);
			mLv.startAnimation(animation);
			mLv.setAdapter(adapter);
		} else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
			// The grid's empty state uses ContentItemClassicGridAdapter, while bindAdapter fills
			// the grid with ContentItemGridAdapter.
			ContentItemClassicGridAdapter adapter = new ContentItemClassicGridAdapter(
					mContext);
			adapter.setListCategory(null);
			mGv.setCustomerStateAdapter(adapter);
			mGv.show();
		} else {
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter(
					Tools.getAppStyle(mContext), mContext);
			adapter.setListCategory(null);
			mGallery.setAdapter(adapter);
		}

	}

	@Override
	public void onGridItemClick(int position) {
		// Grid taps share the list's click handling, indexing the same totals.
		responseClickEvent(position);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only SCROLL_STATE_IDLE triggers a load. With pageCount 3 and currPageIndex 1, two idle
		// scrolls request pages 2 and 3, and later ones do nothing.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Load the next page once scrolling stops
			if (!"search_access".equalsIgnoreCase(mAccessPoint)
					&& currPageIndex < pageCount && !isDownloading) {
				displayLoading();
				currPageIndex++;
				downloadChannelList(mChannelId);
				// isDownloading stays true until the handler receives a result, which blocks
				// further page requests until the response arrives.
				isDownloading = true;
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime for a garbage collection after the activity is destroyed.
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Plays the push-left transition whenever the activity pauses.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
