/*
 * Style-aware version of the grid adapter. The app style given to the constructor picks which of
 * four item layouts is inflated and how its background and text colours are set. On the data side
 * it matches the classic adapter, with listCategory choosing between channelList and contentList.
 * getView inflates through getItemView only when there is no recycled view, then rebinds the click
 * handler and reapplies the style. It then loads the icon from the local image cache or queues an
 * AsynImageTask, and sets the title. GridItemClickListener, declared here, is also the callback
 * type of ContentItemClassicGridAdapter.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class ContentItemGridAdapter extends BaseAdapter {

	private GridItemClickListener itemClickListener = null;
	Context mContext;
	/**
	 * Null when built with the one-argument constructor; getItemView then falls back to the
	 * classic layout and setStyle changes nothing.
	 */
	String mCurrAppStyle;

	private List<ChannelEntity> channelList;
	private List<ContentEntity> contentList;
	private String listCategory;

	public void setChannelList(List<ChannelEntity> channelList) {
		this.channelList = channelList;
	}

	public void setContentList(List<ContentEntity> contentList) {
		this.contentList = contentList;
	}

	public void setListCategory(String listCategory) {
		this.listCategory = listCategory;
	}

	public ContentItemGridAdapter(Context context, String appStyle) {
		mContext = context;
		mCurrAppStyle = appStyle;
	}

	public ContentItemGridAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		int size = 0;
		// Only "channel_list" and "content_list" are recognised, without regard to case; anything
		// else, or a null list, counts as zero cells.
		if ("channel_list".equalsIgnoreCase(listCategory)) {
			size = channelList != null ? channelList.size() : 0;
		} else if ("content_list".equalsIgnoreCase(listCategory)) {
			size = contentList != null ? contentList.size() : 0;
		}
		return size;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// A recycled view is reused without checking its layout. This holds because the style
		// cannot change after construction, so every cell of one adapter uses the same layout.
		if (convertView == null) {
			view = getItemView(mCurrAppStyle);
		}

		setListener(view, position);

		// Applied on every bind, so a recycled view gets the style again before its content is
		// replaced.
		setStyle(mCurrAppStyle, view);

		ImageView iv = (ImageView) view.findViewById(R.id.img);
		TextView title = (TextView) view.findViewById(R.id.desc);

		loadImg(iv, position);

		setTextValue(title, position);

		return view;
	}

	/**
	 * classic only sets the text colours, and blue and note also swap the item background.
	 * winphone covers the item with a grey mask at alpha 160 of 255 (about 63% opaque) over its
	 * own background, without touching the text colour. Any other style leaves the view as
	 * inflated.
	 */
	private void setStyle(String mCurrAppStyle, View view) {
		LinearLayout item_bg = (LinearLayout) view.findViewById(R.id.item_bg);
		TextView title = (TextView) view.findViewById(R.id.desc);
		if ("classic".equalsIgnoreCase(mCurrAppStyle)) {
			title.setTextColor(Selector.getColorStateList(Color.BLACK,
					Color.WHITE));
		} else if ("blue".equalsIgnoreCase(mCurrAppStyle)) {
			item_bg.setBackgroundResource(R.drawable.crystal_item_bg);
			title.setTextColor(Selector.getColorStateList(Color.BLACK,
					Color.WHITE));
		} else if ("note".equalsIgnoreCase(mCurrAppStyle)) {
			title.setTextColor(Selector.getColorStateList(Color.BLACK,
					Color.WHITE));
			item_bg.setBackgroundResource(R.drawable.shortnote_item_bg);
		} else if ("winphone".equalsIgnoreCase(mCurrAppStyle)) {
			LinearLayout mask = (LinearLayout) view.findViewById(R.id.mask);
			Drawable img = new ColorDrawable(Color.GRAY);
			img.setAlpha(160);
			mask.setBackgroundDrawable(img);
			item_bg.setBackgroundResource(R.drawable.winphone_item_bg);
		}
	}

	/**
	 * Maps the style to its layout; any other style string, including null, gets the classic one.
	 */
	private View getItemView(String mCurrAppStyle) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if ("classic".equalsIgnoreCase(mCurrAppStyle)) {
			view = inflater.inflate(R.layout.classic_content_grid_item, null);
		} else if ("blue".equalsIgnoreCase(mCurrAppStyle)) {
			view = inflater.inflate(R.layout.crystal_content_grid_item, null);
		} else if ("note".equalsIgnoreCase(mCurrAppStyle)) {
			view = inflater.inflate(R.layout.shortnote_content_grid_item, null);
		} else if ("winphone".equalsIgnoreCase(mCurrAppStyle)) {
			view = inflater.inflate(R.layout.winphone_content_grid_item, null);
		} else {
			view = inflater.inflate(R.layout.classic_content_grid_item, null);
		}
		return view;
	}

	private void loadImg(ImageView imageView, int position) {
		String imgUrl = "";
		if ("channel_list".equalsIgnoreCase(listCategory)) {
			imgUrl = channelList.get(position).getIconUrl();
		} else if ("content_list".equalsIgnoreCase(listCategory)) {
			imgUrl = contentList.get(position).getIconUrl();
		}
		// The placeholder goes in first, so a recycled cell does not show the previous picture
		// while the new one loads.
		imageView.setImageResource(R.drawable.loading);

		boolean isExist = false;
		// The URL is looked up as root + "image/" + Tools.getImageName(url); a hit is decoded
		// directly, and a miss goes to an AsynImageTask given the same directory.
		String path = Tools.getRoot(mContext) + "image/"
				+ Tools.getImageName(imgUrl);
		File file = new File(path);
		if (file.exists()) {
			isExist = true;
		}

		if (!isExist) {

			// The task is given the loaded_failure drawable for errors, no reflection and a sample
			// size of 1, and is queued on the shared ThreadPool.
			AsynImageTask task = new AsynImageTask(imageView, imgUrl);
			task.setImageDir(Tools.getRoot(mContext) + "image/");
			task.setFailBitmap(R.drawable.loaded_failure);
			task.setReflection(false);
			task.setInSampleSize(1);
			ThreadPool.getInstance().addTask(task);
		} else {
			Bitmap bitmap = BitmapManager.getInstance().getNormalBitmap(path, 1);
			// A cached file that fails to decode leaves the loading placeholder.
			if (bitmap != null) {
				LogUtil.i("imgUrl=", imgUrl);
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.loading);
			}
		}
	}

	/**
	 * Channel cells take the channel name and content cells the content title.
	 */
	private void setTextValue(TextView title, int position) {
		String titleValue = "";

		if ("channel_list".equalsIgnoreCase(listCategory)) {
			titleValue = channelList.get(position).getName();
		} else if ("content_list".equalsIgnoreCase(listCategory)) {
			titleValue = contentList.get(position).getTitle();
		}
		title.setText(titleValue);
	}

	public GridItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(GridItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private void setListener(View view, final int position) {
		// Replaced on each bind, so the captured position belongs to the cell's current item; with
		// no listener set, the click is dropped.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onGridItemClick(position);
				}
			}
		});
	}

	/**
	 * Receives the adapter position of the clicked cell; both grid adapters call it from their
	 * per-cell click handlers.
	 */
	public interface GridItemClickListener {
		public void onGridItemClick(int positon);
	}
}
