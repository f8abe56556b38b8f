/*
 * Shows an animated splash screen while it fetches the navigation JSON and each channel's icons,
 * then opens the home screen that matches the app style. A launch counter in this activity's
 * preferences picks the path. On the first launch the list comes through HandlerAsyncTask into
 * temp.js, saveData renames it to navigation.js, and mHandler parses that file. On later launches
 * HttpRequest fetches it and onFinish parses the text directly. Both paths queue each channel's
 * icon and its "_hover.png" variant on ThreadPool, and they wait until every main icon has
 * reported before going on.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ParentChannelEntity;
import com.sysazo.huailai.bean.SoftwearInfo;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.DownloadFileAsyncTask;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.net.HttpCallback;
import com.sysazo.huailai.net.HttpRequest;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.service.CheckNewsService;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the HttpCallback for the plain request path and as the save listener that
 * HandlerAsyncTask calls to move its downloaded temp file into place.
 */
public class SplashActivity extends Activity implements HttpCallback, HandlerAsyncTask.ISaveJsonListener {
	private static final String TAG = "SplashActivity";

	private Context mContext;
	/**
	 * Only read here: while it is false, a classic-style icon success fetches the home JSON before
	 * leaving.
	 */
	private boolean homPageDownloaded = false;
	/**
	 * Set once every channel's main icon has saved; any later navigation or home result then goes
	 * straight to the home screen instead of downloading icons again.
	 */
	private boolean iconDownloaded = false;
	private long startTime;
	private long endTime;

