/*
 * Shows a channel's entries as a list, a grid or a one-picture gallery, with a Winphone title bar
 * and divider style, using state inherited from TemplateActivity such as mParser, the views, the
 * paging fields and the per-entry back stacks. setAdapter takes the first parsed page, and
 * bindAdapter builds the adapter for mCurrBrowseWay over the accumulated toatalChannelList and
 * toatalContentList. Tapping a channel pushes its id, clears the lists and downloads that channel
 * to a temporary JSON file; the handler parses it and refershChannelList rebinds. When scrolling
 * stops, the next page is fetched, and Back pops one stack level and reloads, or finishes.
 */
package com.sysazo.huailai.ui;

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
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.OneGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WinphoneActivity extends TemplateActivity {
	/**
	 * Accumulates channel entries across pages. Click and selection positions index into this
	 * list, so it must hold exactly what the bound adapter shows.
	 */
	private List<ChannelEntity> toatalChannelList;
	/**
	 * Holds only the most recently parsed page, which is appended to the total list.
	 */
	private List<ChannelEntity> channelList;
	/**
	 * The download writes this file and the handler parses it on SUCCESS; downloadChannelList sets
	 * it before each task starts.
	 */
	String tempPath = "";

	/**
	 * Same role as toatalChannelList, for content entries; only one of the two is read, chosen by
	 * isDir.
	 */
	private List<ContentEntity> toatalContentList;
	private List<ContentEntity> contentList;

	/**
	 * Arrow images beside the gallery; responseSlideEvent swaps their drawables to mark the first
	 * and last items.
	 */
	private ImageView scrLife;
	private ImageView scrRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both lists are created only once. Later pages are appended and clearList only empties
		// them, so every adapter is handed these same list objects.
		toatalChannelList = new ArrayList<ChannelEntity>();
		toatalContentList = new ArrayList<ContentEntity>();
	}

	@Override
	protected void loadTitleView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.winphone_title_layout, null);
		view.setBackgroundColor(mContext.getResources().getColor(
				R.color.winphone));
		TextView titleTxt = (TextView) view.findViewById(R.id.winph_title);
		titleTxt.setText(title_name);

		contentLayout.setBackgroundColor(Color.WHITE);
		// The title bar height comes from Tools.getComsterHeight(66, mContext) rather than a fixed
		// pixel count.
		contentLayout.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Tools.getComsterHeight(66,
						mContext)));
		contentLayout.setBackgroundColor(Color.WHITE);
	}

	protected void setListBrowseStyle() {
		mLv.setDivider(mContext.getResources().getDrawable(
				R.drawable.winphone_item_divide_line));
	}

	protected void setGridBrowseStyle() {
		mGv.setDividerHeight(0);
	}

	protected void setSinglePicStyle(View singlePicBrowser) {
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
		bottomAd = (ImageView) singlePicBrowser.findViewById(R.id.bottom_ad);
		mGallery = (OneGallery) singlePicBrowser.findViewById(R.id.mGallery);
		scrLife = (ImageView) singlePicBrowser.findViewById(R.id.left_pic);
		scrRight = (ImageView) singlePicBrowser.findViewById(R.id.right_pic);
		TextView digest = (TextView) singlePicBrowser.findViewById(R.id.digest);
		// 滚动条的背景色
		myscrollview.setBackgroundColor(Color.WHITE);

		topAd.setVisibility(View.VISIBLE);
		bottomAd.setVisibility(View.GONE);

		headerImg.setVisibility(View.GONE);
		block.setVisibility(View.VISIBLE);
		// 内容的线条设置
		divideLine_.setVisibility(View.GONE);
		divideLine.setVisibility(View.VISIBLE);
		divideLine.setBackgroundResource(R.drawable.winphone_item_divide_line);
		digest.setLines(2);

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				responseClickEvent(position);
			}

		});
	}

	protected void setAdapter() {
		String category;
		String adImgUrl = "";
		String adImgLink = "";
		// The assignment in the condition updates the isDir field, which the click and selection
		// handlers later read to decide which list a position refers to.
		if (isDir = mParser.getChannelContent().isDir()) {
			channelList = mParser.getChannelContent().getChannelList();
			category = "channel_list";
			toatalChannelList.addAll(channelList);
		} else {
			contentList = mParser.getChannelContent().getContentList();
			category = "content_list";
			toatalContentList.addAll(contentList);
		}

		// The ad is optional; without one, the URL and link stay empty strings.
		if (mParser.getChannelContent().getAd() != null) {
			adImgUrl = mParser.getChannelContent().getAd().getPicUrl();
			adImgLink = mParser.getChannelContent().getAd().getLinkUrl();
		}

		bindAdapter(category, adImgUrl, adImgLink);
	}

	private void bindAdapter(String category, String adImgUrl, String adImgLink) {
		// Any browse way other than list or grid, including null, falls through to the
		// single-picture gallery.
		if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
			listBrowser();
			ContentItemListAdapter adapter = new ContentItemListAdapter(
					mContext, "winphone");
			adapter.setListCategory(category);
			// Both lists are handed over; the category string tells the adapter which of them to
			// render.
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			mLv.setOnScrollListener(this);
			setListLoaingTip(mLv, adapter);
			adapter.notifyDataSetChanged();
			mLv.setAdapter(adapter);
		} else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
			GridBrowser();
			ContentItemGridAdapter adapter = new ContentItemGridAdapter(
					mContext, "winphone");
			adapter.setListCategory(category);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			adapter.setItemClickListener(this);
			mGv.setOnScrollListener(this);
			setGridLoadingTip(mGv, adapter);
			mGv.setCustomerStateAdapter(adapter);
			adapter.notifyDataSetChanged();
			mGv.show();
		} else {
			singlePicBrowser();
			// Registered so that the title, digest and arrows follow the item centred in the
			// gallery.
			responseSlideEvent();
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter(
					Tools.getAppStyle(mContext), mContext);
			adapter.setListCategory(category);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			mGallery.setAdapter(adapter);

			// The note style puts the ad in the bottom slot and every other style uses the top
			// slot. The ad view is hidden here, then wired to its link and given its picture.
			if ("note".equalsIgnoreCase(Tools
					.getAppStyle(mContext))) {
				if (bottomAd != null) {
					bottomAd.setVisibility(View.GONE);
					adOutLink(bottomAd, adImgLink);
					Tools.downloadImg(bottomAd, adImgUrl, mContext);
				}
			} else {
				if (topAd != null) {
					topAd.setVisibility(View.GONE);
					adOutLink(topAd, adImgLink);
					Tools.downloadImg(topAd, adImgUrl, mContext);
				}
			}
		}

		// adImg belongs to the base class and is handled for all three browse ways.
		if (adImg != null) {
			adImg.setVisibility(View.GONE);
			adOutLink(adImg, adImgLink);
			Tools.downloadImg(adImg, adImgUrl, mContext);
		}
	}

	private void responseSlideEvent() {
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String title = null;
				String digest = null;
				if (isDir) {
					title = toatalChannelList.get(position).getName();
					digest = toatalChannelList.get(position).getDigest();
				} else {
					title = toatalContentList.get(position).getTitle();
					digest = toatalContentList.get(position).getDigest();
				}

				// At the last position the right arrow uses the right_pic_tag_ drawable, and at
				// position 0 the left arrow uses lift_pic_tag_. For example, with three items,
				// position 2 changes the right arrow and position 0 changes the left. With a
				// single item, position 0 is also the last position, so the first branch wins.
				if (isDir) {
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

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Only list taps are wired here. Grid taps arrive through onGridItemClick, and gallery taps
	 * through the listener set in setSinglePicStyle.
	 */
	protected void setListener() {
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				responseClickEvent(position);
			}

		});
	}

	private void responseClickEvent(int position) {
		// A tapped channel drills down in place, while a tapped content item opens the detail
		// screen.
		if (isDir) {
			// The channel id is read from toatalChannelList twice, for the push and for the
			// download, and both reads must happen before clearList empties that list.
			pushChannelId(position);

			Tools.addProgressBar(mContext, 25, true);
			downloadChannelList(toatalChannelList.get(position).getChannelId());
			clearList();
		} else {
			Intent i = new Intent();
			i.setClass(mContext, ProductDetailActivity.class);
			i.putExtra("content_id", toatalContentList.get(position)
					.getContentId());
			i.putExtra("access_entrance", "LIST_ACCESS");
			i.putExtra("title_name", toatalContentList.get(position)
					.getTitle());
			startActivity(i);
		}
	}

	/**
	 * 每一次加载数据前将当前的ChannelID保存进去，为了在点返回键的时候，回到上一层栏目列表
	 */
	private void pushChannelId(int position) {
		// Paging is reset so the request built next asks for page 1 of the new channel.
		currPageIndex = 1;// 换频道从第一页开始
		if ("first_template"
				.equalsIgnoreCase(mAccessPoint)) {
			LogUtil.i("", "before add==" + firstTemplateStack.size());
			firstTemplateStack.push(toatalChannelList.get(position).getChannelId());
			LogUtil.i("", "after add==" + firstTemplateStack.size());
		} else if ("second_template"
				.equalsIgnoreCase(mAccessPoint)) {
			// Which stack receives the id depends on mAccessPoint; activies_access uses homeStack,
			// and any other value pushes nothing.
			secondTemplateStack.push(toatalChannelList.get(position).getChannelId());
		} else if ("third_template"
				.equalsIgnoreCase(mAccessPoint)) {
			thirdTemplateStack.push(toatalChannelList.get(position).getChannelId());
		} else if ("activies_access"
				.equalsIgnoreCase(mAccessPoint)) {
			homeStack.push(toatalChannelList.get(position).getChannelId());
		}
	}

	private void downloadChannelList(int channelId) {
		// Stored so that the retry, next-page and Back reloads all request the same channel.
		mChannelId = channelId;

		// The query appends method, channel id, the basic interface info, pagesize set to PAGESIZE
		// and pageindex set to currPageIndex. For channel 5 on page 2 it ends with the basic info
		// followed by &pagesize= PAGESIZE and &pageindex=2.
		StringBuilder url = new StringBuilder(Tools.getHostUrl(mContext))
				.append("method=get_channel").append("&channel_id=")
				.append(channelId)
				.append(Tools.getJsonInterfaceBasicInfo(mContext))
				.append("&pagesize=").append(PAGESIZE)
				.append("&pageindex=").append(currPageIndex);

		// Every request writes the same temporary file, so each download replaces the previous
		// page's JSON before the handler reads it.
		tempPath = Tools.getRoot(mContext) + "json/"
				+ "temp.js";
		HandlerAsyncTask task = new HandlerAsyncTask(this, handler, tempPath);
		LogUtil.i("", "classicActivity--" + url.toString());
		task.setSave(false);
		task.excute(url.toString());
	}

	/**
	 * Created as a field initialiser while the activity is constructed, so task results are
	 * handled on the UI thread's looper and can touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The loading state is reset for every outcome, so a failed page does not block later
			// scroll-triggered fetches.
			hideLoadingView();
			isDownloading = false;
			Tools.cancelProgressBar();

			switch (msg.what) {
			case HandlerAsyncTask.SUCCESS:
				JsonParser parser = new JsonParser(mContext, new File(tempPath));
				LogUtil.i("", " HandlerAsyncTask.SUCCESS:");
				refershChannelList(parser);
				break;
			// Each non-success result shows a toast and adds a tap-to-retry view through
			// refershDownload.
			case HandlerAsyncTask.FAILURE:
				Toast.makeText(mContext, "数据下载失败,请重试",
						Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			case HandlerAsyncTask.INVAILD:
				Toast.makeText(mContext, "无效的下载地址",
						Toast.LENGTH_SHORT).show();
				refershDownload();
				break;
			case HandlerAsyncTask.NO_NETWORK:
				Toast.makeText(mContext, "当前网络不可用,请检查网络状态",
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

	/**
	 * 清空ChannelList 和 ContentList
	 */
	private void clearList() {
		if (toatalChannelList != null) {
			toatalChannelList.clear();
		}
		LogUtil.i("", "toatalChannelList" + toatalChannelList.size());

		if (toatalContentList != null) {
			toatalContentList.clear();
		}

		// Empty adapters with a null category are bound so the old entries vanish while the next
		// download runs. They always use the second_template style.
		if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
			ContentItemListAdapter adapter = new ContentItemListAdapter(
					mContext, "second_template");
			adapter.setListCategory(null);
			mLv.setAdapter(adapter);
		} else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
			ContentItemGridAdapter adapter = new ContentItemGridAdapter(
					mContext, "second_template");
			adapter.setListCategory(null);
			mGv.setCustomerStateAdapter(adapter);
			mGv.show();
		} else {
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter(
					"second_template", mContext);
			adapter.setListCategory(null);
			mGallery.setAdapter(adapter);
		}
	}

	/**
	 * 重新下载
	 */
	private void refershDownload() {
		// A new full-screen TextView is laid over the layout on each failure. Tapping it hides it
		// and repeats the request for mChannelId with currPageIndex unchanged.
		final TextView reDownload = new TextView(mContext);
		reDownload.setText("点击此处  重新下载数据");
		reDownload.setTextSize(20f);
		reDownload.setTextColor(Color.BLACK);
		reDownload.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.addContentView(reDownload, layoutParams);
		reDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reDownload.setVisibility(View.GONE);
				downloadChannelList(mChannelId);
			}
		});
	}

	/**
	 * 刷新数据
	 */
	private void refershChannelList(JsonParser parser) {
		ChannelContentEntity chanConEntity = parser.getChannelContent();

		// The paging fields come from the response, so currPageIndex follows the page the server
		// reports rather than the one requested.
		totalCount = chanConEntity.getTotalCount();
		currPageIndex = chanConEntity.getCurrPage();
		// Rounds up to whole pages of PAGESIZE, the same page size sent as pagesize in
		// downloadChannelList. For example, 20 items give 20/9 + 1 = 3 pages, and 18 items give
		// exactly 2.
		if (totalCount % PAGESIZE == 0) {
			pageCount = totalCount / PAGESIZE;
		} else {
			pageCount = totalCount / PAGESIZE + 1;
		}

		String category;
		String adImgUrl = "";
		String adImgLink = "";
		// isDir is refreshed on every response, and a channel listing always switches browsing to
		// list.
		if (isDir = chanConEntity.isDir()) {
			mCurrBrowseWay = "list";
			// Channel pages, like the content pages below, are appended to the accumulated list.
			channelList = chanConEntity.getChannelList();
			toatalChannelList.addAll(channelList);
			LogUtil.i("", "refershChannelList toatalChannelList"
					+ toatalChannelList.size());

			category = "channel_list";
		} else {
			LogUtil.i("", "WinphoneActivity 不是目录:显示方式为--"
					+ chanConEntity.getViewWay());
			// A view way of 0 selects grid and 2 selects single; any other value selects list.
			if (chanConEntity.getViewWay() == 0) {
				mCurrBrowseWay = "grid";
			} else if (chanConEntity.getViewWay() == 2) {
				mCurrBrowseWay = "single";
			} else {
				mCurrBrowseWay = "list";
			}

			category = "content_list";
			contentList = chanConEntity.getContentList();

			toatalContentList.addAll(contentList);

		}

		if (chanConEntity.getAd() != null) {
			adImgUrl = chanConEntity.getAd().getPicUrl();
			adImgLink = chanConEntity.getAd().getLinkUrl();
		}

		bindAdapter(category, adImgUrl, adImgLink);
	}

	/**
	 * 物理按键事件操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is handled here; other keys go straight to super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Tools.cancelProgressBar();
			// size stays 0 for access points other than the three templates, which leads to
			// finish.
			int size = 0;
			if ("first_template"
					.equalsIgnoreCase(mAccessPoint)) {
				size = firstTemplateStack.size();
				// The stack is never popped below one entry. For example, [1, 7, 12] has size 3,
				// so 12 is removed and the reload follows.
				if (size > 1)
					firstTemplateStack.pop();

			} else if ("second_template"
					.equalsIgnoreCase(mAccessPoint)) {
				size = secondTemplateStack.size();
				if (size > 1)
					secondTemplateStack.pop();
			} else if ("third_template"
					.equalsIgnoreCase(mAccessPoint)) {
				size = thirdTemplateStack.size();
				if (size > 1)
					thirdTemplateStack.pop();
			}

			// size was counted before the pop, so a value above 1 means one level was removed.
			// getChannelId runs before mChannelId is downloaded, and returning false skips the
			// super call.
			if (size > 1) {
				getChannelId();
				hideAdView();
				hideLoadingView();
				clearList();
				// The gallery view is taken out so the reload can build whichever browser the
				// response selects.
				contentLayout.removeView(singlePicBrowser);
				Tools.addProgressBar(mContext, 25, true);
				downloadChannelList(mChannelId);
				return false;
			} else {
				// After finish, control still falls through to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback from the grid adapter, registered through setItemClickListener(this); it is handled
	 * the same way as list taps.
	 */
	public void onGridItemClick(int position) {
		responseClickEvent(position);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// A page is fetched only once scrolling settles, pages remain and no download is running.
		// For example, page 2 of 3 requests page 3, while page 3 of 3 does nothing. The handler
		// clears isDownloading again.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			LogUtil.i("", "currPageIndex=" + currPageIndex + "   pageCount="
					+ pageCount + "  isDownloading=" + isDownloading);
			if (currPageIndex < pageCount && !isDownloading) {
				displayLoading();
				currPageIndex++;
				downloadChannelList(mChannelId);
				isDownloading = true;
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	/**
	 * Required by the scroll listener interface; paging is driven only by onScrollStateChanged.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
