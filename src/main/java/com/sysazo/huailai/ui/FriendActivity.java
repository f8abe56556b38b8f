/*
 * Shows a screen offering to share the app or invite friends by SMS, email, Sina Weibo or Tencent
 * Weibo, with the WeChat and other rows hidden. A tap on a weibo row shares at once if UserManager
 * holds a user for that network; otherwise it starts SNSLoginActivity for a result.
 * onActivityResult stores the returned user in UserManager and then shares right away. The login
 * and name arrays mirror which accounts UserManager holds and are refreshed in onCreate and
 * onResume. shareText must run before any send, because it fills the title and text fields that
 * the listeners and sharetosns read.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.UserBean;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.UserManager;
import com.share.Share4SNS;
import com.share.ShareFactory;
import com.share.sns.SNSLoginActivity;
import com.share.sns.SNSType;
import com.share.sns.ShareCode;
import com.share.sns.bean.Token;
import com.share.sns.bean.User;
import com.share.sns.http.OnShareListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class FriendActivity extends Activity implements OnShareListener {
	private static final String TAG = "FriendActivity";
	
	private TextView sinaButton;
	private TextView tencentButton;
	private TextView wxButton;
	private TextView toptext;
	private TextView tiptext;
	private RelativeLayout top;
	private TextView otherButton;
	private TextView mms;
	private TextView email;
	private Button goback;
	/**
	 * Never changed here, so wxRow and otherRow stay hidden, wxButton and otherButton get no
	 * listener, and tencentRow takes the bottom-row background.
	 */
	private boolean isused = false;
	private RelativeLayout wxRow;
	private RelativeLayout otherRow;
	private RelativeLayout tencentRow;
	/**
	 * Flags per network, index 0 Sina, 1 Tencent, 2 WX; 1 means UserManager had a user when last
	 * checked, and nothing here sets an entry back to 0.
	 */
	private int[] login = new int[3];
	/**
	 * Nicknames, using the same indexes as login.
	 */
	private String[] name = new String[]{"","",""};
	/**
	 * Request code for SNSLoginActivity; onActivityResult ignores results with any other code.
	 */
	public static final int REQUEST_CODE = 2000;
	/**
	 * content, shareTitle and shareContent stay null until shareText runs.
	 */
	private String content;
	private String shareTitle;
	private String shareContent;
	/**
	 * Taken from the from extra; 2 switches the texts to invitation wording.
	 */
	private int from = 0;
	// the supported version is 0x21020001
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Queried only by checkWX.
	 */
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);
		top = (RelativeLayout) findViewById(R.id.top);
		goback = (Button) findViewById(R.id.goback);
		toptext = (TextView) findViewById(R.id.toptext);
		tiptext = (TextView) findViewById(R.id.tiptext);
		sinaButton = (TextView) findViewById(R.id.bu1);
		tencentButton = (TextView) findViewById(R.id.bu2);
		wxButton = (TextView) findViewById(R.id.bu3);
		otherButton = (TextView) findViewById(R.id.bu5);
		mms = (TextView) findViewById(R.id.bu0);
		email = (TextView) findViewById(R.id.bu01);
		wxRow = (RelativeLayout) findViewById(R.id.layout3);
		otherRow = (RelativeLayout) findViewById(R.id.layout4);
		tencentRow = (RelativeLayout) findViewById(R.id.layout2);
		GradientDrawable gd = ColorGradient.getGradient(this,R.color.title_color, true);
		top.setBackgroundDrawable(gd);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// getInt gives 0 when the key is missing, and zero or negative values leave from at 0,
			// so the share wording is used.
			if(bundle.getInt("from")>0){
				from = bundle.getInt("from");
			}
		}
		if(from == 2){
			toptext.setText("好友邀请");
			tiptext.setText("您希望通过何种方式邀请?");
		}else{
			toptext.setText("分享客户端");
			tiptext.setText("您希望通过何种方式分享?");
		}
		// The nickname is shown after two full-width spaces, and the flag and name are recorded
		// for the listeners.
		if((UserManager.getInstance().getUserBean(SNSType.SINA.name())!= null)){
			UserBean weibouser = UserManager.getInstance().getUserBean(SNSType.SINA.name());
			sinaButton.setText("　　"+weibouser.nickname);
			login[0] = 1;
			name[0] = weibouser.nickname;
		}
		if(UserManager.getInstance().getUserBean(SNSType.TENCENT.name())!= null){
			UserBean weibouser = UserManager.getInstance().getUserBean(SNSType.TENCENT.name());
			tencentButton.setText("　　"+weibouser.nickname);
			login[1] = 1;
			name[1] = weibouser.nickname;
		}else if(UserManager.getInstance().getUserBean("WX")!= null){
			UserBean weibouser = UserManager.getInstance().getUserBean("WX");
			wxButton.setText("　　"+weibouser.nickname);
			login[2] = 1;
			name[2] = weibouser.nickname;
		}
		if(isused){
			wxRow.setVisibility(View.VISIBLE);
			otherRow.setVisibility(View.VISIBLE);
			wxButton.setOnClickListener(wxListener);
			otherButton.setOnClickListener(otherListener);
		}else{
			wxRow.setVisibility(View.GONE);
			otherRow.setVisibility(View.GONE);
			tencentRow.setBackgroundResource(R.drawable.list_bottom1);
		}
		mms.setOnClickListener(mmslistener);
		email.setOnClickListener(emaillistener);
		sinaButton.setOnClickListener(sinaListener);
		tencentButton.setOnClickListener(tencentListener);
		goback.setOnClickListener(backListener);
		api = WXAPIFactory.createWXAPI(this, "YOUR_APP_ID", false);
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after returning from login or another app, so labels and flags pick up
		// accounts stored in UserManager since onCreate.
		if((UserManager.getInstance().getUserBean(SNSType.SINA.name())!= null)){
			UserBean weibouser = UserManager.getInstance().getUserBean(SNSType.SINA.name());
			sinaButton.setText("　　"+weibouser.nickname);
			login[0] = 1;
			name[0] = weibouser.nickname;
		}
		if(UserManager.getInstance().getUserBean(SNSType.TENCENT.name())!= null){
			UserBean weibouser = UserManager.getInstance().getUserBean(SNSType.TENCENT.name());
			tencentButton.setText("　　"+weibouser.nickname);
			login[1] = 1;
			name[1] = weibouser.nickname;
		}
		if(UserManager.getInstance().getUserBean("WX")!= null){
			UserBean weibouser = UserManager.getInstance().getUserBean("WX");
			wxButton.setText("　　"+weibouser.nickname);
			login[2] = 1;
			name[2] = weibouser.nickname;
		}
	}

	private View.OnClickListener mmslistener = new View.OnClickListener() {
		public void onClick(View view) {
			// ACTION_VIEW with the mms-sms type opens the messaging app with sms_body prefilled;
			// shareText must run before putExtra, or content would still be null.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			shareText();
			smsIntent.putExtra("sms_body", content);
			
			smsIntent.setType("vnd.android-dir/mms-sms");
			startActivity(smsIntent);
		}
	};
	private View.OnClickListener emaillistener = new View.OnClickListener() {
		public void onClick(View view) {
			shareText();
			Intent it=new Intent(Intent.ACTION_SEND);
			// An empty recipient array leaves the address to the user, and the message/rfc822 type
			// narrows the chooser to apps that send email.
			it.putExtra(Intent.EXTRA_EMAIL,new String[0]);
			it.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			it.putExtra(Intent.EXTRA_TEXT, content);
			it.setType("message/rfc822");
			startActivity(Intent.createChooser(it,shareTitle));
		}
	};
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View view) {
			finish();
		}
	};
	private View.OnClickListener otherListener = new View.OnClickListener() {
		public void onClick(View view) {
		}
	};
	private View.OnClickListener wxListener = new View.OnClickListener() {
		public void onClick(View view) {
		}
	};
	/**
	 * True when the installed WeChat reports an API level at or above TIMELINE_SUPPORTED_VERSION.
	 */
	public boolean checkWX(){
		return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}
	private View.OnClickListener tencentListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Shares directly when a Tencent user was found; otherwise starts login with the
			// Tencent OAuth config, and sharing continues in onActivityResult.
			if(login[1] == 1){
				UserBean weibouser = UserManager.getInstance().getUserBean(SNSType.TENCENT.name());
				sharetosns(2,weibouser);
			}else{
				Intent intent = new Intent(FriendActivity.this ,SNSLoginActivity.class);
				intent.putExtra("oauth", ConfigInfo.tencentOauth);
				startActivityForResult(intent, REQUEST_CODE);
			}
		}
	};
	private View.OnClickListener sinaListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Same flow as the Tencent listener, using index 0 and the Sina OAuth config.
			if(login[0] == 1){
				UserBean weibouser = UserManager.getInstance().getUserBean(SNSType.SINA.name());
				sharetosns(1,weibouser);
			}else{
				Intent intent = new Intent(FriendActivity.this ,SNSLoginActivity.class);
				intent.putExtra("oauth", ConfigInfo.sinaOauth);
				startActivityForResult(intent, REQUEST_CODE);
			}
		}
	};
	/**
	 * Sets shareTitle from the action_name string, shareContent to that title plus a fixed welcome
	 * line, and content to a longer fixed description that SMS and email send.
	 */
	private void shareText() {
		shareTitle = getResources().getString(R.string.action_name);
		shareContent = shareTitle + ", 怀来风景优美秀丽，欢迎您到怀来!";
		content = "怀来历史文化悠久，红色旅游资源丰富，生态旅游资源广泛。怀来已成为北京周边一个生态旅游亮点,欢迎您到怀来!";
	}
	@Override
	public void onShareResult(ShareCode result) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a non-null user stores and shares; a non-OK result shows the auth
		// failure toast, and OK with null data does nothing.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Token token = (Token) data.getSerializableExtra("token");
					User user = (User) data.getSerializableExtra("user");
					SNSType type = (SNSType) data.getSerializableExtra("sns_type");
					if (user != null) {
						LogUtil.e("FriendActivity", "FriendActivity");
						UserBean userbean = new UserBean();
						userbean.setToken(token);
						userbean.user_id = user.getUid();
						// The name and header URL are trimmed before storing.
						userbean.nickname = user.getName().trim();
						userbean.headicon = user.getHeader().toString().trim();
						userbean.setType(type);
						userbean.location = user.getLocation();
						// Stored under the type's enum name, the same key that onCreate, onResume
						// and the listeners use for Sina and Tencent.
						UserManager.getInstance().putUserBean(type.name(), userbean);
						// Shares right away with the new account, mapping SINA, TENCENT and RENREN
						// to codes 1, 2 and 3 of sharetosns; other types are only stored.
						if (type == SNSType.SINA) {
							sharetosns(1,userbean);
						} else if (type == SNSType.TENCENT) {
							 sharetosns(2,userbean);
						} else if (type == SNSType.RENREN) {
							 sharetosns(3,userbean);
						}
					} else {
						Toast.makeText(getApplicationContext(), R.string.oauthorfail, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.oauthorfail, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * A type of 1, 2 or 3 picks the Sina, Tencent or Renren share object from ShareFactory, and
	 * the code returned by the share call picks the toast.
	 */
	public void sharetosns(int type,UserBean userbean){
    	Share4SNS share = null;
		if(type == 1){
			share = ShareFactory.getShare4SNS(ConfigInfo.sinaOauth);
		}else if(type == 2){
			share = ShareFactory.getShare4SNS(ConfigInfo.tencentOauth);
		}else if(type == 3){
			share = ShareFactory.getShare4SNS(ConfigInfo.renrenOauth);
		}
		shareText();
		ShareCode code;
    	// Texts of 140 characters or more are cut to 137 plus "...", so a 150-character text goes
    	// out as exactly 140; a 139-character text is sent unchanged.
    	if(shareContent.length() >= 140){
			code = share.shareText(userbean.getToken(), shareContent.substring(0,137)+"...");
    	}else{
    		code = share.shareText(userbean.getToken(), shareContent);
    	}
		// REPEAT gets its own message; any code other than OK and REPEAT counts as failure.
		if(code == ShareCode.OK){
			Toast.makeText(FriendActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
		}else if(code == ShareCode.REPEAT){
			Toast.makeText(FriendActivity.this, "不能重复分享！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(FriendActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
