/*
 * Keeps a stack of pages for the first template inside one ActivityGroup. Each page is an Intent
 * held in a static Stack, and only the top one is started through the LocalActivityManager and
 * shown as the single child of a FrameLayout. Other code calls the static send methods, which push
 * an Intent or broadcast an action. The receiver, registered only between onResume and onPause,
 * then pops as needed and redraws the top page. onCreate must run first, since it creates the
 * stack, the frame and the static context these methods use, and it chooses the root page's class
 * from the app style.
 */
package com.sysazo.huailai.ui;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Tools;

import java.util.Stack;

/**
 * 模板一中activity的压栈部分
 * 
 */
public class TemplateFirstActivityGroup extends ActivityGroup {
	private static final String tag = "TemplateFirstActivityGroup";
	/**
	 * Used for both width and height, so the hosted page fills the whole frame.
	 */
	static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
	// 压栈
	public static final String FIRST_TEMPLATE_PUSH_ACTION = "first_template_push_action";
	// 退栈
	public static final String FIRST_TEMPLATE_POP_ACTION = "first_template_pop_action";
	// 根退栈
	public static final String FIRST_TEMPLATE_FIRST_ACTION = "first_template_first_action";
	// 后退时pop一级回到上一个页面
	public static final String FIRST_TEMPLATE_POP_BACK_ACTION = "first_template_pop_back_action";

	private IntentFilter filter;
	/**
	 * Static so the static getView can start pages; it is replaced on every onCreate.
	 */
	private static LocalActivityManager activityManager;
	private ViewGroup.LayoutParams mParams;
	private static FrameLayout contentView;
	/**
	 * Holds one Intent per page with the root at the bottom; its size also names each page's
	 * window.
	 */
	public static Stack<Intent> viewStack;
	/**
	 * Set to this group in initParams; the static helpers use it to build Intents and send
	 * broadcasts, so they need onCreate to have run.
	 */
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, because getTemplateClass and getIntent both read mContext and the push
		// below needs the new stack.
		initParams();
		// The root page is the activity chosen by style, so after this the stack holds exactly one
		// Intent.
		viewStack.push(getIntent(getTemplateClass(), getBundle()));
		switchView();
		setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so push and pop broadcasts only change the screen
		// while this group is resumed.
		registInentfilter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Bundle
	 * 
	 * @return
	 */
	private Bundle getBundle() {
		// Copies entrance, title and channel from the Intent that launched the group; a missing
		// channel_id becomes 0 and missing strings are stored as null.
		String accessEntrance = getIntent().getStringExtra("access_entrance");
		String titleName = getIntent().getStringExtra("title_name");
		int channelId = getIntent().getIntExtra("channel_id", 0);
		Bundle bundle = new Bundle();
		bundle.putString("access_entrance", accessEntrance);
		bundle.putInt("channel_id", channelId);
		bundle.putString("title_name", titleName);
		bundle.putBoolean("page_level", true);// 一级页面
		return bundle;
	}

	/**
	 * 根据模板样式确定要加载的activity
	 * 
	 * @return
	 */
	private Class<?> getTemplateClass() {
		Class<?> cls = null;
		// Names are compared ignoring case, so "Classic" also picks ClassicActivity; any other
		// value, null included, leaves cls null.
		String appStyle = Tools.getAppStyle(mContext);
		if ("classic".equalsIgnoreCase(appStyle)) {
			cls = ClassicActivity.class;
		} else if ("blue".equalsIgnoreCase(appStyle)) {
			cls = CrystalBlueActivity.class;
		} else if ("note".equalsIgnoreCase(appStyle)) {
			cls = ShortnoteActivity.class;
		} else if ("winphone".equalsIgnoreCase(appStyle)) {
			cls = WinphoneActivity.class;
		}
		return cls;
	}

	/**
	 * 初始化各个参数
	 */
	private void initParams() {
		mContext = this;
		mParams = new ViewGroup.LayoutParams(FILL, FILL);
		activityManager = this.getLocalActivityManager();
		contentView = new FrameLayout(this);
		viewStack = new Stack<Intent>();
	}

	/**
	 * 得到新的intent
	 * 
	 * @param cls
	 * @param bundle
	 * @return
	 */
	private static Intent getIntent(Class<?> cls, Bundle bundle) {
		// Extras are copied only when a bundle is given, so a null bundle yields an Intent with
		// just the class and the flag.
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// With CLEAR_TOP, LocalActivityManager finishes and restarts an activity already held
		// under the same window name, so a page revisited by popping is rebuilt rather than
		// reused.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LogUtil.i("context==", mContext + "");
		intent.setClass(mContext, cls);

		return intent;
	}

