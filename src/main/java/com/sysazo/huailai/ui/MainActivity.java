/*
 * Builds the five-tab classic frame on top of TabPage. initParams assembles the labels and two
 * icon sets, and initIntent registers one intent per tab in the same order. startListener wires
 * clicks to switchActivity before showing the tabs, and tabNotify then swaps in the hover icon for
 * the selected tab. Both init methods read the first three entries of channelList, so it must hold
 * at least three navigation channels before they run.
 */
package com.sysazo.huailai.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.MainAdapter;
import com.sysazo.huailai.bean.ParentChannelEntity;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.TabPage;

/**
 * 经典风格的主框架：首页、导航的前三个频道和更多，共五个标签
 */
public class MainActivity extends TabPage {
	/**
	 * ENTRANCES and GROUPS are parallel arrays: index i gives both the tab tag and entrance extra
	 * and the activity group for navigation channel i.
	 */
	private static final String[] ENTRANCES = { "first_template", "second_template", "third_template" };
	private static final Class<?>[] GROUPS = { TemplateFirstActivityGroup.class,
			TemplateSecondActivityGroup.class, TemplateThirdActivityGroup.class };
	private MainAdapter adapter;
	// 每个标签的普通图标和选中图标
	private Bitmap[] icons = new Bitmap[5];
	/**
	 * Kept apart from the adapter's array so tabNotify can always restore either version of each
	 * icon.
	 */
	private Bitmap[] hoverIcons = new Bitmap[5];

	@Override
	public void initParams() {
		setTabLabelGravity(TAB_LABEL_BOTTOM);
		String[] texts = new String[5];
		texts[0] = getString(R.string.home);
		icons[0] = Tools.readBitMap(this, R.drawable.home);
		hoverIcons[0] = Tools.readBitMap(this, R.drawable.home_hover);
		for (int i = 0; i < 3; i++) {
			ParentChannelEntity channel = channelList.get(i);
			// The icon file is looked up under the app root's icon folder by the name
			// Tools.getImageName derives from the channel's icon URL. The hover variant is the
			// same path with _hover appended.
			String icon = Tools.getRoot(this) + "icon/" + Tools.getImageName(channel.getIconUrl());
			texts[i + 1] = channel.getChannelName();
			icons[i + 1] = BitmapManager.getInstance().getNormalBitmap(icon, 1);
			// 选中图标下载失败时沿用普通图标
			Bitmap hover = BitmapManager.getInstance().getNormalBitmap(icon + "_hover", 1);
			hoverIcons[i + 1] = hover != null ? hover : icons[i + 1];
		}
		texts[4] = getString(R.string.more);
		icons[4] = Tools.readBitMap(this, R.drawable.more);
		hoverIcons[4] = Tools.readBitMap(this, R.drawable.more_hover);
		adapter = new MainAdapter(this);
		adapter.setBarText(texts);
		// The adapter gets a copy because tabNotify overwrites its entries; sharing the array
		// would replace the normal icons after the first tab switch.
		adapter.setBarIcon(icons.clone());
		setTabelAdapter(adapter);
	}

	@Override
	public void initIntent() {
		addTabIntent("home", new Intent(this, MainActivityGroup.class));
		for (int i = 0; i < 3; i++) {
			ParentChannelEntity channel = channelList.get(i);
			Intent intent = new Intent(this, GROUPS[i]);
			intent.putExtra("access_entrance", ENTRANCES[i]);
			intent.putExtra("title_name", channel.getChannelName());
			// Passed as an int extra, matching the int channel id.
			intent.putExtra("channel_id", channel.getChannelId());
			addTabIntent(ENTRANCES[i], intent);
		}
		addTabIntent("more", new Intent(this, MoreActivity.class));
	}

	@Override
	protected void startListener() {
		setiOnItemclickListener(new IOnItemclickListener() {
			@Override
			public void onItemClick(View v, int position) {
				switchActivity(position);
			}
		});
		showTabActivity();
	}

	@Override
	protected void tabNotify(int index) {
		Bitmap[] barIcon = adapter.getBarIcon();
		for (int i = 0; i < barIcon.length; i++) {
			// Example: with index 2, slot 2 shows hoverIcons[2] and slots 0, 1, 3 and 4 show their
			// normal icons.
			barIcon[i] = i == index ? hoverIcons[i] : icons[i];
		}
		adapter.notifyDataSetChanged();
	}
}
