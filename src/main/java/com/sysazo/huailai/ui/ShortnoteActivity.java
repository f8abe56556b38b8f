/*
 * Browses a channel hierarchy fetched as JSON, showing each channel's items as a list, grid or
 * single-picture gallery. downloadChannelList builds a paged request and starts a HandlerAsyncTask
 * that writes the reply to tempPath. The task's Message reaches handler, which parses that file
 * and passes it to refershChannelList; that method picks the browse mode, appends the page to the
 * running totals and rebinds through bindAdapter. Opening a folder pushes its id onto the stack
 * for mAccessPoint, and back pops it, clears the totals and reloads the parent. Scrolling to idle
 * fetches the next page while currPageIndex < pageCount and no download is pending; isDownloading
 * is shared between the scroll listener and handler.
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
import android.widget.Button;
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

public class ShortnoteActivity extends TemplateActivity {
	/**
	 * Path of the JSON file the current download writes to. It is set in downloadChannelList
	 * before the task starts and read by handler on SUCCESS.
	 */
	String tempPath = "";
	/**
	 * channelList and contentList hold only the most recently parsed page.
	 */
	List<ChannelEntity> channelList;
	List<ContentEntity> contentList;
	/**
	 * These running totals hold every page loaded for the current channel. Adapters, click
	 * handlers and the gallery selection all index into them, so clearList must empty them
	 * whenever the channel changes.
	 */
	List<ChannelEntity> toatalChannelList;
	List<ContentEntity> toatalContentList;
	/**
	 * Arrow indicators in the single-picture browser; they stay null until setSinglePicStyle has
	 * run.
	 */
	private ImageView scrLife, scrRight;

	/**
	 * Runs when the download task reports back. It first clears the progress UI and isDownloading
	 * so a later page can be requested even after a failure. Every code other than SUCCESS shows a
	 * toast and adds a retry view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Tools.cancelProgressBar();
			hideLoadingView();
			isDownloading = false;
			JsonParser parser;

			switch (msg.what) {
				case HandlerAsyncTask.SUCCESS:
					// A fresh parser is built over the file the task just wrote, so each result is
					// read from disk, not kept in memory.
					parser = new JsonParser(mContext, new File(tempPath));
					refershChannelList(parser);
					break;
				case HandlerAsyncTask.INVAILD:
					Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show();
					refershDownload();
					break;
				case HandlerAsyncTask.NO_NETWORK:
					Toast.makeText(mContext, "当前网络不可用,请检查网络状态", Toast.LENGTH_SHORT).show();
					refershDownload();
					break;
				case HandlerAsyncTask.FAILURE:
					Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
					refershDownload();
					break;
				default:
					Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
					refershDownload();
					break;
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The totals must exist before any download can append to them.
		toatalChannelList = new ArrayList<ChannelEntity>();
		toatalContentList = new ArrayList<ContentEntity>();
	}

	protected void loadTitleView() {
		View title = LayoutInflater.from(mContext).inflate(R.layout.title_layout,
				null);
		Button back = (Button) title.findViewById(R.id.left_btn);
		back.setTextSize(DetailStyleInfo.textSize - 4);
		back.setVisibility(View.VISIBLE);
		title.setBackgroundResource(R.drawable.shortnote_title_bg);
		// Both states use the same drawable, so the back button looks the same when pressed.
		back.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(
				new int[]{R.drawable.shortnote_back, R.drawable.shortnote_back}));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// size stays 0 for any other access point, including "activies_access", so back then
				// always finishes the activity.
				int size = 0;
				if ("first_template".equalsIgnoreCase(mAccessPoint)) {
					size = firstTemplateStack.size();
					if (size > 1) {
						firstTemplateStack.pop();
					}
				} else if ("second_template".equalsIgnoreCase(mAccessPoint)) {
					size = secondTemplateStack.size();
					if (size > 1) {
						secondTemplateStack.pop();
					}
				} else if ("third_template".equalsIgnoreCase(mAccessPoint)) {
					size = thirdTemplateStack.size();
					if (size > 1) {
						thirdTemplateStack.pop();
					}
				}
				// After the pop, the stack top is the parent channel. The reload uses mChannelId
				// as it stands after getChannelId().
				if (size > 1) {
					getChannelId();
					hideAdView();
					hideLoadingView();
					// Emptying the totals before the reload stops the parent's items from being
					// appended after the child's.
					clearList();
					contentLayout.removeView(singlePicBrowser);
					Tools.addProgressBar(mContext, 25, true);
					downloadChannelList(mChannelId);
				} else {
					finish();
				}
			}
		});
		TextView titleText = (TextView) title.findViewById(R.id.title_text);
		titleText.setText(title_name);
		// The title height comes from Tools.getComsterHeight applied to 66.
		contentLayout.addView(title, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Tools.getComsterHeight(66,
				mContext)));
		contentLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
	}

	@Override
	protected void setListBrowseStyle() {
		mLv.setDivider(mContext.getResources().getDrawable(
				R.drawable.shortnote_item_divide_line));
	}

	@Override
	protected void setGridBrowseStyle() {
		mGv.setDividerHeight(0);
	}

	/**
	 * Looks up the single-picture layout's views and caches topAd, bottomAd, mGallery and both
	 * arrows in fields. bindAdapter and responseSlideEvent use those fields later, so this has to
	 * run first.
	 */
	@Override
	protected void setSinglePicStyle(View singlePicBrowser) {
		ScrollView myscrollview = (ScrollView) singlePicBrowser.findViewById(R.id.sing_pic_scrollview);
		topAd = (ImageView) singlePicBrowser.findViewById(R.id.top_ad);
		ImageView headerImg = (ImageView) singlePicBrowser.findViewById(R.id.header_img);
		LinearLayout block = (LinearLayout) singlePicBrowser.findViewById(R.id.block);
		ImageView divideLine = (ImageView) singlePicBrowser.findViewById(R.id.divide_line);
		ImageView divideLine_ = (ImageView) singlePicBrowser.findViewById(R.id.divide_line_);
		bottomAd = (ImageView) singlePicBrowser.findViewById(R.id.bottom_ad);
		mGallery = (OneGallery) singlePicBrowser.findViewById(R.id.mGallery);
		scrLife = (ImageView) singlePicBrowser.findViewById(R.id.left_pic);
		scrRight = (ImageView) singlePicBrowser.findViewById(R.id.right_pic);
		TextView digest = (TextView) singlePicBrowser.findViewById(R.id.digest);
		myscrollview.setBackgroundResource(R.drawable.shortnote_middle_bg);
		topAd.setVisibility(View.GONE);
		bottomAd.setVisibility(View.VISIBLE);
		headerImg.setVisibility(View.VISIBLE);
		headerImg.setBackgroundResource(R.drawable.shortnote_top_bg);
		block.setVisibility(View.GONE);
		divideLine.setVisibility(View.GONE);
		divideLine_.setVisibility(View.VISIBLE);
		divideLine_.setBackgroundResource(R.drawable.shortnote_item_divide_line);
		digest.setLines(1);
		// Gallery taps take the same path as list and grid taps, so a gallery position indexes the
		// same totals.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				responseClickEvent(position);
			}
		});
	}

	/**
	 * Fills the totals from mParser, the parser the template holds, and sets the shared isDir flag
	 * that the click and selection handlers read.
	 */
	protected void setAdapter() {
		String listCategory;
		if (isDir = (mParser.getChannelContent().isDir())) {
			channelList = mParser.getChannelContent().getChannelList();
			listCategory = "channel_list";
			toatalChannelList.addAll(channelList);
		} else {
			contentList = mParser.getChannelContent().getContentList();
			listCategory = "content_list";
			toatalContentList.addAll(contentList);
		}
		String imgUrl = "";
		String imgLink = "";
		// Without an ad, the URL and link stay empty strings and are still passed on.
		if (mParser.getChannelContent().getAd() != null) {
			imgUrl = mParser.getChannelContent().getAd().getPicUrl();
			imgLink = mParser.getChannelContent().getAd().getLinkUrl();
		}
		bindAdapter(listCategory, imgUrl, imgLink);
	}

	/**
	 * Each call builds a new adapter over the whole totals list, so a newly loaded page appears
	 * after the earlier ones. listCategory tells the adapter whether to read the channel list or
	 * the content list.
	 */
	private void bindAdapter(String listCategory, String imgUrl, String adImgLink) {
		if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
			ContentItemListAdapter adapter = new ContentItemListAdapter(mContext, "note");
			listBrowser();
			adapter.setListCategory(listCategory);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			mLv.setOnScrollListener(this);
			setListLoaingTip(mLv, adapter);
			adapter.notifyDataSetChanged();
			mLv.setAdapter(adapter);
		} else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
			GridBrowser();
			ContentItemGridAdapter adapter = new ContentItemGridAdapter(mContext, "note");
			adapter.setListCategory(listCategory);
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
			responseSlideEvent();
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter(
					Tools.getAppStyle(mContext), mContext);
			adapter.setListCategory(listCategory);
			adapter.setChannelList(toatalChannelList);
			adapter.setContentList(toatalContentList);
			mGallery.setAdapter(adapter);
			// In single-picture mode the ad goes on the bottom view for the "note" style and on
			// the top view otherwise. The view is hidden here, and downloadImg is then given it
			// with the ad URL.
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

		// adImg, when present, gets the same ad whatever the browse mode.
		if (adImg != null) {
			adImg.setVisibility(View.GONE);
			adOutLink(adImg, adImgLink);
			Tools.downloadImg(adImg, imgUrl, mContext);
		}
	}

	/**
	 * Keeps the title, digest and arrows in step with the selected gallery item. With 5 items,
	 * position 0 shows lift_pic_tag_ and right_pic_tag, position 4 shows lift_pic_tag and
	 * right_pic_tag_, and positions 1 to 3 show the plain pair. With a single item, size - 1
	 * equals 0, so the last-item branch wins.
	 */
	private void responseSlideEvent() {
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String title;
				String digest;
				// isDir decides which totals list a gallery position maps into.
				if (isDir) {
					title = toatalChannelList.get(position).getName();
					digest = toatalChannelList.get(position).getDigest();
				} else {
					title = toatalContentList.get(position).getTitle();
					digest = toatalContentList.get(position).getDigest();
				}
				if (isDir) {
					if ((toatalChannelList.size() - 1) == position) {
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
					if ((toatalContentList.size() - 1) == position) {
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

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	// **********************************
	// 监听
	// **********************************

	@Override
	protected void setListener() {
		// List taps share responseClickEvent with grid and gallery taps.
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				responseClickEvent(position);
			}
		});
	}

	/**
	 * Directory clicks read toatalChannelList, every page of the folder shown so far, as the
	 * gallery and list positions do.
	 */
	private void responseClickEvent(int position) {
		if (isDir) {
			// The id is pushed and toatalChannelList.get(position) is read before clearList runs.
			// After clearList the list is empty, so the lookup would fail.
			pushChannelId(position);
			Tools.addProgressBar(mContext, 25, true);
			downloadChannelList(toatalChannelList.get(position).getChannelId());
			clearList();
		} else {
			/** 查看內容 **/
			Intent i = new Intent();
			// A content item opens the detail screen with its id and title and marks the entry as
			// coming from a list.
			i.setClass(mContext, ProductDetailActivity.class);
			i.putExtra("content_id", toatalContentList.get(position).getContentId());
			i.putExtra("access_entrance", "LIST_ACCESS");
			i.putExtra("title_name", toatalContentList.get(position).getTitle());
			startActivity(i);
		}
	}

	private void pushChannelId(int position) {
		// Pushes onto the stack that matches mAccessPoint, with homeStack for "activies_access".
		// An access point matching none of them pushes nothing.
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

	private void downloadChannelList(int channelId) {
		// Storing the id lets paging and the retry view re-request the same channel.
		mChannelId = channelId;
		// For channel 12 on page 3 the query reads "method=get_channel&channel_id=12", then the
		// basic info, then "&pagesize=" PAGESIZE and "&pageindex=3", all appended to the host URL.
		String reqUrl = new StringBuilder(Tools.getHostUrl(mContext))
				.append("method=get_channel")
				.append("&channel_id=")
				.append(channelId)
				.append(Tools.getJsonInterfaceBasicInfo(mContext))
				.append("&pagesize=").append(PAGESIZE).append("&pageindex=")
				.append(currPageIndex).toString();
		// Every request writes the same temp.js under Tools.getRoot, replacing the previous reply.
		tempPath = new StringBuilder(Tools.getRoot(mContext))
				.append("json/").append("temp.js").toString();
		HandlerAsyncTask task = new HandlerAsyncTask(ShortnoteActivity.this, handler, tempPath);
		LogUtil.i("", "classicActivity--" + reqUrl);
		task.setSave(false);
		task.excute(reqUrl);
	}

	/*************************
	 * 释放资源
	 ************************/
	private void clearList() {
		// Empties both totals and puts an empty adapter with a null category into the current
		// browse view. The view then shows no stale rows while the next download runs.
		if (toatalChannelList != null) {
			toatalChannelList.clear();
		}
		if (toatalContentList != null) {
			toatalContentList.clear();
		}
		if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
			ContentItemListAdapter adapter = new ContentItemListAdapter(mContext, "second_template");
			adapter.setListCategory(null);
			mLv.setAdapter(adapter);
		} else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
			ContentItemGridAdapter adapter = new ContentItemGridAdapter(mContext, "second_template");
			adapter.setListCategory(null);
			mGv.setCustomerStateAdapter(adapter);
			mGv.show();
		} else {
			SinglePicBrowserAdapter adapter = new SinglePicBrowserAdapter("second_template", mContext);
			adapter.setListCategory(null);
			mGallery.setAdapter(adapter);
		}
	}

	private void refershDownload() {
		// Places a full-screen tappable text over the content. A tap hides it and requests
		// mChannelId again with currPageIndex unchanged, so the same page is retried.
		TextView reDownload = new TextView(mContext);
		reDownload.setText("点击此处  重新下载数据");
		reDownload.setTextSize(20.0F);
		reDownload.setTextColor(Color.BLACK);
		reDownload.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(reDownload, layoutParams);
		reDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reDownload.setVisibility(View.GONE);
				downloadChannelList(ShortnoteActivity.this.mChannelId);
			}
		});
	}

	private void refershChannelList(JsonParser parser) {
		ChannelContentEntity chanConEntity = parser.getChannelContent();
		// For example, 45 items with a page size of 20 give 45 % 20 = 5, which is not 0, so
		// pageCount = 45 / 20 + 1 = 3. Forty items give exactly 2 pages, and 0 items give 0 pages,
		// so scrolling never requests more.
		totalCount = chanConEntity.getTotalCount();
		// currPageIndex follows the server's reply rather than the count kept locally.
		currPageIndex = chanConEntity.getCurrPage();
		pageCount = totalCount % PAGESIZE == 0 ? totalCount
				/ PAGESIZE : totalCount / PAGESIZE + 1;
		String listCategory;
		// Directories are always shown as a list, and each page adds to their total list.
		if (isDir = chanConEntity.isDir()) {
			mCurrBrowseWay = "list";
			channelList = chanConEntity.getChannelList();
			toatalChannelList.addAll(channelList);
			listCategory = "channel_list";
		} else {
			LogUtil.i("", "ShortnoteActivity 不是目录:显示方式为--" + chanConEntity.getViewWay());
			// viewWay 0 selects grid and 2 selects single picture. Any other value falls back to
			// list.
			if (chanConEntity.getViewWay() == 0) {
				mCurrBrowseWay = "grid";
			} else if (chanConEntity.getViewWay() == 2) {
				mCurrBrowseWay = "single";
			} else {
				mCurrBrowseWay = "list";
			}
			// The content list is read again from the parser, which is the same entity as
			// chanConEntity.
			contentList = parser.getChannelContent().getContentList();
			toatalContentList.addAll(contentList);
			listCategory = "content_list";
		}

		String adImgUrl = "";
		String adImgLink = "";
		if (chanConEntity.getAd() != null) {
			adImgUrl = chanConEntity.getAd().getPicUrl();
			adImgLink = chanConEntity.getAd().getLinkUrl();
		}

		bindAdapter(listCategory, adImgUrl, adImgLink);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title back button. When it reloads a parent it returns before
		// super.onKeyDown, so the default back handling is skipped. After finish() the key still
		// goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int size = 0;
			if ("first_template".equalsIgnoreCase(mAccessPoint)) {
				size = firstTemplateStack.size();
				if (size > 1) {
					firstTemplateStack.pop();
				}
			} else if ("second_template".equalsIgnoreCase(mAccessPoint)) {
				size = secondTemplateStack.size();
				if (size > 1) {
					secondTemplateStack.pop();
				}
			} else if ("third_template".equalsIgnoreCase(mAccessPoint)) {
				size = thirdTemplateStack.size();
				if (size > 1) {
					thirdTemplateStack.pop();
				}
			}
			if (size > 1) {
				getChannelId();
				hideAdView();
				hideLoadingView();
				clearList();
				contentLayout.removeView(singlePicBrowser);
				Tools.addProgressBar(mContext, 25, true);
				downloadChannelList(mChannelId);
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// **********************************
	// 网格视图Item单击事件
	// **********************************

	@Override
	public void onGridItemClick(int position) {
		// The grid adapter reports taps here because bindAdapter registered this activity as its
		// item click listener.
		responseClickEvent(position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				LogUtil.i("", "currPageIndex=" + currPageIndex + "   pageCount="
						+ pageCount + "  isDownloading=" + isDownloading);
				// With currPageIndex 1 and pageCount 3, stopping the scroll loads page 2.
				// isDownloading is set once the request starts and cleared again in handler, which
				// blocks a duplicate request while one is in flight.
				if (currPageIndex < pageCount && !isDownloading) {
					displayLoading();
					currPageIndex++;
					downloadChannelList(mChannelId);
					isDownloading = true;
				}
				break;
		}

	}
}