	/**
	 * 调用activity堆栈中的顶端intent保存的activity 显示顶端的activity
	 */
	private void switchView() {

		// Clearing first keeps the frame down to one child, the current top page.
		contentView.removeAllViews();
		if (viewStack.peek() != null) {
			contentView.addView(getView(viewStack.peek()), mParams);// 直接装载activity
		}

	}

	/**
	 * 启动栈顶intent对应的activity并返回其View
	 */
	private static View getView(Intent intent) {
		// Window names follow stack depth: a stack of three Intents starts its top as "tag3", and
		// a later page at the same depth gets the same name.
		final String windowName = "tag" + viewStack.size();
		// Starts the stack's top Intent; every caller passes that same top Intent.
		final Window w = activityManager
				.startActivity(windowName, viewStack.peek());
		// Null when no window was started; otherwise the window's whole decor view, ready to
		// embed.
		return w != null ? w.getDecorView() : null;
	}

	/**
	 * 注册广播
	 */
	private void registInentfilter() {
		filter = new IntentFilter();
		filter.addAction(FIRST_TEMPLATE_PUSH_ACTION);
		filter.addAction(FIRST_TEMPLATE_POP_ACTION);
		filter.addAction(FIRST_TEMPLATE_FIRST_ACTION);
		filter.addAction(FIRST_TEMPLATE_POP_BACK_ACTION);
		// This action is listened for but handled as a no-op below.
		filter.addAction("com.sysazo.moileenterprise.no_network");
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接收者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The push already happened in sendPushIntent, so here only the new top is shown.
			if (intent.getAction().equals(FIRST_TEMPLATE_PUSH_ACTION)) {
				switchView();
			} else if (intent.getAction().equals(FIRST_TEMPLATE_POP_ACTION)) {
				// 只有栈中多于一个页面时才退栈
				if (viewStack.size() != 1) {
					contentView.removeAllViews();
					viewStack.pop();
					// Example: [root, A, B] pops to [root, A] and restarts A as "tag2".
					contentView.addView(getView(viewStack.peek()), mParams);
				}
			} else if (intent.getAction().equals(FIRST_TEMPLATE_FIRST_ACTION)) {
				// 退回到栈底的页面
				contentView.removeAllViews();
				// Example: [root, A, B, C] pops three times to [root], and the root is then
				// restarted as "tag1".
				while (viewStack.size() != 1) {
					viewStack.pop();

				}
				contentView.addView(getView(viewStack.peek()), mParams);

			} else if (intent.getAction().equals(
					"com.sysazo.moileenterprise.no_network")) {
				// 无网络时不切换页面
			} else if (intent.getAction()
					.equals(FIRST_TEMPLATE_POP_BACK_ACTION)) {

				// Above the root this does the same as the plain pop action.
				if (viewStack.size() != 1) {
					contentView.removeAllViews();
					viewStack.pop();
					contentView.addView(getView(viewStack.peek()), mParams);
				} else {
					// 移除当前内容页BODY
					contentView.removeAllViews();
					// 先取消进度条
					Tools.cancelProgressBar();
					// 模板栈中有记录时弹出一级
						com.sysazo.huailai.util.Stack<Integer> firstTemplateStack = TemplateActivity
								.getFirstTemplateStack();
						// At the root, one entry is taken off TemplateActivity's first-template
						// stack when it has any, and then the root page is restarted.
						int size = firstTemplateStack.size();
						if(size>0){

							TemplateActivity.getFirstTemplateStack().pop();
						}
					contentView.addView(getView(viewStack.peek()), mParams);

				}
			}

		}
	};

	/**
	 * 将新的intent压入activity堆栈并发送广播
	 * 
	 * @param cls
	 * @param bundle
	 */
	public static void sendPushIntent(Class<?> cls, Bundle bundle) {

		// Pushes before broadcasting, so the receiver's switchView finds the new Intent on top.
		viewStack.push(getIntent(cls, bundle));
		Intent intent = new Intent();
		intent.setAction(FIRST_TEMPLATE_PUSH_ACTION);
		mContext.sendBroadcast(intent);

	}

	/**
	 * 发送广播 退到上一个页面
	 */
	public static void sendBackPopIntent() {

		// Unlike sendPopIntent, at the root this also cancels the progress bar and pops
		// TemplateActivity's first-template stack.
		Intent intent = new Intent();
		intent.setAction(FIRST_TEMPLATE_POP_BACK_ACTION);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送广播 退到上一个页面
	 */
	public static void sendPopIntent() {

		Intent intent = new Intent();
		intent.setAction(FIRST_TEMPLATE_POP_ACTION);
		mContext.sendBroadcast(intent);
	}

}
