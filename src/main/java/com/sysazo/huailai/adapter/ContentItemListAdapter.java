/*
 * Feeds a list with rows built from either channel entities or content entities, chosen by
 * matching listCategory against "channel_list" or "content_list" regardless of case. Rows whose
 * icon URL ends with "point.png" or "line.png" become separator rows inflated from point_item.
 * Every other row inflates a style-specific layout, shows an image, a title and a digest, and gets
 * a background chosen by mAppStyle. Images are decoded from a file under the app root's "image/"
 * folder when it exists; otherwise an AsynImageTask queued on the shared ThreadPool downloads
 * them. The caller must set listCategory and the matching list before the list is shown.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class ContentItemListAdapter extends BaseAdapter {
	private static final String TAG = "ContentItemListAdapter";
	private Context mContext;
	private String listCategory;//属于哪种list
	private List<ChannelEntity> channelList;
	private List<ContentEntity> contentList;
	
	/**
	 * Style name compared case-insensitively against classic, blue, note and winphone. It is null
	 * when the one-argument constructor is used, so every style branch falls to its default case.
	 */
	private String mAppStyle;
	
	
	
	public String getListCategory() {
		return listCategory;
	}

	public void setListCategory(String listCategory) {
		this.listCategory = listCategory;
	}

	public List<ChannelEntity> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelEntity> channelList) {
		this.channelList = channelList;
	}

	public List<ContentEntity> getContentList() {
		return contentList;
	}

	public void setContentList(List<ContentEntity> contentList) {
		this.contentList = contentList;
	}

	/**
	 * Leaves mAppStyle null, so rows use the classic layout and setStyle sets no background for
	 * them.
	 */
	public ContentItemListAdapter(Context context){
		mContext = context;
	}
	
	public ContentItemListAdapter(Context context,String appSyle){
		mContext = context;
		mAppStyle = appSyle;
	}
	@Override
	public int getCount() {
		int count = 0;
		// Any other category, or a null list, gives 0 rows, so getView is never asked for a row.
		if ("channel_list".equalsIgnoreCase(listCategory)) {
			if (channelList != null) {
				count = channelList.size();
			}
		}else if ("content_list".equalsIgnoreCase(listCategory)) {
			if (contentList != null) {
				count = contentList.size();
			}
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity, so callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;// 内容行和分割线行
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks a separator row and type 0 a content row, using the same suffix test as
		// getView, so a recycled view is only handed back to a row of its own kind. Example: an
		// icon URL ending in "line.png" gives 1. Unlike getView, any category other than
		// channel_list reads contentList here.
		String url = "channel_list".equalsIgnoreCase(listCategory) ? channelList.get(position).getIconUrl()
				: contentList.get(position).getIconUrl();
		return url.endsWith("point.png") || url.endsWith("line.png") ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convert carries the view that is returned, for both kinds of row.
		View convert = convertView;
		String url = "";
		if ("channel_list".equalsIgnoreCase(listCategory)) {
			url = channelList.get(position).getIconUrl();
		}else if ("content_list".equalsIgnoreCase(listCategory)) {
			url = contentList.get(position).getIconUrl();
		}
		if (url.endsWith("point.png") || url.endsWith("line.png")) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			if ("classic".equalsIgnoreCase(mAppStyle)) {
				// classic style keeps the recycled separator row
				if (convert == null) convert = inflater.inflate(R.layout.point_item, null);
			}else if ("blue".equalsIgnoreCase(mAppStyle)) {
				// Styles other than classic ignore convertView and inflate a new separator view on
				// every call.
				convert = inflater.inflate(R.layout.point_item, null);
			}else if ("note".equalsIgnoreCase(mAppStyle)) {
				convert = inflater.inflate(R.layout.point_item, null);
			}else if ("winphone".equalsIgnoreCase(mAppStyle)) {
				convert = inflater.inflate(R.layout.point_item, null);
			}else {
				convert = inflater.inflate(R.layout.point_item, null);
			}
		}else {//非分割线的情况
			
			
			// A fresh holder is built on each call but replaced by the tagged one when a row is
			// reused. Because view types are split, a reused convertView here is always a content
			// row carrying a ViewHolder tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				// 按照风格分别执行
				if ("classic".equalsIgnoreCase(mAppStyle)) {
					// All style branches look up the same three ids and set the same colours; only
					// the layout chosen in getItemView differs.
					convertView = getItemView(mAppStyle);
					// 获取组件
					holder.iv = (ImageView) convertView.findViewById(R.id.img);
					holder.desc_title = (TextView) convertView
							.findViewById(R.id.desc_title);
					holder.desc_content = (TextView) convertView
							.findViewById(R.id.desc_content);
					holder.desc_title.setTextColor(Color.BLACK);
					holder.desc_content.setTextColor(Color.GRAY);
				}else if ("blue".equalsIgnoreCase(mAppStyle)) {
					convertView = getItemView(mAppStyle);
					// 获取组件
					holder.iv = (ImageView) convertView.findViewById(R.id.img);
					holder.desc_title = (TextView) convertView
							.findViewById(R.id.desc_title);
					holder.desc_content = (TextView) convertView
							.findViewById(R.id.desc_content);
					holder.desc_title.setTextColor(Color.BLACK);
					holder.desc_content.setTextColor(Color.GRAY);
				}else if ("note".equalsIgnoreCase(mAppStyle)) {
					convertView = getItemView(mAppStyle);
					// 获取组件
					holder.iv = (ImageView) convertView.findViewById(R.id.img);
					holder.desc_title = (TextView) convertView
							.findViewById(R.id.desc_title);
					holder.desc_content = (TextView) convertView
							.findViewById(R.id.desc_content);
					holder.desc_title.setTextColor(Color.BLACK);
					holder.desc_content.setTextColor(Color.GRAY);
				}else if ("winphone".equalsIgnoreCase(mAppStyle)) {
					convertView = getItemView(mAppStyle);
					// 获取组件
					holder.iv = (ImageView) convertView.findViewById(R.id.img);
					holder.desc_title = (TextView) convertView
							.findViewById(R.id.desc_title);
					holder.desc_content = (TextView) convertView
							.findViewById(R.id.desc_content);
					holder.desc_title.setTextColor(Color.BLACK);
					holder.desc_content.setTextColor(Color.GRAY);
				}else {
					convertView = getItemView(mAppStyle);
					// 获取组件
					holder.iv = (ImageView) convertView.findViewById(R.id.img);
					holder.desc_title = (TextView) convertView
							.findViewById(R.id.desc_title);
					holder.desc_content = (TextView) convertView
							.findViewById(R.id.desc_content);
					holder.desc_title.setTextColor(Color.BLACK);
					holder.desc_content.setTextColor(Color.GRAY);
				}
				
				// The tag lets a recycled row skip the findViewById lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			//开启透明度渐变动画
			Animation alphaAnim=AnimationUtils.loadAnimation(mContext, R.anim.alpha_item);
			// The fade restarts on every bind, including rebinding a recycled row while scrolling.
			holder.iv.startAnimation(alphaAnim);
			//加载图片
			loadImg(holder.iv, position);
			// 设置title&&digest
			setTextValue(holder.desc_title, holder.desc_content, position);
			
			//设置风格
			setStyle(mAppStyle,convertView,position);
			convert = convertView;
		}
		
		return convert;
	}
	
	/**
	 * Classic uses a fixed selector resource. Blue alternates by position parity: position 0 gets
	 * the odd-item background and position 1 the even one. Note and winphone both pass the same
	 * three-entry array. Any other style sets no background.
	 */
	private void setStyle(String appStyle,View itemView,int pos) {
		if ("classic".equalsIgnoreCase(appStyle)) {//经典风格
			itemView.setBackgroundResource(R.drawable.classic_list_bg_selector);
		}else if ("blue".equalsIgnoreCase(appStyle)) {//水晶风格
			int[] oddImageIds = {
					R.drawable.crystal_odd_item_bg,
					
					R.drawable.crystal_list_item_hover,
					R.drawable.crystal_list_item_hover
			};
			
			int[] evenImageIds = {
					R.drawable.crystal_even_item_bg,
					
					R.drawable.crystal_list_item_hover,
					R.drawable.crystal_list_item_hover
			};
			if (pos%2!=0) {
				itemView.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(evenImageIds));
			}else {
				itemView.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(oddImageIds));
			}
		}else if ("note".equalsIgnoreCase(appStyle)) {//短信风格
			int[] mImageIds = {
					-100,
					R.drawable.shortnote_list_item_hover,
					R.drawable.shortnote_list_item_hover
			};
			itemView.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(mImageIds));
		}else if ("winphone".equalsIgnoreCase(appStyle)) {//WP风格
			int[] mImageIds = {
					   -100,
					R.drawable.shortnote_list_item_hover,
					R.drawable.shortnote_list_item_hover
			};
			itemView.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(mImageIds));
		}
		
	}

	/**
	 * Any style other than classic, blue, note or winphone, including null, gets the classic row.
	 */
	private View getItemView(String appStyle) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		if ("classic".equalsIgnoreCase(appStyle)) {//经典风格
			// Each layout is inflated with a null parent, so the row is not attached here; the
			// ListView attaches it.
			v = inflater.inflate(R.layout.classic_content_list_item, null);
		}else if ("blue".equalsIgnoreCase(appStyle)) {//水晶风格
			v = inflater.inflate(R.layout.crystal_content_list_item, null);
		}else if ("note".equalsIgnoreCase(appStyle)) {//短信风格
			v = inflater.inflate(R.layout.shortnote_content_list_item, null);
		}else if ("winphone".equalsIgnoreCase(appStyle)) {//WP风格
			v = inflater.inflate(R.layout.winphone_content_list_item, null);
		}else {
			v = inflater.inflate(R.layout.classic_content_list_item, null);
		}
		return v;
	}
	/**
	 * Separator URLs map straight to local drawables. Other rows first show the loading image, so
	 * a recycled view does not show the previous row's picture while the download runs. The cache
	 * path is the app root plus "image/" plus the name that Tools derives from the URL.
	 */
	private void loadImg(ImageView imgView,int position){
		// 加载图片
		String url = "";
		if ("channel_list".equalsIgnoreCase(listCategory)) {
			url = channelList.get(position).getIconUrl();
		}else if ("content_list".equalsIgnoreCase(listCategory)) {
			url = contentList.get(position).getIconUrl();
		}
		if (url.endsWith("point.png")) {
			imgView.setImageResource(R.drawable.point);
		}else if (url.endsWith("line.png")) {
			imgView.setImageResource(R.drawable.itemline);
		}else{
			// 1 设置默认图片
			imgView.setImageResource(R.drawable.loading);
			
			// 2 根据当前position下载网络图片
			String imagePath = Tools.getRoot(mContext) + "image/"
					+ Tools.getImageName(url);
			// The file's existence alone decides between queueing a download and decoding the
			// cached copy.
			boolean isExist = new File(imagePath).exists();
			if (!isExist) {
				// 如果图片不存在，启动图片下载线程
				AsynImageTask task = new AsynImageTask(imgView, url); // 下载chnnel图片
				task.setImageDir(Tools.getRoot(mContext) + "image/");
				task.setFailBitmap(R.drawable.loaded_failure);
				task.setReflection(false);
				task.setInSampleSize(1);
				ThreadPool.getInstance().addTask(task);
			} else {

				// 如果图片存在，直接设置图片
				Bitmap bitmap = BitmapManager.getInstance().getNormalBitmap(imagePath,1);
				
				// If the decode returns null, the row keeps showing the loading image instead of
				// the failure image.
				if (bitmap != null) {
					// The cached image gets 20 px rounded corners.
					imgView.setImageBitmap(toRoundCorner(bitmap,20));
				} else {
					imgView.setImageResource(R.drawable.loading);
				}
			}
		}

		
	}
	
	/**
	 * Channel rows show the entity's name and content rows its title. For any other category both
	 * texts are set empty.
	 */
	private void setTextValue(TextView title,TextView digest,int position){
		String titleVal = "";
		String digestVal = "";
		if ("channel_list".equalsIgnoreCase(listCategory)) {
			titleVal = channelList.get(position).getName();
			digestVal = channelList.get(position).getDigest();
		}else if ("content_list".equalsIgnoreCase(listCategory)) {
			titleVal = contentList.get(position).getTitle();
			digestVal = contentList.get(position).getDigest();
			contentList.get(position).getLoctionCoordinate();
		}
		title.setText(titleVal);
		digest.setText(digestVal);
	}
	
	/**
	 * Holds the views found once per inflated content row, so that rebinding it needs no lookups.
	 */
	static class ViewHolder {
		public ImageView iv;
		public TextView desc_title;
		public TextView desc_content;
		public Button mapBtn;
	}

	/**
	 * Paints an opaque rounded rectangle on a transparent ARGB_8888 canvas of the same size, then
	 * draws the source with SRC_IN, so only pixels inside the rounded shape keep the source colour
	 * and the corners stay transparent. pixels is used as both radii; with 20, each corner is cut
	 * on a 20 px radius. The fill colour matters only for its alpha. A new bitmap is returned, and
	 * the input is left as it was.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		  Bitmap output = Bitmap.createBitmap(
		                                   bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		           Canvas canvas = new Canvas(output);
		           Paint paint = new Paint();
		           Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		           RectF rectF = new RectF(rect);
		           float roundPx = pixels;
		           paint.setAntiAlias(true);
		           canvas.drawARGB(0, 0, 0, 0);
		           paint.setColor(0xff424242);
		           canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		           paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		           canvas.drawBitmap(bitmap, rect, rect, paint);
		      
		     return output;
		 }
}
