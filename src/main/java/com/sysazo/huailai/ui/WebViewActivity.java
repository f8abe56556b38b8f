/*
 * Shows the page given by the link_url extra in a WebView with no title bar, JavaScript on, a
 * cleared cache and a transparent background. A centered spinner is added over the layout, shown
 * again whenever a link is followed, and hidden once loading reaches 100. Links open in the same
 * view, and the back key steps back through the view's history before leaving the activity.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sysazo.huailai.R;

public class WebViewActivity extends Activity
{
    /**
     * Stays empty when the extra is missing, and an empty URL is never loaded.
     */
    private String wapUrl="";
    private WebView webView;
    private ProgressBar progressBar;
    static Context mContext;
    private RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_view);
        layout = (RelativeLayout)findViewById(R.id.web_layout);
        if(getIntent().getStringExtra("link_url")!=null){
        	wapUrl = getIntent().getStringExtra("link_url");
        }
        loadContentView();
    }
	@Override
    protected void onResume() {
	   super.onResume();

    }
    @Override
    protected void onPause() {
	   super.onPause();  
    }
    
    /**
     * 加载
     */
    private void loadContentView() {
    	// The spinner must exist before the clients below are set, since both of them touch
    	// progressBar.
    	addProgressBar();
		webView = (WebView) findViewById(R.id.webview);
		//缩放，初始化比例
		webView.setInitialScale(100);
		// 清除缓存
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// 背景色
		webView.setBackgroundColor(Color.TRANSPARENT);
		// 隐藏滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this same view and returns true, so the WebView does not hand
				// it elsewhere.
				view.loadUrl(url);
				// 重新加载需要显示进度条
				progressBar.setVisibility(View.VISIBLE);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only completion hides the spinner; values below 100 leave it as it is.
				if (progress == 100) {

					// 进度条消失
					progressBar.setVisibility(View.GONE);

				}
			}
		});
		if (wapUrl != null && !wapUrl.equals(""))
			webView.loadUrl(wapUrl);
	}

	/**
	 * 加载进度条
	 */
	private void addProgressBar() {
		progressBar = new ProgressBar(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centers the spinner within the web_layout container.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(progressBar, params);

	}

	/**
	 * 监听back键,回退网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history; otherwise the default key handling
		// runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
