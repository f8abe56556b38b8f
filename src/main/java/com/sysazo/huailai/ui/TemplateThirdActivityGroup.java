/*
 * Keeps a stack of pages for the third template in one ActivityGroup, with each page stored as an
 * Intent on a static Stack. The top Intent is started through the LocalActivityManager and its
 * decor view is the only child of a FrameLayout. The static send methods push an Intent or
 * broadcast a pop request, and the receiver, registered only while the group is resumed, pops and
 * redraws. onCreate must run before them, since it creates the stack, the frame and the shared
 * context, and it starts the root page picked from the app style.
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

import com.sysazo.huailai.util.Tools;

import java.util.Stack;

/**
 * 模板三中activity的压栈部分
 * 
 */
public class TemplateThirdActivityGroup extends ActivityGroup {
	private static final String tag = "TemplateThirdActivityGroup";
	/**
	 * Applied to width and height so the hosted page fills the frame.
	 */
	static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
	// 压栈
	public static final String THIRD_TEMPLATE_PUSH_ACTION = "third_template_push_action";
	// 退栈
	public static final String THIRD_TEMPLATE_POP_ACTION = "third_template_pop_action";
	// 根退栈
	public static final String THIRD_TEMPLATE_FIRST_ACTION = "third_template_first_action";
	// 后退时pop一级回到上一个页面
	public static final String THIRD_TEMPLATE_POP_BACK_ACTION = "third_template_pop_back_action";

	private IntentFilter filter;
	/**
	 * Static for the static getView; replaced on each onCreate.
	 */
	private static LocalActivityManager activityManager;
	private ViewGroup.LayoutParams mParams;
	private static FrameLayout contentView;
	/**
	 * One Intent per page, root at the bottom; its size names each page's window.
	 */
	public static Stack<Intent> viewStack;
	/**
	 * Set in initParams; the static helpers build Intents and send broadcasts with it.
	 */
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the next line, which reads mContext and pushes onto the new stack.
		initParams();
		// After this the stack holds exactly one Intent, the root page.
		viewStack.push(getIntent(getTemplateClass(), getBundle()));
		switchView();
		setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undone in onPause, so pop and push broadcasts act only while the group is resumed.
		registInentfilter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	/**
	 * Bundle
	 * 
	 * @return
	 */
	private Bundle getBundle() {
		// A missing channel_id becomes 0 and missing strings are stored as null.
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
		// Matching ignores case; an unmatched or null style leaves cls null.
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
		Intent intent = new Intent();
		// With a null bundle the Intent holds only the class and the flag.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// CLEAR_TOP makes LocalActivityManager finish and restart an activity already held under
		// the same window name, so revisited pages are rebuilt.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(mContext, cls);
		

		return intent;
	}

	/**
	 * 调用activity堆栈中的顶端intent保存的activity 显示顶端的activity
	 */
	private void switchView() {

		// Keeps the frame to one child, the top page.
		contentView.removeAllViews();
		if (viewStack.peek() != null) {
			contentView.addView(getView(viewStack.peek()), mParams);// 直接装载activity
		}

	}

	/**
	 * 启动栈顶intent对应的activity并返回其View
	 */
	private static View getView(Intent intent) {
		// Named by depth, e.g. four Intents on the stack start the top as "tag4".
		final String windowName = "tag" + viewStack.size();
		// Starts the top Intent, the same one every caller passes in.
		final Window w = activityManager
				.startActivity(windowName, viewStack.peek());
		// Null when nothing was started, otherwise the window's decor view.
		return w != null ? w.getDecorView() : null;
	}

	/**
	 * 注册广播
	 */
	private void registInentfilter() {
		filter = new IntentFilter();
		filter.addAction(THIRD_TEMPLATE_PUSH_ACTION);
		filter.addAction(THIRD_TEMPLATE_POP_ACTION);
		filter.addAction(THIRD_TEMPLATE_FIRST_ACTION);
		filter.addAction(THIRD_TEMPLATE_POP_BACK_ACTION);
		// Listened for but treated as a no-op below.
		filter.addAction("com.sysazo.moileenterprise.no_network");
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接收者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(THIRD_TEMPLATE_PUSH_ACTION)) {
				// The push already happened in sendPushIntent; only the redraw remains.
				switchView();
			} else if (intent.getAction().equals(THIRD_TEMPLATE_POP_ACTION)) {
				// 只有栈中多于一个页面时才退栈
				if (viewStack.size() != 1) {
					contentView.removeAllViews();
					viewStack.pop();
					// Example: [root, A, B] pops to [root, A] and restarts A as "tag2".
					contentView.addView(getView(viewStack.peek()), mParams);
				}
			} else if (intent.getAction().equals(THIRD_TEMPLATE_FIRST_ACTION)) {
				// 退回到栈底的页面
				contentView.removeAllViews();
				// Example: [root, A, B] pops twice to [root], and the root restarts as "tag1".
				while (viewStack.size() != 1) {
					viewStack.pop();

				}
				contentView.addView(getView(viewStack.peek()), mParams);

			} else if (intent.getAction().equals(
					"com.sysazo.moileenterprise.no_network")) {
				// 无网络时不切换页面
			} else if (intent.getAction()
					.equals(THIRD_TEMPLATE_POP_BACK_ACTION)) {

				// Above the root this is the same as the plain pop.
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
						com.sysazo.huailai.util.Stack<Integer> thirdTemplateStack = TemplateActivity
								.getThirdTemplateStack();
						// At the root, one entry is taken off TemplateActivity's third-template
						// stack when it has any, and the root page is then restarted.
						int size = thirdTemplateStack.size();
						if(size>0){
							TemplateActivity.getThirdTemplateStack().pop();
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

		// Pushed before the broadcast so the receiver's redraw finds it on top.
		viewStack.push(getIntent(cls, bundle));
		Intent intent = new Intent();
		intent.setAction(THIRD_TEMPLATE_PUSH_ACTION);
		mContext.sendBroadcast(intent);

	}

	/**
	 * 发送广播 退到上一个页面
	 */
	public static void sendPopIntent() {

		Intent intent = new Intent();
		intent.setAction(THIRD_TEMPLATE_POP_ACTION);
		mContext.sendBroadcast(intent);
	}
	/**
	 * 发送广播 退到上一个页面
	 */
	public static void sendBackPopIntent() {

		// At the root this also cancels the progress bar and pops TemplateActivity's
		// third-template stack.
		Intent intent = new Intent();
		intent.setAction(THIRD_TEMPLATE_POP_BACK_ACTION);
		mContext.sendBroadcast(intent);
	}

}
