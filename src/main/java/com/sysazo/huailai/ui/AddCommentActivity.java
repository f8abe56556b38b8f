/*
 * Lets the user write a comment on the content whose id arrives in the "content_id" intent extra,
 * and submits it to the server. The title bar's right button, and in winphone style a separate row
 * of buttons, leads to rightBtnOclick. That method URL-encodes the text, starts a background
 * request that writes its reply to a temp file, and sets submiting so repeated taps are ignored.
 * mHandler clears the spinner and the flag, and on code 1 noticeInfo reads the state code from the
 * file: 0 clears the input and shows success, and any other code shows the server's message. The
 * app style chooses the layout and the backgrounds.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.TitleStyle;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 添加评论页面
 * 
 */
public class AddCommentActivity extends Activity implements TitleStyle.ItitleRightBtnListener,View.OnClickListener {
	
	private Context mContext;
	private LinearLayout  contentLayout;
	/**
	 * Defaults to 0 when the intent has no "content_id" extra, and that 0 is still sent in the
	 * request.
	 */
	private int mContentId;
	/**
	 * True from the moment a request starts until mHandler receives any result. While it is true,
	 * further submit taps do nothing.
	 */
	private boolean submiting=false;
	private String progressText="正在添加评论....";
	private EditText comment_in;
	private String tempFilePath;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;
		contentLayout=new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentId=getIntent().getIntExtra("content_id", 0);
		setPageBg();
		// The title is added before loadContentView appends the comment frame, so it stays on top.
		loadTitleView();
		loadContentView();
		this.setContentView(contentLayout);
	}
	private void loadTitleView(){
		TitleStyle titleView=new TitleStyle();
		titleView.setRightBtnText("发表");
		titleView.setRightBtnListener(this);
		titleView.loadTitleView(contentLayout, Tools.getAppStyle(mContext), mContext, "评论", 2);
	}
	private void setPageBg(){
		if("blue".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			contentLayout.setBackgroundResource(R.drawable.crystal_bg);
		}else if("note".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			contentLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
		}else{
			contentLayout.setBackgroundColor(Color.WHITE);
		}
	}
	private void loadContentView(){
		View commentView;
		if("winphone".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			commentView=LayoutInflater.from(mContext).inflate(R.layout.winphone_comment_frame, null);
		}else{
			commentView=LayoutInflater.from(mContext).inflate(R.layout.comment, null);
		}
		setContentStyle(commentView);
		// setContentStyle has already added commentView to contentLayout; this lookup keeps a
		// field reference for rightBtnOclick and noticeInfo.
		comment_in=(EditText)commentView.findViewById(R.id.comment_in);
	}
	private void setContentStyle(View commentView){
		EditText comment_in=(EditText)commentView.findViewById(R.id.comment_in);
		ImageView comment_top=(ImageView)commentView.findViewById(R.id.comment_top);
		ImageView comment_bottom=(ImageView)commentView.findViewById(R.id.comment_bottom);
		LinearLayout header=(LinearLayout)commentView.findViewById(R.id.shortnote_header);
		if("note".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			header.setVisibility(View.VISIBLE);
		}else{
			header.setVisibility(View.GONE);
		}
		if("winphone".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			View comment_left=commentView.findViewById(R.id.comment_left);
			View comment_right=commentView.findViewById(R.id.comment_right);
			// One ColorDrawable with alpha 120 out of 255 is shared by all four border views
			// around the input.
			Drawable winph_bg=new ColorDrawable(Color.BLACK);
			winph_bg.setAlpha(120);
			comment_in.setBackgroundColor(Color.WHITE);
			comment_left.setBackgroundDrawable(winph_bg);
			comment_right.setBackgroundDrawable(winph_bg);
			comment_top.setBackgroundDrawable(winph_bg);
			comment_bottom.setBackgroundDrawable(winph_bg);
		}else if("note".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			comment_in.setBackgroundResource(R.drawable.suggest_middle_bg);
			comment_top.setBackgroundResource(R.drawable.suggest_top_bg);
			comment_bottom.setBackgroundResource(R.drawable.suggest_bottom_bg);
		}else{
			comment_in.setBackgroundResource(R.drawable.comment_middle);
			comment_top.setBackgroundResource(R.drawable.comment_top);
			comment_bottom.setBackgroundResource(R.drawable.comment_bottom);
		}
		contentLayout.addView(commentView);
		if("winphone".equalsIgnoreCase(Tools.getAppStyle(mContext))){
			// Only winphone style adds this extra row. Its submit view and back view both route to
			// onClick, which tells them apart by id.
			View view = LayoutInflater.from(mContext).inflate(R.layout.winphone_comment_list, null);
			View readComment = view.findViewById(R.id.winphone_comment);
			TextView read_comment=(TextView)view.findViewById(R.id.comment_text);
			View back_comment=view.findViewById(R.id.winphone_comment_back);
			read_comment.setText("发表");
			int back_defaultColor	=	Color.argb(120, 88, 88, 88);
			int back_hoverColor	=	Color.argb(160, 88, 88, 88);
			int defaultColor	=	Color.argb(200, 246, 146, 29);
			int hoverColor	=	Color.argb(250, 246, 146, 29);
			readComment.setBackgroundDrawable(
				new Selector().new BackGroundView(mContext).setDynamicBackGround(defaultColor, hoverColor));
			back_comment.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(back_defaultColor, back_hoverColor));
			back_comment.setOnClickListener(this);
			readComment.setOnClickListener(this);
			contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Tools.getComsterHeight(160, mContext)));
		}
	}
	public void rightBtnOclick() {
		// Trimming means input made only of spaces is rejected, but the untrimmed text is what
		// gets encoded and sent.
		if(comment_in.getText().toString().trim().length()==0){
			Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}else{
			String url=Tools.getHostUrl(mContext)+"method=add_comment"+Tools.getJsonInterfaceBasicInfo(mContext)+
						"&content_id="+mContentId+"&word="+encode(comment_in.getText().toString());
			tempFilePath = Tools.getRoot(mContext)+"json/" + "temp.js";
			// The URL and file path are built on every tap, but a tap made while a request is
			// pending is ignored without any message.
			if(!submiting){
				Tools.addProgressBar(mContext, 25, false,progressText);
				HandlerAsyncTask task = new HandlerAsyncTask(this, mHandler, tempFilePath);
				LogUtil.i("AddCommentActivity--", url);
				task.setSave(false);
				task.excute(url);
				submiting=true;
			}
		}
	}
	
	private void noticeInfo() {
		JsonParser parser = new JsonParser(mContext, new File(tempFilePath));
		// Reads the server's state from the same temp file the request wrote; code 0 counts as
		// success and anything else shows the server's message.
		int code = parser.getState().getCode();
		if (code == 0) {		
			Toast.makeText(mContext, "评论成功！", Toast.LENGTH_SHORT).show();
			comment_in.setText("");
		}else{
			Toast.makeText(mContext, parser.getState().getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * URL-encodes the text as UTF-8, so "a b" becomes "a+b". If the charset were unsupported, the
	 * raw text would be returned unchanged.
	 */
	private String encode(String word){
		String encodeWord=word;
		try{
			encodeWord=URLEncoder.encode(word,"utf-8");
		}catch(UnsupportedEncodingException e){
			encodeWord=word;
		}
		return encodeWord;
		}
			private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Tools.cancelProgressBar();
					// The flag is cleared before the switch, so every result code, failures
					// included, allows a new submission.
					submiting=false;
					switch (msg.what) {
					case 1:
						noticeInfo();
						break;
					case 0:
						Toast.makeText(mContext, "网络链接状态不可用", Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(mContext, "评论成功失败,请重试", Toast.LENGTH_SHORT).show();
						break;
					case -2:
						Toast.makeText(mContext, "无效的网络请求", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(mContext, "评论成功失败,请重试", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			};
	@Override
		public void onClick(View v) {
			// Any view other than the submit view, which here is the back button, closes the
			// screen.
			if(v.getId()==R.id.winphone_comment){
				rightBtnOclick();
			}else{
				finish();
			}
	}
}
