/*
 * Supplies a cover-flow gallery of activity entities, one ListInfoView per item, each wrapping a
 * single stretched ImageView. getView reuses convertView by casting it back to ListInfoView and
 * calls downloadImg with the item's icon URL. downloadImg either queues an AsynImageTask on the
 * shared ThreadPool or decodes the file already saved under the app root's "image/" folder.
 * activitiesList must be set through setActivitiesList; until then the count is 0.
 */
package com.sysazo.huailai.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ActivitiesEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class CoverFlowAdapter extends BaseAdapter {
	private Context context;
	
	private List<ActivitiesEntity> activitiesList;
	
	public CoverFlowAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return activitiesList != null? activitiesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListInfoView view = null;
		
		if (convertView == null)
			view = new ListInfoView(context);
		else
			view = (ListInfoView) convertView;


		// Throws if position is beyond the list. getCount bounds position only while the list is
		// not changed after it is set.
		String url = activitiesList.get(position).getIconUrl();
		
		view.downloadImg(url);
		return view;
	}

	/**
	 * Converts dp to pixels using the display density, truncating the result. For example, 100 dp
	 * at density 1.5 gives 150. The context must be an Activity, or the cast fails.
	 */
	public int getPhoneSize(Context context, int dp) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density;
		return (int) (dp * density);
	}

	private class ListInfoView extends LinearLayout {
		ImageView imageView = null;

		public ListInfoView(Context context) {
			super(context);
			init();
		}

		public void init() {

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			imageView = new ImageView(context);
			// The image is 50 px wider than the screen, so it overflows the row horizontally. Its
			// height comes from Tools.getComsterHeight for 240.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getScreenWidth()+50,
					Tools.getComsterHeight(240, context));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸填充
			imageView.setBackgroundResource(R.drawable.classic_list_bg_selector);
			linearLayout.addView(imageView, params);

			// The outer row fills its parent's width and uses the same height as the image, so the
			// row's height matches the picture.
			LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, Tools.getComsterHeight(240, context));

			addView(linearLayout, parent_params);
		}
		
		/**
		 * Returns the default display's width in pixels.
		 */
		private int getScreenWidth(){
	         WindowManager window = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);  
	            
	         Display display = window.getDefaultDisplay();  
	            
	         int screenWidth = display.getWidth();
	         return screenWidth;
		}
		

		/**
		 * A null URL, or the literal text "null", returns after the placeholder is set, so a
		 * recycled view does not keep its previous image.
		 */
		public void downloadImg(String url) {

			imageView.setImageResource(R.drawable.home_loading);

			// 如果url为空
			if (url == null || "null".equals(url))
				return;

			// 2 根据当前position下载网络图片
			String imgPath = Tools.getRoot(context) + "image/"
					+ Tools.getImageName(url);
			
			// A file found here was saved by an earlier AsynImageTask into the same folder.
			boolean isExist = new File(imgPath).exists();
			if (!isExist) {
				// 如果图片不存在，启动图片下载线程
				AsynImageTask task;
				task = new AsynImageTask(imageView, url); // 下载chnnel图片
				task.setImageDir(Tools.getRoot(context) + "image/");
				task.setInSampleSize(1);
				task.setFailRes(R.drawable.home_loaded_failure);
				ThreadPool.getInstance().addTask(task);
			} else {
				// When decoding fails, the failure image replaces the loading placeholder set at
				// the top of this method.
				if (BitmapManager.getInstance().getNormalBitmap(imgPath, 1) != null) {
					imageView.setImageBitmap(BitmapManager.getInstance().getNormalBitmap(imgPath,
							1));
				} else {
					imageView.setImageResource(R.drawable.home_loaded_failure);
				}
			}

		}
	}

	public List<ActivitiesEntity> getActivitiesList() {
		return activitiesList;
	}

	public void setActivitiesList(List<ActivitiesEntity> activitiesList) {
		this.activitiesList = activitiesList;
	}
	

}
