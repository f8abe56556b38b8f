/*
 * Downloads one image URL with an HTTP GET into a file under a caller-set directory, then shows or
 * reports the result on the thread that built the task. run() calls saveImage() to fetch and write
 * the file, which records the file name in path, then picks a message code from which of
 * saveListener, imageView and layout are set. The handler acts on that code: it draws the saved
 * file into imageView or as the layout background through BitmapManager, applies failRes on
 * failure, or calls the ISaveListener with iconIndex. setImageDir and the other setters must be
 * called before run().
 */
package com.sysazo.huailai.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysazo.huailai.util.BitmapManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 描述：如果想保存图片，调用这个类
 */

public class AsynImageTask extends Task {
	/**
	 * When both imageView and layout are set, imageView wins on success and on failure, and the
	 * layout is then never touched.
	 */
	private ImageView imageView = null;
	private LinearLayout layout;

	private LinearLayout mImageHover = null;
	private String url;
	/**
	 * Only the layout constructor sets this; handleImage puts the image on the layout only when it
	 * is true.
	 */
	private boolean logSubTitleTag;
	/**
	 * Written by saveImage on the worker thread and carried to the handler as the SUCCE message's
	 * obj.
	 */
	private String path;
	private String dir;
	private int inSampleSize=1;
	/**
	 * Message codes for the handler; NO_OPERATE has no case in handleMessage, so that message has
	 * no effect.
	 */
	private final int SUCCE = 1, FAIL = 2, NO_OPERATE = 3, FROM_SAVE_SCUESS = 4, FROM_SAVE_FAIL = 5;
	private Context mContext;
	/**
	 * -1 means no fallback image; setFailRes and setFailBitmap both write this field.
	 */
	private int failRes = -1;
	private ISaveListener saveListener;
	/**
	 * Handed back to ISaveListener so the caller can tell which save finished.
	 */
	private int iconIndex;
	private boolean reflection = false;

	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
	 * task must be created on such a thread, normally the main one, for the view calls to be
	 * legal.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SUCCE:

