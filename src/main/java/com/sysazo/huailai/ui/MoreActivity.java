package com.sysazo.huailai.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.DetailDialogAdapter;
import com.sysazo.huailai.adapter.DialogAdapter;
import com.sysazo.huailai.systemfunctions.TextMessageApi;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.DetailStyleInfo;
import com.sysazo.huailai.util.FetchShared;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.TitleStyle;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.ColorPickerDialog;
import com.sysazo.widget.ColorPickerDialog.OnColorChangedListener;
import com.sysazo.widget.ListDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 *更多页面
 */
public class MoreActivity extends Activity implements OnClickListener {
	private Context mContext;
	private LinearLayout contentLayout;

	private View moreView;
	private LinearLayout about;
	private LinearLayout details_set;
	private LinearLayout feedback;
	private LinearLayout news;
	private LinearLayout recommend;
	private LinearLayout copyright;
	/**
	 * Row containers in the index order set by inflateView; changeStyleEvent attaches one touch
	 * listener per index.
	 */
	private LinearLayout[] view;
	private TextView news_text;
	private TextView news_count;
	private TextView details_text;
	private TextView about_text;
	private TextView feedback_text;
	private TextView recommend_text;
	private TextView copyright_text;
	private TextView[] view_text;
	/**
	 * Background images for the rows, using the same index as view. Index 0 gets the top artwork,
	 * index 5 the bottom artwork, and indexes 1 to 4 the middle artwork.
	 */
	private ImageView[] bgView;
	/**
	 * Compared case-insensitively against "classic", "blue", "note" and "winphone". Any other
	 * value takes the winphone drawables in the background methods, while setPageBg sets no
	 * background for it.
	 */
	private String currentAppStyle;
	/**
	 * Unread news count shown on the news row's badge: 0 hides the badge, and 100 or more shows
	 * the word "new" instead of a number.
	 */
	private int count=0;

	/**
	 * Size of all three row arrays; the inflate methods fill exactly indexes 0 to 5, and every
	 * loop and switch over rows assumes this count.
	 */
	private static final int VIEWS_LENGTH = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself serves as the context for inflating views, building dialogs and
		// creating intents.
		mContext = this;
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		currentAppStyle = Tools.getAppStyle(mContext);
        // count must be read here, before loadContent(), because inflateTextView() uses it to
        // show the news badge; a missing key gives 0, which hides the badge.
        SharedPreferences settings =mContext. getSharedPreferences("data1", Context.MODE_PRIVATE);
        count = settings.getInt("newscount",0);
		// The title is added to the vertical contentLayout before loadContent adds the menu, so it
		// appears above the menu.
		loadTitleView();
		loadContent();

