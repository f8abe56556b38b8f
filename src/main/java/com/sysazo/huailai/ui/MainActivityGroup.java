/*
 * Hosts the home tab as a stack of intents. The root is HomeActivity, sendPushIntent pushes a new
 * intent and broadcasts, and the receiver re-renders the top of the stack inside one FrameLayout
 * through the LocalActivityManager. All state is static, so the static helpers only work after
 * onCreate has set mContext, activityManager, contentView and viewStack. The receiver is
 * registered only between onResume and onPause, so broadcasts sent outside that window do not
 * rebuild the view.
 */
package com.sysazo.huailai.ui;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.sysazo.huailai.util.Tools;

import java.util.Stack;

/**
 * 首页标签中activity的压栈部分，根页面是HomeActivity
 */
public class MainActivityGroup extends ActivityGroup {
	static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
	// 压栈
	public static final String MAIN_PUSH_ACTION = "main_push_action";
	// 后退时pop一级回到上一个页面
	public static final String MAIN_POP_BACK_ACTION = "main_pop_back_action";

	private static LocalActivityManager activityManager;
	private static FrameLayout contentView;
	public static Stack<Intent> viewStack;
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activityManager = getLocalActivityManager();
		contentView = new FrameLayout(this);
		viewStack = new Stack<Intent>();
		// The stack is never left empty: it starts with the root, and the pop branch never removes
		// the last entry.
		viewStack.push(getIntent(HomeActivity.class, null));
		switchView();
		setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MAIN_PUSH_ACTION);
		filter.addAction(MAIN_POP_BACK_ACTION);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	private static Intent getIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * 启动栈顶intent对应的activity并显示其View
	 */
	private static void switchView() {
		contentView.removeAllViews();
		// The activity id comes from the stack depth, so each level has its own id; for example,
		// depth 2 yields "tag2", and a pop from 3 back to 2 starts "tag2" again with the new top
		// intent.
		Window w = activityManager.startActivity("tag" + viewStack.size(), viewStack.peek());
		contentView.addView(w.getDecorView(), new ViewGroup.LayoutParams(FILL, FILL));
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MAIN_POP_BACK_ACTION.equals(intent.getAction())) {
				if (viewStack.size() != 1) {
					viewStack.pop();
				} else {
					// 在根页面时取消进度条，首页栈中有记录时弹出一级
					Tools.cancelProgressBar();
					if (TemplateActivity.getHomeStack().size() > 0) {
						TemplateActivity.getHomeStack().pop();
					}
				}
			}
			// Runs for both push and back, so either action rebuilds the view from the current top
			// of the stack.
			switchView();
		}
	};

	/**
	 * 将新的intent压入activity堆栈并发送广播
	 */
	public static void sendPushIntent(Class<?> cls, Bundle bundle) {
		viewStack.push(getIntent(cls, bundle));
		// The intent is added to viewStack at once; the view only changes when the receiver
		// handles the broadcast.
		mContext.sendBroadcast(new Intent(MAIN_PUSH_ACTION));
	}

	/**
	 * 发送广播 退到上一个页面
	 */
	public static void sendBackPopIntent() {
		mContext.sendBroadcast(new Intent(MAIN_POP_BACK_ACTION));
	}
}