				handleImage(msg);
				break;
			case FAIL:
				if (failRes != -1) {
					if (imageView != null) {
						imageView.setImageResource(failRes);
					} else if (layout != null) {
						layout.setBackgroundResource(failRes);
					}
				}
				break;
			case FROM_SAVE_SCUESS:
				// run sends the save codes only when saveListener was set, so it is expected
				// non-null here.
				saveListener.isSaveSuccess(true, iconIndex);
				break;
			case FROM_SAVE_FAIL:
				saveListener.isSaveSuccess(false, iconIndex);
				break;
			}
		}
	};

	public AsynImageTask(String url) {
		super();

		this.url = url;

	}

	public AsynImageTask(ImageView iv, String url) {
		super();
		this.imageView = iv;
		this.url = url;

	}

	public AsynImageTask(ImageView iv, String url, Context context) {
		super();
		this.imageView = iv;
		this.url = url;
		mContext = context;

	}

	public AsynImageTask(LinearLayout layout, String url, boolean logSubTitle) {
		super();
		this.layout = layout;
		this.url = url;
		this.logSubTitleTag = logSubTitle;

	}

	@Override
	protected boolean useDb() {
		return false;
	}

	@Override
	public Task[] taskCore() throws Exception {
		return null;
	}

	@Override
	protected boolean needExecuteImmediate() {
		return false;
	}

	@Override
	public String info() {
		return null;
	}

	@Override
	public void run() {
		// Blocks on network and file I/O, so run must execute off the main thread.
		boolean saved = saveImage();
		Message message = null;

		if (saved) {

			// A save listener takes priority: with one set, the views are not updated even when
			// given.
			if (saveListener != null) {
				message = handler.obtainMessage(FROM_SAVE_SCUESS, null);

			} else if (imageView != null || layout != null) {

				message = handler.obtainMessage(SUCCE, path);

			} else {
				message = handler.obtainMessage(NO_OPERATE, path);

			}
		} else {
			// On failure a save listener gets FROM_SAVE_FAIL; otherwise FAIL shows failRes on
			// imageView (or as the layout's background) when failRes is not -1.
			if (saveListener != null) {
				message = handler.obtainMessage(FROM_SAVE_FAIL, null);
			} else {
				message = handler.obtainMessage(FAIL, null);
			}

		}

		if (message != null) {
			handler.sendMessage(message);
		}

	}

	private boolean saveImage() {
		HttpURLConnection con = null;
		InputStream is = null;
		OutputStream out = null;
		boolean saved = false;

		try {
			URL imageUrl = new URL(url);

			con = (HttpURLConnection) imageUrl.openConnection();
			// 20 s to connect and 300 s between reads before the fetch fails.
			con.setConnectTimeout(20000);
			con.setReadTimeout(300000);
			con.setDoInput(true);
			con.setRequestProperty("Accept-Language", "zh-cn");

			con.setRequestMethod("GET");
			con.connect();

			int respCode = con.getResponseCode();
			// Any other status leaves saved false and creates no file.
			if (respCode == HttpURLConnection.HTTP_OK) {
				is = con.getInputStream();
				byte[] buffer = new byte[1024];

				int len = 0;

				// The target file is dir plus the last URL segment without its extension. For
				// example, dir "/sdcard/img/" and ".../a/pic.jpg" give "/sdcard/img/pic"; a segment
				// with no dot is taken whole. dir must be set first; a null dir yields a name
				// starting with "null".
				path =  getPath(url, dir);

				out = new FileOutputStream(path);

				while ((len = is.read(buffer)) != -1) {

					out.write(buffer, 0, len);
					out.flush();
				}
				// Set only after the whole body is copied; an exception mid-copy is caught below
				// and leaves false, possibly with a partial file on disk.
				saved = true;

			}
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		} finally {

			try {
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();
				}
				if (con != null) {
					con.disconnect();

				}
			} catch (IOException e) {

			}

		}

		return saved;
	}

	private void handleImage(Message msg) {
		String imagePath = (String) msg.obj;
		if (imagePath != null) {
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
				if (isReflection()) {
				
					// The reflection variant takes the fixed argument 2 and ignores inSampleSize,
					// and no failRes fallback applies to it.
					imageView.setImageBitmap(BitmapManager.getInstance().getReflecBitmap(imagePath, 2));
				} else {

					// A bitmap that cannot be decoded falls back to failRes, when one is set.
					if (BitmapManager.getInstance().getNormalBitmap(imagePath, getInSampleSize()) == null) {
						if (failRes != -1) {
							imageView.setImageResource(failRes);
						}
					

					}
				

					else {
						Bitmap bitmap = BitmapManager.getInstance().getNormalBitmap(imagePath, getInSampleSize());
						imageView.setImageBitmap(bitmap);
					}

				}

			} else {
				// Without logSubTitleTag a successful layout load changes nothing on screen.
				if (logSubTitleTag) {
					if (layout != null) {
						layout.setVisibility(View.VISIBLE);
						if (isReflection()) {
							
							BitmapDrawable bitDraw = new BitmapDrawable(BitmapManager.getInstance()
									.getReflecBitmap(imagePath, 2));
							layout.setBackgroundDrawable(bitDraw);

						} else {
							if (BitmapManager.getInstance().getNormalBitmap(imagePath, getInSampleSize()) == null) {
								if (failRes != -1) {
									layout.setBackgroundResource(failRes);
								}

							} else {
								BitmapDrawable bitDraw = new BitmapDrawable(BitmapManager.getInstance()
										.getNormalBitmap(imagePath, getInSampleSize()));
								layout.setBackgroundDrawable(bitDraw);
							}

						}

					}

				}
			}
		}
	}

	public ISaveListener getSaveListener() {
		return saveListener;
	}

	public void setSaveListener(ISaveListener svaeListener) {
		this.saveListener = svaeListener;
	}

	public boolean isReflection() {
		return reflection;
	}

	public void setReflection(boolean reflection) {
		this.reflection = reflection;
	}

	public int getInSampleSize() {
		return inSampleSize;
	}

	public void setInSampleSize(int inSampleSize) {
		this.inSampleSize = inSampleSize;
	}

	private String getPath(String srcUrl, String dir) {

		int slashIndex = srcUrl.lastIndexOf("/");
		int dotIndex = srcUrl.lastIndexOf(".");
		if (dotIndex < slashIndex) {
			dotIndex = srcUrl.length();
		}
		String result = "";
		// When the URL has no slash the name stays empty, so the path is dir alone.
		if (slashIndex != -1 && dotIndex != -1) {
			result = srcUrl.substring(slashIndex + 1, dotIndex);
		}

		dir += result;
		return dir;

	}

	public String getDir() {
		return dir;
	}

	/**
	 * dir is joined to the file name by plain string concatenation, so it needs a trailing
	 * separator; "/sdcard/img" would give "/sdcard/imgpic".
	 */
	public void setImageDir(String dir) {
		this.dir = dir;
	}

	public int getFailRes() {
		return failRes;
	}

	public void setFailRes(int failRes) {
		this.failRes = failRes;
	}

	public int getIconIndex() {
		return iconIndex;
	}

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
	}

	public int getFailBitmap() {
		return failRes;
	}

	public void setFailBitmap(int failBitmap) {
		this.failRes = failBitmap;
	}


	public LinearLayout getmImageHover() {
		return mImageHover;
	}

	public void setmImageHover(LinearLayout mImageHover) {
		this.mImageHover = mImageHover;
	}

	/**
	 * Called on the handler's thread with the download outcome and the task's iconIndex.
	 */
	public interface ISaveListener {
		public void isSaveSuccess(boolean success, int index);
	}

}