	protected ProgressDialog progressDialog = null;
	private String mCurrAppStyle;
	private File navigationFile;
	private MobileEnterpriseApp app;
	/**
	 * Counts launches whose navigation.js was saved; 0 means none yet, which selects the
	 * HandlerAsyncTask path in onCreate.
	 */
	private int isSplashActivityFirst;
	private DownloadFileAsyncTask task;
	final int SUCCESS = 201;
	final int CSUCCESS = 555;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.splash);
		loadSplashView();
		// getPreferences is private to this activity, separate from the "data1" file that holds
		// the IMEI and click counters.
		SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
		isSplashActivityFirst = sp.getInt("isSplashActivityFirst", 0);
		LogUtil.e("SplashActivity", isSplashActivityFirst + "");
		// First launch: reset the click counters and fetch the navigation list through
		// HandlerAsyncTask so that it is cached on disk.
		if (isSplashActivityFirst == 0) {
			LogUtil.e("SplashActivity", "00000000");
			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			SharedPreferences preferences = getSharedPreferences("data1", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("homeclick", 0);
			editor.putInt("click", 0);
			editor.putString("imei", imei);
			editor.commit();
			Tools.addProgressBar(mContext, 46, false);
			Intent checkNewsService = new Intent(this, CheckNewsService.class);
			if (!CheckNewsService.isRunning) {
				startService(checkNewsService);
			}
			mCurrAppStyle = Tools.getAppStyle(mContext);
			app = (MobileEnterpriseApp) getApplication();
			app.mkCache();

			// saveData recognises this request by the method=get_navigation text and names the
			// saved file after it.
			String url = Tools.getHostUrl(mContext) + "method=get_navigation"
					+ Tools.getJsonInterfaceBasicInfo(mContext);
			downloadFileByHandler(url);

		} else {
			LogUtil.e("SplashActivity", "111111");
			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			SharedPreferences preferences = getSharedPreferences("data1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("imei", imei);
			editor.commit();
			final Intent checkNewsService = new Intent(this, CheckNewsService.class);
			if (!CheckNewsService.isRunning) {
				startService(checkNewsService);
			}

			Tools.addProgressBar(mContext, 46, false);
			mCurrAppStyle = Tools.getAppStyle(mContext);
			app = (MobileEnterpriseApp) getApplication();
			app.mkCache();

			String url = Tools.getHostUrl(mContext) + "method=get_navigation"
					+ Tools.getJsonInterfaceBasicInfo(mContext);
			Log.e("url", url + "");
			HttpRequest httprequest = new HttpRequest(url, null);
			httprequest.setHttpCallback(this);
			httprequest.start();

		}

	}

	/**
	 * Ignores the requested animations and always fades, so the zoom arguments passed by the enter
	 * methods have no effect.
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public void hideTitleBarFullScreen() {
	}

	private void loadSplashView() {
		ImageView splashView = (ImageView) findViewById(R.id.splash_view);
		splashView.setBackgroundResource(R.drawable.splash);
		Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
		splashView.setAnimation(alphaAnimation);
	}

	private void showTips(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Re-reads the style each time: blue, note and winphone open HomeActivity; classic and any
	 * other value open MainActivity.
	 */
	private void enterHomeActivity() {

		String currentAppStyle = Tools.getAppStyle(mContext);
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			enterClassicActivity();
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			enterOtherStyleActivity();
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			enterOtherStyleActivity();
		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			enterOtherStyleActivity();
		} else {
			enterClassicActivity();
		}

	}

	/**
	 * The splash is finished before the next screen starts, so Back from the home screen does not
	 * return here.
	 */
	private void enterClassicActivity() {
		finish();
		Intent i = new Intent();
		i.setClass(this, MainActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private void enterOtherStyleActivity() {
		finish();
		Intent i = new Intent();
		i.setClass(this, HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private void enterFasionActivity() {
		finish();
		Intent i = new Intent();
		i.setClass(this, HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	public void loadProcessBar() {

		progressDialog = ProgressDialog.show(SplashActivity.this, "温馨提示", "正在下载,请稍候...");

	}

	/**
	 * Parses a navigation response string, queues every channel's icons, and opens the home screen
	 * once all main icons have saved.
	 */
	private void downloadIcon(String reponse) {
		final JsonParser parser = new JsonParser(mContext, reponse);
		SoftwearInfo softwearinfo = parser.getsoftwareinfo();
		
		if (null != softwearinfo) {
			List<ParentChannelEntity> chanels = softwearinfo.getChannelList();
			
			// A response without a channel list only shows a toast, and the splash screen stays
			// up.
			if (chanels == null) {
				Toast.makeText(mContext, "数据下载失败", Toast.LENGTH_SHORT).show();
			} else {
				// With zero channels no task is queued and no listener fires, so this path never
				// moves on.
				int channelSize = chanels.size();
				final ArrayList<Boolean> iconFlag = new ArrayList<Boolean>();
				// 图标下载成功标识

				int icon_index = 0;
				Iterator<ParentChannelEntity> iterator = chanels.iterator();
				while (iterator.hasNext()) {
					ParentChannelEntity parentChannelEntity = iterator.next();
					String url = parentChannelEntity.getIconUrl();
					// The hover URL swaps the extension for _hover.png, so .../news.jpg becomes
					// .../news_hover.png; a URL without a dot leaves it null.
					int dotIndex = url.lastIndexOf(".");
					String hoverUrl = null;
					if (dotIndex != -1) {
						hoverUrl = url.substring(0, dotIndex) + "_hover.png";
					}
					AsynImageTask task = new AsynImageTask(url);
					// Only the main task gets a listener, so hover downloads never affect when the
					// batch is judged.
					AsynImageTask hoverTask = new AsynImageTask(hoverUrl);
					hoverTask.setImageDir(Tools.getRoot(mContext) + "icon/");
					task.setImageDir(Tools.getRoot(mContext) + "icon/");
					task.setInSampleSize(1);
					task.setIconIndex(icon_index);
					task.setSaveListener(new AsynImageTask.ISaveListener() {

						@Override
						public void isSaveSuccess(boolean isSuccess, int iconIndex) {

							iconFlag.add(isSuccess);

							// Each main icon reports once, so the batch is judged only when every
							// channel has answered. successCount counts successes up to the first
							// failure, so it equals channelSize only if all succeeded.
							if (iconFlag.size() == channelSize) {// 当iconFlag
																	// 的长度=
																	// 渠道总数的时候
																	// 开始判断是否成功
								int successCount = 0;// 成功的个数
								for (Boolean flag : iconFlag) {
									if (flag) {
										successCount++;
									} else {
										break;
									}

								}

								if (successCount == channelSize) {
									iconDownloaded = true;
									enterHomeActivity();
								} else {

									// Here the flag is only cleared; this path makes no second
									// attempt.
									if (downloadAgin) {
										downloadAgin = false;
									}

								}

							}

						}

					});

					ThreadPool.getInstance().addTask(task);
					ThreadPool.getInstance().addTask(hoverTask);

					icon_index++;

				}

			}
		}

	}

	/**
	 * Sends the same asynchronous request as the later-launch path; the result comes back in
	 * onFinish.
	 */
	public void request(String url) {
		HttpRequest httprequest = new HttpRequest(url, null);
		httprequest.setHttpCallback(this);
		httprequest.start();
	}

	/**
	 * Back kills the whole process instead of finishing the activity; returning true marks every
	 * key press as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		return true;
	}

	/**
	 * Shared by both icon paths; it allows the template icon batch one rerun.
	 */
	private boolean downloadAgin = true;

	/**
	 * On failure the splash stays up with a toast. On success the text is kept in
	 * ConfigInfo.navigation_respond before its icons are fetched.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		Tools.cancelProgressBar();
		if (success) {
			if (iconDownloaded) {
				enterHomeActivity();
			} else {
				ConfigInfo.navigation_respond = respond;

				downloadIcon(respond);
			}

		} else {
			showTips("下载失败，请重试");
		}

	}

	/**
	 * Case 1 is taken as a finished download. Case 0 closes the splash; -1, -2 and any other code
	 * only show a toast and hide the progress bar.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (iconDownloaded) {
					enterHomeActivity();
				} else {
					// Reads the navigation.js that saveData moved into place. After the home JSON
					// download iconDownloaded is already true, so that second message goes home.
					navigationFile = new File(Tools.getRoot(mContext) + "json/" + "navigation.js");
					downloadTemplateIcon(navigationFile);
				}

				break;
			case 0:
				showTips("网络连接失败，请检查您的网络");
				Tools.cancelProgressBar();
				finish();
				break;
			case -1:
				showTips("下载失败，请重试");
				Tools.cancelProgressBar();
				break;
			case -2:
				showTips("网络请求无效");
				Tools.cancelProgressBar();
				break;

			default:
				showTips("下载异常");
				Tools.cancelProgressBar();
				break;
			}
		}
	};

	/**
	 * mReqUrl is recorded before the task starts so that saveData can choose the destination file;
	 * the body lands first in temp.js.
	 */
	public void downloadFileByHandler(String url) {
		String tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
		HandlerAsyncTask task = new HandlerAsyncTask(SplashActivity.this, mHandler, tempFilePath);
		mReqUrl = url;
		task.setSaveJsonListener(this);
		task.setSave(true);
		task.excute(url);
	}

	/**
	 * Holds the last URL given to downloadFileByHandler; each call overwrites it, so saveData
	 * names the file after the most recent request.
	 */
	private String mReqUrl = "";

	/**
	 * get_navigation requests are saved to navigation.js and every other request to home.js; the
	 * method returns saveJsonFile's code.
	 */
	@Override
	public int saveData(File sourceFile) {
		int i = -1;
		if (null != mReqUrl) {
			File destFile;
			if (mReqUrl.indexOf("method=get_navigation") > -1) {
				destFile = new File(Tools.getRoot(mContext) + "json/" + "navigation.js");
			} else {
				destFile = new File(Tools.getRoot(mContext) + "json/" + "home.js");
			}
			i = saveJsonFile(sourceFile, destFile);
			// Only a saved navigation.js counts the first launch as done, so later launches can
			// read it.
			if (i == 2 && mReqUrl.indexOf("method=get_navigation") > -1) {
				getPreferences(Context.MODE_PRIVATE).edit().putInt("isSplashActivityFirst", ++isSplashActivityFirst).commit();
			}
		}

		return i;
	}

	/**
	 * Returns 2 when a non-empty source was renamed onto the destination, otherwise -1. A missing
	 * or empty source leaves any old destination untouched, and exceptions also give -1.
	 */
	private int saveJsonFile(File sourcefile, File destFile) {
		int i = -1;
		try {
			if (null != sourcefile && sourcefile.length() >= 1) {
				// The old file is deleted first because File.renameTo may fail when the target
				// exists.
				if (destFile.exists()) {
					destFile.delete();
				}
				boolean renamed = sourcefile.renameTo(destFile);
				if (renamed) {
					i = 2;
				}
			}

		} catch (Exception e) {

		}

		return i;

	}

	/**
	 * Runs the same batch as downloadIcon but reads navigation.js. On full success the classic
	 * style may fetch the home JSON first, and a failed batch is rerun once.
	 */
	private void downloadTemplateIcon(File file) {
		final JsonParser parser = new JsonParser(mContext, file);
		SoftwearInfo softwearinfo = parser.getsoftwareinfo();
		List<ParentChannelEntity> chanels = softwearinfo == null ? null : softwearinfo.getChannelList();

		if (chanels == null) {
			Toast.makeText(mContext, "数据下载失败", Toast.LENGTH_SHORT).show();
		} else {
			int channelSize = chanels.size();
			// 图标下载成功标识
			final ArrayList<Boolean> iconFlag = new ArrayList<Boolean>();
			int icon_index = 0;
			Iterator<ParentChannelEntity> iterator = chanels.iterator();
			while (iterator.hasNext()) {
				ParentChannelEntity parentChannelEntity = iterator.next();
				String url = parentChannelEntity.getIconUrl();
				int dotIndex = url.lastIndexOf(".");
				String hoverUrl = null;
				if (dotIndex != -1) {
					hoverUrl = url.substring(0, dotIndex) + "_hover.png";
				}
				AsynImageTask task = new AsynImageTask(url);
				AsynImageTask hoverTask = new AsynImageTask(hoverUrl);
				hoverTask.setImageDir(Tools.getRoot(mContext) + "icon/");
				task.setImageDir(Tools.getRoot(mContext) + "icon/");
				task.setInSampleSize(1);
				task.setIconIndex(icon_index);
				task.setSaveListener(new AsynImageTask.ISaveListener() {

					@Override
					public void isSaveSuccess(boolean isSuccess, int iconIndex) {

						iconFlag.add(isSuccess);

						if (iconFlag.size() == channelSize) {// 当iconFlag 的长度=
																// 渠道总数的时候
																// 开始判断是否成功
							int successCount = 0;// 成功的个数
							// For example, three channels reporting true, false, true stop the
							// count at 1, which is not 3, so the batch counts as failed.
							for (Boolean flag : iconFlag) {
								if (flag) {
									successCount++;
								} else {
									break;
								}

							}

							if (successCount == channelSize) {
								iconDownloaded = true;
								// Uses the style captured in onCreate. For classic,
								// downloadFileByHandler fetches the home JSON, saveData writes
								// home.js, and mHandler then goes home.
								if ("classic".equalsIgnoreCase(mCurrAppStyle)) {
									if (!homPageDownloaded) {
										String url = Tools.getHostUrl(mContext) + "method=get_home"
												+ Tools.getJsonInterfaceBasicInfo(mContext);
										downloadFileByHandler(url);
									} else {
										enterHomeActivity();
									}

								} else {
									enterHomeActivity();
								}

							} else {
								// The first failure reruns the whole batch from navigationFile
								// with a fresh flag list; later failures do nothing and the splash
								// stays.
								if (downloadAgin) {
									downloadTemplateIcon(navigationFile);
									downloadAgin = false;
								}

							}

						}

					}

				});

				ThreadPool.getInstance().addTask(task);
				ThreadPool.getInstance().addTask(hoverTask);
				icon_index++;

			}

		}
	}

}
