/*
 * AsyncTask that downloads the URL in params[0] to the file at mPath through HttpHandler and
 * reports one result code. onPreExecute calls preDownLoadFile on the main thread, doInBackground
 * checks connectivity and runs the blocking request, and onPostExecute hands NO_NOTWORK,
 * DOWNLOAD_FILE_SUCCESS or DOWNLOAD_FILE_FAILURE to fileDownloadFinished. The listener and request
 * method must be set before execute.
 */
package com.sysazo.huailai.net;

import android.content.Context;
import android.os.AsyncTask;

import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.NetworkState;

public class DownloadFileAsyncTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * 无网络
	 */
	public static final int NO_NOTWORK = 0;
	/**
	 * 连接失败
	 */
	public static final int DOWNLOAD_FILE_FAILURE = -1;
	/**
	 * 连接成功
	 */
	public static final int DOWNLOAD_FILE_SUCCESS = 1;

	/**
	 * 请求方法
	 */
	private String requestMethod = "GET";
	/**
	 * 完整路径
	 */
	private String mPath;
	private Context mContex;
	boolean isSave;

	/**
	 * 回调监听器
	 */
	private IFileDownloadListener fileDownloadListener;

	public DownloadFileAsyncTask(Context context, String directory, String fileName, boolean isSave) {
		mContex = context;
		// Plain concatenation, so directory needs a trailing separator.
		mPath = directory + fileName;
		this.isSave = isSave;
	}

	public DownloadFileAsyncTask(Context context, String filePath, boolean isSave) {
		mContex = context;
		mPath = filePath;
		this.isSave = isSave;
	}

	/**
	 * This constructor leaves mPath null, so HttpHandler gets no target file and the download
	 * reports DOWNLOAD_FILE_FAILURE.
	 */
	public DownloadFileAsyncTask(Context context, boolean isSave) {
		mContex = context;
		this.isSave = isSave;
	}

	@Override
	protected Integer doInBackground(String... params) {

		if (!NetworkState.hasNetwork(mContex)) {
			// No request is made without a network.
			return Integer.valueOf(NO_NOTWORK);
		} else {
			HttpHandler httpHandler = new HttpHandler(mPath);
			httpHandler.setRequestMethod(requestMethod);
			// Only the first argument is used, and execute must be given at least one URL or this
			// index throws.
			int resultCode = httpHandler.httpConnection(params[0]);
			// Every HttpHandler code other than CONNECT_SUCCESS becomes DOWNLOAD_FILE_FAILURE.
			if (resultCode == HttpHandler.CONNECT_SUCCESS) {
				return Integer.valueOf(DOWNLOAD_FILE_SUCCESS);
			} else
				return Integer.valueOf(DOWNLOAD_FILE_FAILURE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fileDownloadListener != null) {
			fileDownloadListener.preDownLoadFile();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		if (fileDownloadListener != null) {
			fileDownloadListener.fileDownloadProgress(values);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		LogUtil.i("完成下载-->result=", result + "");
		if (fileDownloadListener != null) {
			fileDownloadListener.fileDownloadFinished(result);
		}

	}

	public void setFileDownloadListener(IFileDownloadListener fileDownloadListener) {
		this.fileDownloadListener = fileDownloadListener;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	/**
	 * Callbacks run on the main thread through AsyncTask's pre, progress and post hooks.
	 */
	public interface IFileDownloadListener {
		public void preDownLoadFile();

		public void fileDownloadFinished(Integer result);

		public void fileDownloadProgress(Integer... values);
	}

}
