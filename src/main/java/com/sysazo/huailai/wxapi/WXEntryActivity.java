/*
 * Shows a share screen that sends a title and text, and optionally an image file path, taken from
 * the intent extras, by SMS, email, or to a Sina or Tencent account. It also receives callbacks
 * from the WeChat SDK. onCreate and onResume read stored accounts from UserManager into the login
 * flags and button labels. A tap on an unbound service starts SNSLoginActivity, and
 * onActivityResult stores the returned account as a UserBean before calling sharetosns, which
 * picks a Share4SNS by service number, shortens long text and toasts the outcome. Intents passed
 * to handleIntent come back through onReq and onResp, which either forward to SplashActivity or
 * toast a status and close.
 */
package com.sysazo.huailai.wxapi;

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
import com.sysazo.huailai.ui.SplashActivity;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.huailai.util.UserManager;
import com.share.Share4SNS;
import com.share.ShareFactory;
import com.share.sns.SNSLoginActivity;
import com.share.sns.SNSType;
import com.share.sns.ShareCode;
import com.share.sns.bean.Token;
import com.share.sns.bean.User;
import com.share.sns.http.OnShareListener;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
		OnShareListener {
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	/**
	 * Request code for SNSLoginActivity; onActivityResult ignores results that carry any other
	 * code.
	 */
	public static final int REQUEST_CODE = 2000;
	private boolean register = false;
	private boolean isused = false;
	/**
	 * Slot 0 is Sina, 1 is Tencent and 2 is WX; the click listeners check these flags to choose
	 * between sharing at once and starting a login.
	 */
	private int login[] = new int[3]; // 1 表示已经绑定
	/**
	 * Nicknames in the same slot order as login, filled whenever a flag is set.
	 */
	private String name[] = { "", "", "" };
	/**
	 * Set in onCreate to the last stored account found, checked in the order Sina, then Tencent or
	 * WX.
	 */
	private UserBean tempuserbean;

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
		GradientDrawable gd = ColorGradient.getGradient(this, R.color.title_color, true);
		top.setBackgroundDrawable(gd);
		toptext.setText("分享");
		tiptext.setText("您希望通过何种方式分享?");
		// Extras are optional; without them the three share fields stay null, and sharetosns then
		// sends no text and shows the failure toast.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shareContent = bundle.getString("shareContent");
			shareTitle = bundle.getString("shareTitle");
			filePath = bundle.getString("filePath");
		}
		// Each bound account shows its nickname after two full-width spaces and marks its slot in
		// login and name.
		if (UserManager.getInstance().getUserBean(SNSType.SINA.name()) != null) {
			UserBean weibouser = UserManager.getInstance().getUserBean(
					SNSType.SINA.name());
			sinaButton.setText("　　" + weibouser.nickname);
			login[0] = 1;
			name[0] = weibouser.nickname;
			tempuserbean = weibouser;
		}
		// WX is looked up here only when no Tencent account is stored, while onResume checks all
		// three accounts independently.
		if (UserManager.getInstance().getUserBean(SNSType.TENCENT.name()) != null) {
			UserBean weibouser = UserManager.getInstance().getUserBean(
					SNSType.TENCENT.name());
			tencentButton.setText("　　" + weibouser.nickname);
			login[1] = 1;
			name[1] = weibouser.nickname;
			tempuserbean = weibouser;
		} else if (UserManager.getInstance().getUserBean("WX") != null) {
			UserBean weibouser = UserManager.getInstance().getUserBean("WX");
			wxButton.setText("　　" + weibouser.nickname);
			login[2] = 1;
			name[2] = weibouser.nickname;
			tempuserbean = weibouser;
		}
		// When isused is false, wxRow and otherRow are hidden. tencentRow then takes the bottom
		// background, so the list still closes off visually.
		if (isused) {
			wxRow.setVisibility(View.VISIBLE);
			otherRow.setVisibility(View.VISIBLE);
			wxButton.setOnClickListener(wxListener);
			otherButton.setOnClickListener(otherListener);
		} else {
			wxRow.setVisibility(View.GONE);
			otherRow.setVisibility(View.GONE);
			tencentRow.setBackgroundResource(R.drawable.list_bottom1);
		}
		mms.setOnClickListener(mmslistener);
		email.setOnClickListener(emaillistener);
		sinaButton.setOnClickListener(sinaListener);
		tencentButton.setOnClickListener(tencentListener);
		goback.setOnClickListener(backListener);
		// The WeChat API is created before handleIntent so that a launch coming from WeChat is
		// passed on to onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_APP_ID", false);
		api.handleIntent(getIntent(), this);

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs again when a login returns, because onActivityResult runs before onResume, so a
		// newly stored account shows its nickname and sets its login flag without recreating the
		// screen.
		if (UserManager.getInstance().getUserBean(SNSType.SINA.name())!= null) {
			UserBean weibouser = UserManager.getInstance().getUserBean(
					SNSType.SINA.name());
			sinaButton.setText("　　" + weibouser.nickname);
			login[0] = 1;
			name[0] = weibouser.nickname;
		}
		if (UserManager.getInstance().getUserBean(SNSType.TENCENT.name())!= null) {
			UserBean weibouser = UserManager.getInstance().getUserBean(
					SNSType.TENCENT.name());
			tencentButton.setText("　　" + weibouser.nickname);
			login[1] = 1;
			name[1] = weibouser.nickname;
		}
		if (UserManager.getInstance().getUserBean("WX") != null) {
			UserBean weibouser = UserManager.getInstance().getUserBean("WX");
			wxButton.setText("　　" + weibouser.nickname);
			login[2] = 1;
			name[2] = weibouser.nickname;
		}

	}

	// 判断是否支持分享到朋友圈
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Compares the API level reported by the installed WeChat app with the timeline threshold
	 * above.
	 */
	public boolean checkWX() {
		return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, such as the extras copied in goToGetMsg, see this
		// new intent instead of the launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3: // 微信向第三方应用请求消息
			goToGetMsg();
			break;
		case 4: // 微信请求第三方应用展示消息
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Each outcome maps to a string resource; any code other than the three listed falls back
		// to the unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The screen closes after every response, whatever its code.
		finish();
	}

	private String shareTitle;
	private String shareContent;
	private String filePath;
	private RelativeLayout tencentRow;
	private RelativeLayout wxRow;
	private RelativeLayout otherRow;
	private RelativeLayout top;
	private Button goback;
	private TextView toptext;
	private TextView tiptext;
	private TextView sinaButton;
	private TextView tencentButton;
	private TextView wxButton;
	private TextView otherButton;
	private TextView mms;
	private TextView email;
	private String content;
	private View.OnClickListener mmslistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// The body joins title and text with a newline, so title A and text B become A, a
			// newline, then B.
			content = shareTitle + "\n" + shareContent;
			smsIntent.putExtra("sms_body", content);
			smsIntent.setType("vnd.android-dir/mms-sms");
			startActivity(smsIntent);
		}
	};
	private View.OnClickListener emaillistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			content = shareTitle + "\n" + shareContent;
			Intent it = new Intent(Intent.ACTION_SEND);
			// An empty recipient array leaves the address for the user to fill in, and the rfc822
			// type asks for mail handlers in the chooser.
			it.putExtra(Intent.EXTRA_EMAIL, new String[0]);
			it.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			it.putExtra(Intent.EXTRA_TEXT, content);
			it.setType("message/rfc822");
			startActivity(Intent.createChooser(it, shareTitle));
		}
	};	

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	// 腾讯的分享，未绑定时先绑定
	private View.OnClickListener tencentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A bound account shares at once as service 2; otherwise SNSLoginActivity runs with
			// the Tencent OAuth config, and its result arrives in onActivityResult under
			// REQUEST_CODE.
			if (login[1] == 1) {
				UserBean weibouser = UserManager.getInstance().getUserBean(
						SNSType.TENCENT.name());
				sharetosns(2, weibouser);
			} else {
				Intent oauth = new Intent(WXEntryActivity.this, SNSLoginActivity.class);
				oauth.putExtra("oauth", ConfigInfo.tencentOauth);
				startActivityForResult(oauth, REQUEST_CODE);
			}
		}
	};
	// 新浪的分享，未绑定时先绑定
	private View.OnClickListener sinaListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same flow as the Tencent button, using slot 0, service 1 and the Sina OAuth config.
			if (login[0] == 1) {
				UserBean weibouser = UserManager.getInstance().getUserBean(
						SNSType.SINA.name());
				sharetosns(1, weibouser);
			} else {
				Intent oauth = new Intent(WXEntryActivity.this, SNSLoginActivity.class);
				oauth.putExtra("oauth", ConfigInfo.sinaOauth);
				startActivityForResult(oauth, REQUEST_CODE);
			}
		}
	};
	// 绑定的第四个绑定
	private View.OnClickListener otherListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	// 微信的分享
	private View.OnClickListener wxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onShareResult(ShareCode shareCode) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for REQUEST_CODE are handled. A non-OK result or a null user shows the
		// OAuth failure toast, while an OK result with null data does nothing.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Token token = (Token) data
							.getSerializableExtra("token");
					User user = (User) data
							.getSerializableExtra("user");
					SNSType sns_type = (SNSType) data
							.getSerializableExtra("sns_type");
					if (user != null) {
						// The new account is stored under its SNS type name, the same key onResume
						// looks up, and the share is then sent at once with service number 1, 2 or
						// 3 chosen by type.
						UserBean userbean = new UserBean();
						userbean.setToken(token);
						userbean.user_id = user.getUid();
						userbean.nickname = user.getName().trim();
						userbean.headicon = user.getHeader().toString().trim();
						userbean.setType(sns_type);
						userbean.location = user.getLocation();
						UserManager.getInstance().putUserBean(sns_type.name(),
								userbean);
						if (sns_type == SNSType.SINA) {
							sharetosns(1, userbean);
						} else if (sns_type == SNSType.TENCENT) {
							sharetosns(2, userbean);
						} else if (sns_type == SNSType.RENREN) {
							sharetosns(3, userbean);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.oauthorfail, Toast.LENGTH_SHORT)
								.show();
					}

				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.oauthorfail,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * snstype 1, 2 and 3 select the Sina, Tencent and Renren configs. Without a file path the text
	 * goes out alone; otherwise it goes out with the image at filePath.
	 */
	public void sharetosns(int snstype, UserBean userbean) {
		ShareCode sharecode = null;
		Share4SNS share = null;
		if (snstype == 1) {
			share = ShareFactory.getShare4SNS(ConfigInfo.sinaOauth);
		} else if (snstype == 2) {
			share = ShareFactory.getShare4SNS(ConfigInfo.tencentOauth);
		} else if (snstype == 3) {
			share = ShareFactory.getShare4SNS(ConfigInfo.renrenOauth);
		}

		if (filePath == null || filePath.equals("")) {
			if (shareContent != null) {
				// Text is cut to its first 137 characters plus three dots, so 200 characters
				// become exactly 140. This branch cuts text of 140 characters or more, while the
				// image branch below cuts only text longer than 140, so a 140-character text is
				// sent whole there.
				if (shareContent.length() >= 140) {
					String content = shareContent.substring(0, 137) + "...";
					sharecode = share.shareText(userbean.getToken(), content);
				} else {
					sharecode = share.shareText(userbean.getToken(),
							shareContent);
				}
			}
		} else {
			if (shareContent != null) {
				if (shareContent.length() > 140) {
					String content = shareContent.substring(0, 137) + "...";
					sharecode = share.shareImageText(userbean.getToken(),
							content, filePath);
				} else {
					sharecode = share.shareImageText(userbean.getToken(),
							shareContent, filePath);
				}
			}
		}
		// A null code, as when shareContent is null, falls through to the failure toast.
		if (sharecode == ShareCode.OK) {
			Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
		} else if (sharecode == ShareCode.REPEAT) {
			Toast.makeText(this, "不能重复分享！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void goToGetMsg() {
		Intent intent = new Intent(this, SplashActivity.class);
		// Copies the extras of the intent WeChat sent so SplashActivity receives them; finish then
		// removes this screen from the back stack.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// The message is cast to WXAppExtendObject, so any other media object type throws
		// ClassCastException here.
		WXAppExtendObject extendObject = (WXAppExtendObject) wxMsg.mediaObject;

		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the type followed by the current time in milliseconds, or the milliseconds alone
	 * when type is null; for example "text" at 1000 ms gives "text1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
