/*
 * Static helpers for screens and network code. They decode resource bitmaps and build app paths
 * and query parameters from string resources. They scale sizes to the screen, start a location
 * lookup and move downloaded JSON files. They also show images from a local cache or queue a
 * download. Some scaling helpers map the raw screen height or width through fixed tables, while
 * others multiply by display density. One static field holds the progress bar, so each
 * addProgressBar replaces the handle and cancelProgressBar cancels only the latest one.
 */
package com.sysazo.huailai.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.widget.DownloadProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Tools {

	public static int init = 0;

	/**
	 * 获取图片
	 */

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4. The purgeable and shareable flags let the
		// system drop the decoded pixels under memory pressure and decode them again later.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// Failure to close is ignored, since the bitmap has already been decoded.
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * 图片处理
	 */

	public static void recycle(Bitmap bmp) {
		// Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
		// is harmless.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			System.gc();
		}
	}

	/*
	 * 获取应用程序数据文件夹路径
	 */
	public static String getRoot(Context context) {
		// The image cache used by downloadImg lives in the "image/" folder under this root.
		return "/data/data/" + context.getPackageName() + "/";
	}

	public static String getHostUrl(Context context) {
		return context.getString(R.string.host_url);
	}

	public static String getUID(Context context) {
		return context.getString(R.string.uid);
	}

	public static String getAppVersion(Context context) {
		return context.getString(R.string.ver);
	}

	public static String getJsonInterfaceBasicInfo(Context context) {
		// The result starts with '&', so callers append it to a URL that already has a query. For
		// example, ver "2" and uid "9" give "&ver=2&uid=9".
		return "&ver=" + getAppVersion(context) + "&uid=" + getUID(context);
	}

	/*
	 * 画一个圆
	 */
	public static Drawable getCircle(final int color, final float r) {

		ShapeDrawable mDrawable;
		// The circle is centred at (r, r) with radius r, so it fills a 2r square from the
		// drawable's top-left corner.
		mDrawable = new ShapeDrawable(new Shape() {
			public void draw(Canvas canvas, Paint paint) {
				paint.setColor(color);
				canvas.drawCircle(r, r, r, paint);
			}
		});
		mDrawable.getPaint().setColor(color);
		return mDrawable;
	}

	/**
	 * Switches GPS on if it is off, then asks for a GPS fix. With a fix, it posts a message with
	 * ACCESS_LOCATION_FLAG 1 and the coordinates to handler and returns the fix. Without one, it
	 * falls back to the BSSID lookup, which is also given the handler.
	 */
	public static Location getLocation(Context mContext, Handler handler) {
		IGPSManager gpsManager = null;
		if (gpsManager == null) {
			gpsManager = new IGPSManager(mContext);
		}
		if (!gpsManager.isGPSEnable()) {
			// 使用GPS 、3G网络定位
			gpsManager.toggleGPS();
		}
		// 定位当前地理位置
		ILocationManagerGPS manager = new ILocationManagerGPS(mContext);
		manager.startLocationReceiving();
		Location location = manager.getCurrentLocation();

		if (location == null) {
			ILocationMangerBSSID bssidLoc = new ILocationMangerBSSID(mContext);
			location = bssidLoc.getBSSIDLocation(handler);

		} else {
			// 这里发消息去获取地址
			Message message = new Message();
			Bundle data = new Bundle();
			data.putInt("ACCESS_LOCATION_FLAG", 1);
			data.putDouble("LONGITUDE", location.getLongitude());
			data.putDouble("LATITUDE", location.getLatitude());
			message.setData(data);
			handler.sendMessage(message);

		}
		return location;
	}

	/**
	 * 设置组件高度
	 */
	public static int getComsterHeight(int height, Context context) {
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = window.getDefaultDisplay().getHeight();
		float scale = 1;
		// Each listed height maps to height / 800; for example, 480 gives 0.6, so 66 becomes 39.6
		// and rounds to 40. Any unlisted height keeps scale 1 and returns the input unchanged.
		switch (screenHeight) {
		case 800:
			scale = 1.0f;
			break;
		case 480:
			scale = 0.6f;
			break;
		case 320:
			scale = 0.4f;
			break;
		case 854:
			scale = 1.0675f;
			break;
		case 400:
			scale = 0.5f;
			break;
		case 640:
			scale = 0.8f;
			break;
		case 960:
			scale = 1.2f;
			break;
		case 1280:
			scale = 1.6f;
			break;
		case 432:
			scale = 0.54f;
			break;
		}
		return (int) Math.rint(height * scale);
	}

	/**
	 * 设置组件宽度
	 */
	public static int getComsterWidth(int width, Context mContext) {

		WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = window.getDefaultDisplay().getWidth();
		float scale = 1;
		// The width table is relative to 480; for example, 320 gives 2/3, so 66 becomes 44. Any
		// unlisted width returns the input unchanged.
		switch (screenWidth) {
		case 320:
			scale = 0.6666666667f;
			break;
		case 240:
			scale = 0.5f;
			break;
		case 480:
			scale = 1.0f;
			break;
		case 640:
			scale = 1.3333333f;
			break;
		case 800:
			scale = 1.6666666f;
			break;
		}
		return (int) Math.rint(width * scale);
	}

	/**
	 * 设置组件圆角半径
	 */
	public static float getComsterR(float ridus, Context context) {
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = window.getDefaultDisplay().getHeight();
		float scale = 1;
		// This is the same table as getComsterHeight but without 1280, so a 1280-high screen keeps
		// scale 1 here. The result is also not rounded.
		switch (screenHeight) {
		case 800:
			scale = 1.0f;
			break;
		case 480:
			scale = 0.6f;
			break;
		case 320:
			scale = 0.4f;
			break;
		case 854:
			scale = 1.0675f;
			break;
		case 400:
			scale = 0.5f;
			break;
		case 640:
			scale = 0.8f;
			break;
		case 960:
			scale = 1.2f;
			break;
		case 432:
			scale = 0.54f;
			break;
		}
		return ridus * scale;

	}

	/**
	 * 根据分辨率动态设置组件高度
	 */
	public static int getHeightByDensity(Context context, int height) {
		// context must be an Activity. The product is truncated, so 33 at density 1.5 gives 49.5,
		// which becomes 49.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		return (int) (height * density);
	}

	/**
	 * 根据分辨率动态设置组件宽度
	 */
	public static int getWidthByDensity(Context context, int width) {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		return (int) (width * density);
	}

	public static final int HEIGHT_EDGE = 0;
	public static final int WIDTH_EDGE = 1;

	/**
	 * 获取屏幕的一条边的长度
	 */
	public static int getScreenSize(Context context, int edge) {
		// Any edge other than HEIGHT_EDGE or WIDTH_EDGE returns 0.
		int size = 0;
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		switch (edge) {
		case HEIGHT_EDGE:
			size = window.getDefaultDisplay().getHeight();
			break;
		case WIDTH_EDGE:
			size = window.getDefaultDisplay().getWidth();
			break;
		}
		return size;
	}

	public static String getAppStyle(Context context) {
		return context.getResources().getString(R.string.app_style);

	}

	/*
	 * 获取图片名字
	 */
	public static String getImageName(String srcUrl) {
		if (srcUrl == null)
			return null;
		// Takes the text between the last '/' and the last '.', dropping the extension:
		// "a/b/pic.jpg" gives "pic", and a last segment with no '.' is taken whole: "a/b/pic"
		// gives "pic". With no '/', the result is "".
		int slashIndex = srcUrl.lastIndexOf("/");
		int dotIndex = srcUrl.lastIndexOf(".");
		if (dotIndex < slashIndex)
			dotIndex = srcUrl.length();
		String imageName = "";
		if (slashIndex != -1 && dotIndex != -1) {
			imageName = srcUrl.substring(slashIndex + 1, dotIndex);
		}
		return imageName;
	}

	/**
	 * saveJsonFile returns this on success and -1 in every other case.
	 */
	public final static int SAVEDATA_SUCCESS = 2;

	/**
	 * Moves the source onto destFile by renaming. A missing or empty source returns -1 before
	 * destFile is touched. An existing destFile is deleted first so the rename can take its place,
	 * and any exception also yields -1.
	 */
	public static int saveJsonFile(File sourcefile, File destFile) {
		int result = -1;
		try {
			// 源文件为空则不处理
			if (sourcefile == null || sourcefile.length() < 1)
				return -1;

			if (destFile.exists()) {
				destFile.delete();
			}

			boolean renamed = sourcefile.renameTo(destFile);

			if (renamed) {
				result = SAVEDATA_SUCCESS;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 0 maps to "grid", 1 to "list" and 2 to "single"; any other value falls back to "list".
	 */
	public static String getViewWay(int viewWay) {
		String view = "list";
		switch (viewWay) {
		case 0:
			view = "grid";
			break;
		case 1:
			view = "list";
			break;
		case 2:
			view = "single";
			break;
		default:
			view = "list";
		}
		return view;
	}

	private static DownloadProgressBar downloadProgressBar;

	/**
	 * 添加等待框
	 */
	public static void addProgressBar(Context context, int size, boolean isTipInfo) {

		// size goes through getHeightByDensity, so context must be an Activity. The new bar
		// replaces the static handle.
		downloadProgressBar = new DownloadProgressBar(context, isTipInfo);
		downloadProgressBar.setSize(getHeightByDensity(context, size));
		downloadProgressBar.setmGravity(Gravity.CENTER_HORIZONTAL);
		downloadProgressBar.add();

	}

	public static void addProgressBar(Context context, int size, boolean isTipInfo, String tipText) {

		downloadProgressBar = new DownloadProgressBar(context, isTipInfo);
		downloadProgressBar.setSize(getHeightByDensity(context, size));
		downloadProgressBar.setmGravity(Gravity.CENTER_HORIZONTAL);
		downloadProgressBar.add(tipText);

	}

	/**
	 * 移除等待框
	 */
	public static void cancelProgressBar() {
		// The null check covers a call made before any progress bar was added.
		if (downloadProgressBar != null)
			downloadProgressBar.cancel();

	}

	public static void downloadImg(ImageView imageView, String url, Context mContext) {
		// The cache file name is the URL's last path segment without its extension, as
		// getImageName returns it.
		String imagePath = getRoot(mContext) + "image/" + getImageName(url);
		File imgf = new File(imagePath);
		// If the image is not cached, an AsynImageTask writing into the image folder is queued on
		// the thread pool. Otherwise the cached file is decoded, and a null bitmap leaves the view
		// untouched.
		if (!imgf.exists()) {
			AsynImageTask task = new AsynImageTask(imageView, url);
			task.setImageDir(getRoot(mContext) + "image/");
			task.setReflection(false);
			task.setInSampleSize(1);
			ThreadPool.getInstance().addTask(task);
		} else {
			Bitmap bitmap = BitmapManager.getInstance().getNormalBitmap(imagePath, 1);
			if (bitmap != null) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Keeps only the ASCII digits, in order: "(010) 123-45" gives "01012345". A null input gives
	 * null, and an input with no digits gives "".
	 */
	public static String getTelePhone(String teleStr) {
		StringBuilder sb = new StringBuilder();
		if (teleStr != null) {
			for (int i = 0, n = teleStr.length(); i < n; i++) {
				char ch = teleStr.charAt(i);
				if (ch >= '0' && ch <= '9') {
					sb.append(ch);
				}
			}
			return sb.toString();
		}
		return null;

	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
	 * which becomes 17.0 and then 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * This rounds the same way: 25 px at density 1.5 is about 16.67, which becomes 17.17 and then
	 * 17.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
