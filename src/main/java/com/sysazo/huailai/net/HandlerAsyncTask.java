/*
 * Downloads a URL on a fresh thread per excute call and, when a Handler is set, posts exactly one
 * result code to it, delayed by DELAY_MILLIS. The worker checks connectivity, fetches the body
 * into mPath with HttpHandler, and when isSave is true passes the saved file to ISaveJsonListener,
 * whose return value decides SUCCESS or FAILURE. The caller's Handler reads NO_NETWORK, SUCCESS,
 * FAILURE or INVAILD from msg.what.
 */
package com.sysazo.huailai.net;

import android.content.Context;
import android.os.Handler;

import com.sysazo.huailai.util.NetworkState;
import com.sysazo.huailai.util.Tools;

import java.io.File;

/**
 * 描述：(下载文件的异步工具)不需要哪里就在那里用 【注意调用者一定有一个handler】
 */

public class HandlerAsyncTask {
	private Handler mHandler = null;
	/**
	 * With the default true, a successful download counts only if a save listener returns
	 * Tools.SAVEDATA_SUCCESS; setSave(false) reports SUCCESS right after the download.
	 */
	private boolean isSave = true;
	private Context mContex;
	private ISaveJsonListener saveJsonListener = null;
	/**
	 * 延迟毫秒数
	 */
	private static final int DELAY_MILLIS = 1000;

	private boolean isCallTTID = false;
	/**
	 * 完整路径
	 */
	private String mPath;

	/**
	 * 无网络
	 */
	public static final int NO_NETWORK = 0;
	/**
	 * 失败
	 */
	public static final int FAILURE = -1;
	/**
	 * 无效
	 */
	public static final int INVAILD = -2;
	/**
	 * 成功
	 */
	public static final int SUCCESS = 1;

	public HandlerAsyncTask(Context context, Handler handler, String path) {
		mContex = context;
		mHandler = handler;
		mPath = path;
	}

	public HandlerAsyncTask(Context contex, Handler handler) {
		mContex = contex;
		mHandler = handler;
	}

	public void excute(final String url) {

		// Without a handler no thread is started and the call does nothing.
		if (mHandler != null) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					if (!NetworkState.hasNetwork(mContex)) {

						mHandler.sendEmptyMessageDelayed(NO_NETWORK, DELAY_MILLIS);

					} else {
						HttpHandler handleHttp = new HttpHandler();
						if (isCallTTID) {
							callTtid(handleHttp);
						}

						// With the two-argument constructor mPath is null, so HttpHandler writes
						// nothing and returns CONNECT_FAILURE, reported as FAILURE.
						handleHttp.setmPath(mPath);
						int resultCode = handleHttp.httpConnection(url);

						if (resultCode == HttpHandler.CONNECT_SUCCESS) {

							if (isSave) {

								if (saveJsonListener != null) {
									// saveData runs on the worker thread and receives null when no
									// file exists at mPath.
									int saveResult = saveJsonListener.saveData(getJsonFile());
									if (saveResult == Tools.SAVEDATA_SUCCESS) {
										mHandler.sendEmptyMessageDelayed(SUCCESS, DELAY_MILLIS);

									} else {

										mHandler.sendEmptyMessageDelayed(FAILURE, DELAY_MILLIS);
									}

								} else {
									mHandler.sendEmptyMessageDelayed(FAILURE, DELAY_MILLIS);
								}

							} else {

								mHandler.sendEmptyMessageDelayed(SUCCESS, DELAY_MILLIS);
							}

						} else if (resultCode == HttpHandler.CONNECT_FAILURE) {
							mHandler.sendEmptyMessageDelayed(FAILURE, DELAY_MILLIS);

						} else {

							// Any result other than CONNECT_SUCCESS or CONNECT_FAILURE is reported
							// as INVAILD.
							mHandler.sendEmptyMessageDelayed(INVAILD, DELAY_MILLIS);
						}

					}
				}
			}).start();
		}

	}

	private void callTtid(HttpHandler handleHttp) {
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public File getJsonFile() {

		File file = new File(mPath);
		if (!file.exists()) {
			file = null;
		}
		return file;
	}

	public ISaveJsonListener getSaveJsonListener() {
		return saveJsonListener;
	}

	public void setSaveJsonListener(ISaveJsonListener saveJsonListener) {
		this.saveJsonListener = saveJsonListener;
	}

	public interface ISaveJsonListener {
		public int saveData(File file);
	}
}