		// Both children are already in contentLayout at this point, so the whole page is set in
		// one call.
		setContentView(contentLayout);

	}

	private void loadTitleView() {
		String title = "更多";
		TitleStyle titleView = new TitleStyle();
		titleView.loadTitleView(contentLayout, currentAppStyle, mContext, title, 0);
	}

	private void loadContent() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = new LinearLayout[VIEWS_LENGTH];
		// Inflated without a parent; it is attached to contentLayout only at the end of this
		// method, after all styling is applied.
		moreView = inflater.inflate(R.layout.more, null);
		LinearLayout header = (LinearLayout) moreView.findViewById(R.id.shortnote_header);
		if ("note".equalsIgnoreCase(currentAppStyle)) {
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		// Order matters here. inflateView and inflateBackgroundView fill view and bgView, which
		// changeStyleEvent indexes. The listeners also write to view_text, which inflateTextView
		// fills.
		inflateView();
		inflateBackgroundView();
		inflateTextView();
		changeStyleEvent();
		handleOnclickEvent();
		loadShareView();

		// Only the four known styles get a page background; for any other style contentLayout
		// keeps its default.
		setPageBg();
		contentLayout.addView(moreView);

	}

	private void setPageBg() {
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundColor(Color.WHITE);
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundResource(R.drawable.crystal_bg);
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundColor(Color.WHITE);
		}
	}
	
	private void inflateView() {
		news = (LinearLayout) moreView.findViewById(R.id.news);
		view[0] = news;

		about = (LinearLayout) moreView.findViewById(R.id.about);
		view[1] = about;

		feedback = (LinearLayout) moreView.findViewById(R.id.feedback);
		view[2] = feedback;

		details_set = (LinearLayout) moreView.findViewById(R.id.details_set);
		view[3] = details_set;

		recommend = (LinearLayout) moreView.findViewById(R.id.recommend);
		view[4] = recommend;

		copyright = (LinearLayout) moreView.findViewById(R.id.copyright);
		view[5] = copyright;
	}

	private void inflateBackgroundView() {
		bgView = new ImageView[VIEWS_LENGTH];
		ImageView newsBg = (ImageView) moreView.findViewById(R.id.news_bg);
		bgView[0] = newsBg;
		
		ImageView aboutBg = (ImageView) moreView.findViewById(R.id.about_bg);
		bgView[1] = aboutBg;

		ImageView feedbackBg = (ImageView) moreView.findViewById(R.id.feedback_bg);
		bgView[2] = feedbackBg;

		ImageView detailsBg = (ImageView) moreView.findViewById(R.id.details_bg);
		bgView[3] = detailsBg;

		ImageView recommendBg = (ImageView) moreView.findViewById(R.id.recommend_bg);
		bgView[4] = recommendBg;

		ImageView copyrightBg = (ImageView) moreView.findViewById(R.id.copyright_bg);
		bgView[5] = copyrightBg;

		// defaultBackGound loops over every bgView entry, so it must run only after all six slots
		// above are set.
		defaultBackGound();
	}
	

	private void inflateTextView() {
		view_text = new TextView[VIEWS_LENGTH];
		news_text = (TextView) moreView.findViewById(R.id.news_text);
		news_count = (TextView) moreView.findViewById(R.id.news_count);
		// Examples: count 5 shows "5", count 120 shows "new", and count 0 hides the badge. Any
		// nonzero value below 100 is shown as its digits.
		if(count==0)
		{
			news_count.setVisibility(View.GONE);
		}
		else
		{
			news_count.setVisibility(View.VISIBLE);

			if(count>=100)
			{
				news_count.setText("new");
			}
			else
			{
				news_count.setText(String.valueOf(count));
			}
		}


		view_text[0] = news_text;
		// Every label starts black, and the touch-up handler in changeStyleEvent resets it to
		// black again.
		news_text.setTextColor(Color.BLACK);
		
		about_text = (TextView) moreView.findViewById(R.id.about_text);
		view_text[1] = about_text;
		about_text.setTextColor(Color.BLACK);

		feedback_text = (TextView) moreView.findViewById(R.id.feedback_text);
		view_text[2] = feedback_text;
		feedback_text.setTextColor(Color.BLACK);

		details_text = (TextView) moreView.findViewById(R.id.details_text);
		view_text[3] = details_text;
		details_text.setTextColor(Color.BLACK);

		recommend_text = (TextView) moreView.findViewById(R.id.recommend_text);
		view_text[4] = recommend_text;
		recommend_text.setTextColor(Color.BLACK);

		copyright_text = (TextView) moreView.findViewById(R.id.copyright_text);
		view_text[5] = copyright_text;
		copyright_text.setTextColor(Color.BLACK);
	}

	private void loadShareView() {
		LinearLayout shareView = (LinearLayout) moreView.findViewById(R.id.share);
		LinearLayout shortnote_shareView = (LinearLayout) moreView.findViewById(R.id.shortnote_share);
		// The note style hides the common share view and shows a separate one with its own button
		// drawables. Every other style does the reverse.
		if ("note".equalsIgnoreCase(currentAppStyle)) {
			shareView.setVisibility(View.GONE);
			shortnote_shareView.setVisibility(View.VISIBLE);
			shortnote_shareView.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
					.setDynamicBackGround(new int[] { R.drawable.shortnote_submit_btn, R.drawable.shortnote_submit_btn_hover,
							R.drawable.shortnote_submit_btn_hover}));

		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			shareView.setVisibility(View.VISIBLE);
			shortnote_shareView.setVisibility(View.GONE);
			// The point's y value is used as the second colour of the pressed-state selector, with
			// title_color as the first colour.
			Point p = ColorGradient.getStart_EndColor(mContext, R.color.title_color, 15, true);

			shareView.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(getResources()
					.getColor(R.color.title_color), p.y));
		} else {
			shareView.setVisibility(View.VISIBLE);
			shortnote_shareView.setVisibility(View.GONE);
			shareView.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
					.setDynamicBackGround(new int[] { R.drawable.submit_btn, R.drawable.submit_hover_btn,
							R.drawable.submit_hover_btn }));
		}
		// The click listener goes only on whichever share view was made visible above. Both views
		// route to this activity's onClick(View).
		if ("note".equalsIgnoreCase(currentAppStyle)) {
			shortnote_shareView.setOnClickListener(this);
		} else {
			shareView.setOnClickListener(this);
		}

	}
	/**
	 * Shows the same short toast for any message it receives, whatever the message holds.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "消息", Toast.LENGTH_SHORT).show();
		}
	};

	private void defaultBackGound() {
		int topBgResId;
		int middleBgResId;
		int bottomBgResId;
		// The winphone/default branch reuses the top drawable for the middle rows, so only the
		// last row gets distinct artwork.
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			topBgResId = R.drawable.list_top;
			middleBgResId = R.drawable.list_middle;
			bottomBgResId = R.drawable.list_bottom;
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			topBgResId = R.drawable.crystal_list_top;
			middleBgResId = R.drawable.crystal_list_middle;
			bottomBgResId = R.drawable.crystal_list_bottom;
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			topBgResId = R.drawable.shortnote_list_top;
			middleBgResId = R.drawable.shortnote_list_middle;
			bottomBgResId = R.drawable.shortnote_list_bottom;
		} else {
			topBgResId = R.drawable.winphone_list_top;
			middleBgResId = R.drawable.winphone_list_top;
			bottomBgResId = R.drawable.winphone_list_bottom;
		}

		for (int i = 0; i < bgView.length; i++) {
			// Only the classic style gets a grey SRC_ATOP tint at rest; other styles keep their
			// drawables untinted.
			if("classic".equalsIgnoreCase(currentAppStyle)){
				bgView[i].setColorFilter(Color.GRAY,PorterDuff.Mode.SRC_ATOP);
			}
			switch (i) {
			case 0:
				bgView[i].setImageResource(topBgResId);
				break;
			case 1:
				bgView[i].setImageResource(middleBgResId);
				break;
			case 2:
				bgView[i].setImageResource(middleBgResId);
				break;
			case 3:
				bgView[i].setImageResource(middleBgResId);
				break;
			case 4:
				bgView[i].setImageResource(middleBgResId);
				break;
			case 5:
				bgView[i].setImageResource(bottomBgResId);
				break;
			}
		}
	}

	private void changeStyleEvent() {
		int defaultTopBgResId;
		int defaultMiddleBgResId;
		int defaultBottomBgResId;

		int hoverTopBgResId;
		int hoverMiddleBgResId;
		int hoverBottomBgResId;
		// Read once here; the touch listeners use it only for the classic style's pressed tint.
		final int hover_color=mContext.getResources().getColor(R.color.classic_highlight_color);
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			defaultTopBgResId = R.drawable.list_top;
			defaultMiddleBgResId = R.drawable.list_middle;
			defaultBottomBgResId = R.drawable.list_bottom;

			hoverTopBgResId = R.drawable.list_top_hover;
			hoverMiddleBgResId = R.drawable.list_middle_hover;
			hoverBottomBgResId = R.drawable.list_bottom_hover;

		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			defaultTopBgResId = R.drawable.crystal_list_top;
			defaultBottomBgResId = R.drawable.crystal_list_bottom;
			defaultMiddleBgResId = R.drawable.crystal_list_middle;

			hoverMiddleBgResId = R.drawable.crystal_list_middle_hover;
			hoverTopBgResId = R.drawable.crystal_list_top_hover;
			hoverBottomBgResId = R.drawable.crystal_list_bottom_hover;
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			defaultTopBgResId = R.drawable.shortnote_list_top;
			defaultBottomBgResId = R.drawable.shortnote_list_bottom;
			defaultMiddleBgResId = R.drawable.shortnote_list_middle;

			hoverMiddleBgResId = R.drawable.shortnote_list_middle_hover;
			hoverTopBgResId = R.drawable.shortnote_list_top_hover;
			hoverBottomBgResId = R.drawable.shortnote_list_bottom_hover;
		} else {
			defaultTopBgResId = R.drawable.winphone_list_top;
			defaultBottomBgResId = R.drawable.winphone_list_bottom;
			defaultMiddleBgResId = R.drawable.winphone_list_top;

			hoverMiddleBgResId = R.drawable.winphone_list_top;
			hoverTopBgResId = R.drawable.winphone_list_top;
			hoverBottomBgResId = R.drawable.winphone_list_bottom;
		}

		// The resource ids are copied into final locals each pass because the anonymous listener
		// can capture only final locals, and i changes on every loop pass.
		for (int i = 0; i < VIEWS_LENGTH; i++) {
			final int j = i;
			final int hoverTop = hoverTopBgResId;
			final int hoverMiddle = hoverMiddleBgResId;
			final int hoverBottom = hoverBottomBgResId;
			final int defaultTop = defaultTopBgResId;
			final int defaultMiddle = defaultMiddleBgResId;
			final int defaultBottom = defaultBottomBgResId;
			view[i].setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					// Both DOWN and MOVE apply the pressed artwork, so it is set again on every
					// move while the finger stays down.
					if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

						if("classic".equalsIgnoreCase(currentAppStyle)){
							bgView[j].setColorFilter(hover_color,PorterDuff.Mode.SRC_ATOP);
						}

						switch (j) {
						case 0:
							bgView[j].setImageResource(hoverTop);
							break;
						case 1:
							bgView[j].setImageResource(hoverMiddle);
							break;
						case 2:
							bgView[j].setImageResource(hoverMiddle);
							break;
						case 3:
							bgView[j].setImageResource(hoverMiddle);
							break;
						case 4:
							bgView[j].setImageResource(hoverMiddle);
							break;
						case 5:
							bgView[j].setImageResource(hoverBottom);
							break;
						}
					}
					// UP and CANCEL both restore the resting artwork and black text. Handling
					// CANCEL stops a row from staying highlighted when the gesture is taken away.
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						view_text[j].setTextColor(Color.BLACK);

						if("classic".equalsIgnoreCase(currentAppStyle)){
							bgView[j].setColorFilter(Color.GRAY,PorterDuff.Mode.SRC_ATOP);
						}

						switch (j) {
						case 0:
							bgView[j].setImageResource(defaultTop);
							break;
						case 1:
							bgView[j].setImageResource(defaultMiddle);
							break;
						case 2:
							bgView[j].setImageResource(defaultMiddle);
							break;
						case 3:
							bgView[j].setImageResource(defaultMiddle);
							break;
						case 4:
							bgView[j].setImageResource(defaultMiddle);
							break;
						case 5:
							bgView[j].setImageResource(defaultBottom);
							break;
						}
					}
					// Returning false leaves the event unconsumed, so the row's own click handling
					// still runs and the listener set in handleOnclickEvent fires.
					return false;
				}
			});
		}

	}

	private void handleOnclickEvent() {
		news.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, PushinfoActivity.class);
				startActivity(i);
			}
		});
		about.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, AboutUsActivity.class);
				startActivity(i);
			}
		});
		feedback.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, FeedbackActivity.class);
				startActivity(i);
			}
		});
		details_set.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setDetailsDialog();
			}
		});
		recommend.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent();
				Bundle bundles = new Bundle();
				// Sends from = 2 to FriendActivity, whereas the share button's onClick sends 1 to
				// the same activity.
				bundles.putInt("from",2);
				i.putExtras(bundles);
				i.setClass(mContext, FriendActivity.class);
				startActivity(i);
			}
		});
		copyright.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.app_name);
				builder.setIcon(android.R.drawable.ic_dialog_info);		
				View aboutView = LayoutInflater.from(mContext).inflate(R.layout.about_page,
						null);
				builder.setView(aboutView);
				// A null listener on the positive button means pressing it only dismisses the
				// dialog.
				builder.setPositiveButton(
						"确定", null);
				builder.create().show();
			}
		});
	}

	/**
	 * Shows a list built from the detailset_array_more strings; the tapped position goes to
	 * setDetailStyle, which handles positions 0 to 2.
	 */
	protected void setDetailsDialog() {
		int theme = R.style.dialog_style;
		ListDialog dialog = new ListDialog(this, theme);
		String[] array = getResources().getStringArray(R.array.detailset_array_more);
		DetailDialogAdapter dAdapter = new DetailDialogAdapter(this, array);
		dialog.setAdapter(dAdapter);
		dialog.setIOnItemClickListener(new ListDialog.IOnItemClickListener() {
			public void onIClickItem(View view, int position) {
				setDetailStyle(position);
			}
		});
		dialog.show();
	}

	private void setDetailStyle(int position) {
		// This TextView is never shown; it only supplies a default text colour as the starting
		// colour for both colour pickers.
		TextView tvText = new TextView(mContext);
		switch (position) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			View dialogView = LayoutInflater.from(mContext).inflate(R.layout.textsizedialog,
					null);
			final TextView proText = (TextView) dialogView.findViewById(R.id.progressText);
			final SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seek);
			// Shows the seek bar's initial progress before the user moves it; the listener below
			// keeps the label in step afterwards.
			proText.setText("文字大小： " + seekBar.getProgress());
			OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					proText.setText("文字大小： " + seekBar.getProgress());
				}
			};
			seekBar.setOnSeekBarChangeListener(seekBarListener);
			builder.setTitle("详情文字大小控制");
			builder.setView(dialogView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The text size is stored only when OK is pressed, so dismissing the dialog
					// keeps the previous DetailStyleInfo.textSize.
					DetailStyleInfo.textSize = seekBar.getProgress();
				}
			});
			builder.create().show();
			break;
		case 1:
			ColorPickerDialog textColorDialog = new ColorPickerDialog(mContext, tvText.getTextColors().getDefaultColor(),
					"          文字颜色选择", new OnColorChangedListener() {
						public void colorChanged(int color) {
							// The colour is stored whenever the picker reports a change, through
							// its callback rather than a separate confirm button here.
							DetailStyleInfo.textColor = color;
						}
					});
			textColorDialog.show();
			break;
		case 2:
			ColorPickerDialog backgroundColorDialog = new ColorPickerDialog(mContext, tvText.getTextColors().getDefaultColor(),
					"          背景颜色选择", new OnColorChangedListener() {
						public void colorChanged(int color) {
							DetailStyleInfo.backgroudColor = color;
						}
					});
			backgroundColorDialog.show();
			break;
		}

	}

	/**
	 * Shows a list of share targets from share_array_more, paired in order with the mms, mail and
	 * sina icons; the tapped position goes to share.
	 */
	private void shareDialog() {
		int theme = R.style.dialog_style;
		ListDialog dialog = new ListDialog(this, theme);
		String[] array = getResources().getStringArray(R.array.share_array_more);
		DialogAdapter dAdapter = new DialogAdapter(this, array, new int[] { R.drawable.mms, R.drawable.mail,
				R.drawable.sina });
		dialog.setAdapter(dAdapter);
		dialog.setIOnItemClickListener(new ListDialog.IOnItemClickListener() {
			public void onIClickItem(View view, int position) {
				share(position);
			}
		});
		dialog.show();
	}

	private void share(int position) {
		switch (position) {
		// Position 0 goes to mmsShare and position 1 to mailShare, in the same order as the icons
		// passed in shareDialog.
		case 0:
			mmsShare(null);
			break;
		case 1:
			mailShare(null);
			break;
		case 2:
			if (FetchShared.getToken(mContext) != null && FetchShared.getTokenSecret(mContext) != null
					&& FetchShared.getScreenName(mContext) == null) {

			}
			break;
		}
	}
	
	private void mmsShare(File file) {
		// Any exception from getting the API or sending is caught and reported with a short toast
		// instead of ending the activity.
		try {
			TextMessageApi shareApi = TextMessageApi.getTextMsgApi(mContext);
			ArrayList<Parcelable> imglist = new ArrayList<Parcelable>();
			imglist.add(Uri.fromFile(new File("")));
			
			// The message is a fixed sentence followed by the link from R.string.action_link; the
			// title comes from R.string.action_name.
			String downLoadUrl = mContext.getString(R.string.action_link);
			String title = mContext.getString(R.string.action_name);
			shareApi.shareToMMS(title, "这个软件不错,你可以下载使用一下-" + downLoadUrl, imglist);
		} catch (Exception e) {
			Toast.makeText(mContext, "没有相应的应用程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the same title, text and attachment list as mmsShare but passes them to shareToEmail.
	 */
	private void mailShare(File file) {
		try {
			TextMessageApi shareAPI = TextMessageApi.getTextMsgApi(mContext);
			ArrayList<Parcelable> imglist = new ArrayList<Parcelable>();
			imglist.add(Uri.fromFile(new File("")));
			
			String downLoadUrl = mContext.getString(R.string.action_link);
			String title = mContext.getString(R.string.action_name);
			shareAPI.shareToEmail(title, "这个软件不错,你可以下载使用一下-" + downLoadUrl, imglist);
		} catch (Exception e) {
			Toast.makeText(mContext, "没有相应的应用程序", Toast.LENGTH_SHORT).show();
		}
	}	

	/**
	 * Only the visible share view registers this activity as its click listener, so this always
	 * opens FriendActivity with from = 1.
	 */
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle bundles = new Bundle();
		bundles.putInt("from",1);
		i.putExtras(bundles);
		i.setClass(mContext, FriendActivity.class);
		startActivity(i);
	}

}
