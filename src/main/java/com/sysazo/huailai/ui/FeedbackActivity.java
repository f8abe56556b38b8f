/*
 * Builds a feedback screen whose look depends on the app style string read once in onCreate, then
 * checks the two inputs and submits them as query parameters on the host URL. onCreate creates the
 * root layout, then calls loadTitleView and loadContentView; loadContentView inflates the feedback
 * layout and runs the style setters before adding it. Tapping the visible submit button calls
 * onClick, which shows a progress bar and starts a HandlerAsyncTask that writes the response to a
 * temporary file. mHandler receives the outcome code and, on success, noticeInfo parses that file.
 * tempFilePath and the suggestion field are state set in onClick and read back in noticeInfo.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.TitleStyle;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	/**
	 * Assigned only in onClick; setContentStyle uses a local of the same name, so this field is
	 * null before the first submit tap.
	 */
	EditText contact_in;
	/**
	 * Kept so noticeInfo can clear the message after a successful submit; it is set in onClick
	 * before any request starts, so it is non-null by then.
	 */
	EditText suggestion;
	
	private Context mContext;
	private LinearLayout contentLayout;
	private View feedbackView;
	/**
	 * Path of the file the task writes the response to; set in onClick and read by noticeInfo.
	 */
	private String tempFilePath;
	/**
	 * Style key such as classic, blue, note or winphone, compared case-insensitively; any other
	 * value falls to the default branches.
	 */
	private String currentAppStyle;
	private String submitMessage = "正在提交意见.....";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		// Must be read before both loaders run, since every style branch below tests it.
		currentAppStyle = Tools.getAppStyle(mContext);
		// The title is added to contentLayout first, so it sits above the content view that
		// loadContentView adds.
		loadTitleView();
		loadContentView();
		setContentView(contentLayout);
	}
	/**
	 * 加载标题栏
	 */
	private void loadTitleView(){
		String title = "意见反馈";
		TitleStyle titleView = new TitleStyle();
		titleView.loadTitleView(contentLayout, currentAppStyle, mContext, title, 1);
	}
	/**
	 * 加载内容区
	 */
	private void loadContentView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; it is attached by contentLayout.addView only at the end of this
		// method, after all styling.
		feedbackView = inflater.inflate(R.layout.feedback, null);
		LinearLayout header = (LinearLayout)feedbackView.findViewById(R.id.shortnote_header);
		// The note header appears only for the note style.
		if("note".equalsIgnoreCase(currentAppStyle)){
			header.setVisibility(View.VISIBLE);
		}else{
			header.setVisibility(View.GONE);
		}
		setContentStyle();
		setSubmitViewStyle();
		setWinphoneBackBtn();
		/*设置内容区域的总背景*/
		setPageBg();
		contentLayout.addView(feedbackView);
	}
	/**
	 * 按照应用风格来设置页面背景
	 */
	private void setPageBg(){
		// Replaces the white set in onCreate for blue and note; classic and winphone set white
		// again, and any other style keeps the white from onCreate.
		if("classic".equalsIgnoreCase(currentAppStyle)){
			contentLayout.setBackgroundColor(Color.WHITE);
		}else if("blue".equalsIgnoreCase(currentAppStyle)){
			contentLayout.setBackgroundResource(R.drawable.crystal_bg);
		}else if("note".equalsIgnoreCase(currentAppStyle)){
			contentLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
		}else if("winphone".equalsIgnoreCase(currentAppStyle)){
			contentLayout.setBackgroundColor(Color.WHITE);
		}
	}
	/**
	 * 内容区的样式包括手机还是邮箱还是内容输入区的背景
	 */
	private void setContentStyle(){
		// Local lookups, not the fields; the fields are filled only in onClick.
		EditText contact_in = (EditText)feedbackView.findViewById(R.id.contact_in);
		EditText suggest_in = (EditText)feedbackView.findViewById(R.id.suggest_in);
		ImageView suggestion_top = (ImageView)feedbackView.findViewById(R.id.suggestion_top);
		ImageView suggestion_bottom = (ImageView)feedbackView.findViewById(R.id.suggestion_bottom);
		if("winphone".equalsIgnoreCase(currentAppStyle)){
			// One translucent grey drawable, alpha 120 of 255 (about 47% opaque), is set on all
			// four views.
			Drawable winph_bg = new ColorDrawable(Color.GRAY);
			winph_bg.setAlpha(120);
			contact_in.setBackgroundDrawable(winph_bg);
			suggest_in.setBackgroundDrawable(winph_bg);
			suggestion_top.setBackgroundDrawable(winph_bg);
			suggestion_bottom.setBackgroundDrawable(winph_bg);
		}else if("note".equalsIgnoreCase(currentAppStyle)){
			contact_in.setBackgroundResource(R.drawable.shortnote_cont_way);
			suggest_in.setBackgroundResource(R.drawable.suggest_middle_bg);
			suggestion_top.setBackgroundResource(R.drawable.suggest_top_bg);
			suggestion_bottom.setBackgroundResource(R.drawable.suggest_bottom_bg);
		}else{
			contact_in.setBackgroundResource(R.drawable.contact_way);
			suggest_in.setBackgroundResource(R.drawable.comment_middle);
			suggestion_top.setBackgroundResource(R.drawable.comment_top);
			suggestion_bottom.setBackgroundResource(R.drawable.comment_bottom);
		}
	}
	/**
	 * 设置提交按钮的样式
	 */
	private void setSubmitViewStyle(){
		LinearLayout submit_comment = (LinearLayout)feedbackView.findViewById(R.id.submit_comment);
		LinearLayout shortnote_submit_View = (LinearLayout)feedbackView.findViewById(R.id.shortnote_submit_comment);
		// Exactly one of the two submit views is visible: the note button for note, submit_comment
		// for every other style.
		if("note".equalsIgnoreCase(currentAppStyle)){
			submit_comment.setVisibility(View.GONE);
			shortnote_submit_View.setVisibility(View.VISIBLE);
			shortnote_submit_View.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[]{R.drawable.shortnote_submit_btn, R.drawable.shortnote_submit_btn_hover, R.drawable.shortnote_submit_btn_hover}));
		}else if("winphone".equalsIgnoreCase(currentAppStyle)){
			submit_comment.setVisibility(View.VISIBLE);
			shortnote_submit_View.setVisibility(View.GONE);
			// Only p.y from the derived pair is used, as the second colour next to title_color.
			Point p = ColorGradient.getStart_EndColor(mContext, R.color.title_color, 15, true);
			submit_comment.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(getResources().getColor(R.color.title_color), p.y));
		}else{
			submit_comment.setVisibility(View.VISIBLE);
			shortnote_submit_View.setVisibility(View.GONE);
			submit_comment.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[]{R.drawable.submit_btn, R.drawable.submit_hover_btn, R.drawable.submit_hover_btn}));
		}
		// Only the visible button gets this activity as listener, so onClick never checks which
		// view was tapped.
		if("note".equalsIgnoreCase(currentAppStyle)){
			shortnote_submit_View.setOnClickListener(this);
		}else{
			submit_comment.setOnClickListener(this);
		}
	}
	/**
	 * 设置Title中的返回按钮的背景
	 */
	private void setWinphoneBackBtn(){
		LinearLayout shortnote_back = (LinearLayout) feedbackView.findViewById(R.id.winphone_back);
		// Same grey at alpha 120 and 160; the higher alpha is passed as the selected colour.
		int unSelectColor = Color.argb(120, 88, 88, 88);
		int selectColor = Color.argb(160, 88, 88, 88);
		if("winphone".equalsIgnoreCase(currentAppStyle)){
			shortnote_back.setVisibility(View.VISIBLE);
		}else{
			shortnote_back.setVisibility(View.GONE);
		}
		// Background and listener are set for every style, but the view is GONE unless the style
		// is winphone, and a GONE view receives no taps.
		shortnote_back.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(unSelectColor, selectColor));
		shortnote_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Looked up on each tap; the fields then stay bound to the same views.
		contact_in = (EditText) feedbackView.findViewById(R.id.contact_in);
		suggestion = (EditText) feedbackView.findViewById(R.id.suggest_in);
		String contact_text = contact_in.getText().toString();
		String suggest_text = suggestion.getText().toString();
		// Whitespace-only input counts as empty; the contact is checked first, so with both blank
		// only the contact prompt shows.
		if (contact_text.trim().length() == 0) {
			Toast.makeText(mContext, "请输入联系方式", Toast.LENGTH_SHORT).show();
		}else if(suggest_text.trim().length() == 0){
			Toast.makeText(mContext, "请输入留言内容", Toast.LENGTH_SHORT).show();
		}else{
			// Shown before the task starts; every branch of mHandler cancels it.
			Tools.addProgressBar(mContext, 25, false, submitMessage);
			// The host URL is followed by the shared base parameters, the method name and both
			// inputs, each URL-encoded; a contact of "a b" becomes telphone=a+b.
			StringBuilder sb = new StringBuilder(String.valueOf(Tools.getHostUrl(mContext)));
			sb.append(Tools.getJsonInterfaceBasicInfo(mContext));
			sb.append("&method=add_feedback");
			sb.append("&telphone=").append(encode(contact_text));
			sb.append("&word=").append(encode(suggest_text));
			String url = sb.toString();
			// The response goes to json/temp.js under the app root and is read back by noticeInfo;
			// each submit reuses the same path.
			tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
			HandlerAsyncTask task = new HandlerAsyncTask(FeedbackActivity.this, mHandler, tempFilePath);
			LogUtil.i("","FeedbackActivity--" + url);
			task.setSave(false);
			task.excute(url);
			LogUtil.i("",""+url);
		}
	}

	/**
	 * Encodes as UTF-8 form data, so a space becomes + and non-ASCII characters become
	 * percent-escaped UTF-8 bytes; if the charset were rejected, the raw text is returned, though
	 * UTF-8 is supported on every Java platform.
	 */
	private String encode(String text) {
		try {
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return text;
	}

	/**
	 * Created on the main thread when the activity is constructed, so its messages and the toasts
	 * below run on the UI thread.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled for every message before the switch, so each failure branch only adds its
			// toast.
			Tools.cancelProgressBar();
			// Outcome codes from the task: 1 means the response was fetched; -2, -1, 0 and any
			// other value each show a failure toast.
			switch(msg.what){
				case -2:
					Tools.cancelProgressBar();
					Toast.makeText(mContext, "无效的网络请求", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					// 请求数据过程出错
					Tools.cancelProgressBar();
					Toast.makeText(mContext, "提交反馈失败,请重试", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Tools.cancelProgressBar();
					Toast.makeText(mContext, "网络链接状态不可用", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// 请求成功
					noticeInfo();
					break;
				default:
					Tools.cancelProgressBar();
					Toast.makeText(mContext, "提交反馈失败,请重试", Toast.LENGTH_SHORT).show();
					break;
			}
		}
		
	};
	private void noticeInfo(){
		// Parses the file at tempFilePath; a server code of 0 is success, and any other code shows
		// the server's message.
		JsonParser parser = new JsonParser(mContext, new File(tempFilePath));
		int ret = parser.getState().getCode();
		Tools.cancelProgressBar();
		if(ret == 0){
			// 提交成功
			Toast.makeText(mContext, "提交反馈成功！", Toast.LENGTH_SHORT).show();
			// Only the message is cleared; the contact stays filled for the next submit.
			suggestion.setText("");
		}else{
			Toast.makeText(mContext, parser.getState().getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
}
