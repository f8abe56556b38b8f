/*
 * Shows one content item (its title, time, pictures, text paragraphs and links) inside a layout
 * built in code from a title bar, a scrolling body, a text-size overlay and a bottom action bar.
 * onCreate builds the views, then either parses the stored activities JSON at once or downloads
 * the item through HandlerAsyncTask, whose result reaches mHandler; both paths end in
 * loadContentView. setContentVal fills linLayout from the shared parser and the share fields,
 * keeps picture views in imgList for later rebuilds, and ends by calling refreshBottomBar. The
 * bar's tap handling reads barSize, callEnabled and mapEnabled, which refreshBottomBar sets.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.DetailAdapter;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.bean.ImageBean;
import com.sysazo.huailai.bean.ViewsEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.systemfunctions.TextMessageApi;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.DetailStyleInfo;
import com.sysazo.huailai.util.FetchShared;
import com.sysazo.huailai.util.ImageUtil;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.TitleStyle;
import com.sysazo.huailai.util.Tools;
import com.sysazo.huailai.wxapi.WXEntryActivity;
import com.sysazo.widget.DownloadProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps its whole view tree in fields so the text-size buttons can clear and rebuild linLayout
 * without inflating the detailContetView template again.
 */
public class ProductDetailActivity extends Activity {
    private static final String TAG = "ProductDetailActivity";

    /**
     * Ids given to barView and titleLayout in loadDetailActivity, so pageParams can place the
     * scrolling body ABOVE the bar and BELOW the title; the two values must differ.
     */
    private static final int BAR_ID = 10;
    private static final int TITLE_ID = 20;
    /**
     * Shorthands for the two size constants used in every LayoutParams built here.
     */
    static final int FILL = ViewGroup.LayoutParams.FILL_PARENT;
    static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Id of the shown item, read either from the activities file or from the content_id extra,
     * with -1 when that extra is absent. The retry in refershDownload and the comment list both
     * use it.
     */
    private int mContentId;
    private Context mContext;
    private RelativeLayout relativeLayout;

    private GridView barView;
    private LinearLayout titleLayout;
    private FrameLayout frameLayout;
    private ScrollView contentView;
    private LinearLayout linLayout;

    private DetailAdapter adapter;

    /**
     * Style name from Tools.getAppStyle. Every styling branch compares it case-insensitively with
     * classic, blue, note or winphone, so any other value matches none of them and leaves the
     * defaults.
     */
    private String currentAppStyle;

    private String mTitle;
    private String mTelphone;
    private String mLocation;
    /**
     * Value of the access_entrance extra. Only activies_access, in any case, selects the stored
     * activities file; any other value, null included, downloads the item by id.
     */
    private String mAccessPoint;
    private String mTitles;

    // 全局变量
    JsonParser parser = null;

    /**
     * Kept so that mHandler can read the downloaded file through task.getJsonFile().
     */
    HandlerAsyncTask task;

    // 布局参数
    RelativeLayout.LayoutParams titleParams;
    RelativeLayout.LayoutParams pageParams;
    RelativeLayout.LayoutParams barParams;

    /**
     * Sets the push_left pair of transition animations on every start, not only in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        relativeLayout = new RelativeLayout(mContext);
        titleLayout = new LinearLayout(mContext);
        contentView = new ScrollView(mContext);
        linLayout = new LinearLayout(mContext);

        frameLayout = new FrameLayout(mContext);

        // Vertical, so pictures, paragraphs and links stack in the order setContentVal adds them.
        linLayout.setOrientation(LinearLayout.VERTICAL);
        // A zero fading-edge length removes the fade at the ScrollView's top and bottom.
        contentView.setFadingEdgeLength(0);

        barView = new GridView(mContext);

        currentAppStyle = Tools.getAppStyle(mContext);
        mAccessPoint = getIntent().getStringExtra("access_entrance");
        mTitle = getIntent().getStringExtra("title_name");
        LogUtil.e(TAG, "mTitle   " + mTitle);

        shareFile = new File("");
        // The order matters: initContentView inflates detailContetView, which setShortnoteHeader
        // reads; loadBarView creates the adapter that refreshBottomBar later requires;
        // loadDetailActivity runs last because it attaches the views and calls setContentView.
        loadTitleView();
        loadBarView(4);
        initContentView();
        setShortnoteHeader();
        setDetailContetBg();
        loadDetailActivity();

        // The activities path parses the stored activities.js file synchronously and renders at
        // once. The other path only starts a download, and rendering waits for mHandler. Both end
        // in loadContentView.
        if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
            parser = new JsonParser(mContext, new File(Tools.getRoot(mContext) + "json/" + "activities.js"));
            mContentId = parser.getContentByActivities().getContentId();
            mTelphone = parser.getContentByActivities().getPhoneNumber();
            mLocation = parser.getContentByActivities().getLoctionCoordinate();
            loadContentView();
        } else {
            // A missing content_id extra yields -1, and the request still sends it as
            // content_id=-1.
            int contentId = getIntent().getIntExtra("content_id", -1);
            mContentId = contentId;
            downloadContent(contentId);
        }
    }

    private View detailContetView;

    /**
     * Inflates the text_control overlay into frameLayout and wires its three buttons. The
     * listeners do not use the title and time parameters: each one looks both views up again in
     * detailContetView before resizing them.
     */
    private void loadTextControl(final TextView title, final TextView time) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textControlView = inflater.inflate(R.layout.text_control, null);

        ImageView bigger = (ImageView) textControlView.findViewById(R.id.bigger);
        ImageView smaller = (ImageView) textControlView.findViewById(R.id.smaller);
        ImageView normal = (ImageView) textControlView.findViewById(R.id.normal);

        frameLayout.addView(textControlView);

        // Each button gets a background built by Selector from its plain drawable and the matching
        // _hover drawable.
        bigger.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
                .setDynamicBackGround(new int[] { R.drawable.bigger, R.drawable.bigger_hover }));

        smaller.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
                .setDynamicBackGround(new int[] { R.drawable.smaller, R.drawable.smaller_hover }));

        normal.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
                .setDynamicBackGround(new int[] { R.drawable.normal, R.drawable.normal_hover }));

        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Normal" resets to 18, giving a title of 18 and a time of 14. The smaller and
                // bigger buttons size the title and time the same way, at textSize and textSize - 4.
                textSize = 18;
                // Clearing linLayout drops every picture, paragraph, link and back button.
                // Re-adding detailContetView and calling setContentVal rebuilds them, and
                // setWinphoneBackBtn appends the back button last. Only title and time follow
                // textSize, because paragraphs are sized from DetailStyleInfo.textSize - 4.
                linLayout.removeAllViews();
                TextView title = (TextView) detailContetView.findViewById(R.id.news_title);
                title.setTextSize(textSize);
                TextView time = (TextView) detailContetView.findViewById(R.id.news_time);
                time.setTextSize(textSize - 4);

                linLayout.addView(detailContetView, new ViewGroup.LayoutParams(FILL, WRAP));
                setContentVal(title, time);
                setWinphoneBackBtn();
            }
        });

        smaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textSize has no lower bound here: starting from 18, five taps give a title of 13
                // and a time of 9.
                textSize--;
                linLayout.removeAllViews();
                TextView title = (TextView) detailContetView.findViewById(R.id.news_title);
                title.setTextSize(textSize);
                TextView time = (TextView) detailContetView.findViewById(R.id.news_time);
                time.setTextSize(textSize - 4);

                linLayout.addView(detailContetView, new ViewGroup.LayoutParams(FILL, WRAP));
                setContentVal(title, time);
                setWinphoneBackBtn();
            }
        });

        bigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound either: starting from 18, three taps give a title of 21
                // and a time of 17.
                textSize++;
                linLayout.removeAllViews();
                TextView title = (TextView) detailContetView.findViewById(R.id.news_title);
                title.setTextSize(textSize);
                TextView time = (TextView) detailContetView.findViewById(R.id.news_time);
                time.setTextSize(textSize - 4);

                linLayout.addView(detailContetView, new ViewGroup.LayoutParams(FILL, WRAP));
                setContentVal(title, time);
                setWinphoneBackBtn();
            }
        });
    }

    /**
     * Share fields, set by setContentVal and read by showshare. shareContent is overwritten for
     * each view item, so it ends as the last item's words: for items with words a, b and null it
     * ends as null.
     */
    private String shareContent;
    private String shareTitle;
    private File shareFile;
    private ContentEntity shareContentEntity;

    /**
     * Only the first view item counts. When its picUrl is non-empty, shareImgUrl takes that URL
     * and filePath takes the matching file under the app root's image folder, named by
     * Tools.getImageName. Otherwise both keep their earlier values, and filePath is null at first.
     * An empty view list makes get(0) throw.
     */
    private void getShareContent(ContentEntity content) {
        if (content.getView() != null && content.getView().get(0) != null) {
            if (content.getView().get(0).getPicUrl() != null && !"".equals(content.getView().get(0).getPicUrl())) {
                shareImgUrl = content.getView().get(0).getPicUrl();
                filePath = Tools.getRoot(mContext) + "image/" + Tools.getImageName(content.getView().get(0).getPicUrl());
            } else if (content.getView().get(0).getLinkUrl() == null && content.getView().get(0).getWords() != null) {
                if ("".equals(content.getView().get(0).getWords())) {

                }
            }
        }
    }

    /**
     * A null title becomes an empty string before TitleStyle builds the title bar into
     * titleLayout.
     */
    private void loadTitleView() {
        if (mTitle == null) {
            mTitle = "";
        }

        String title = mTitle;

        TitleStyle titleView = new TitleStyle();
        titleView.loadTitleView(titleLayout, currentAppStyle, mContext, title, 1);
    }

    private ImageView content_divide_line;

    /**
     * The divider stays invisible until loadContentView shows it, so it does not appear while
     * downloading or after a failure. linLayout is the ScrollView's only child, and every later
     * view goes into linLayout.
     */
    private void initContentView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        detailContetView = inflater.inflate(R.layout.template_detail, null);
        content_divide_line = (ImageView) detailContetView.findViewById(R.id.content_divide_line);
        content_divide_line.setVisibility(View.INVISIBLE);
        linLayout.addView(detailContetView, new ViewGroup.LayoutParams(FILL, WRAP));
        linLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.addView(linLayout);
    }

    /**
     * Appends a full-size tap target to linLayout after a failed download. A tap hides it, which
     * leaves it in linLayout as GONE, and restarts downloadContent with the stored id. Each
     * further failure appends another one.
     */
    private void refershDownload() {
        final TextView reDownload = new TextView(mContext);
        reDownload.setText("点击此处  重新下载数据");
        reDownload.setTextSize(20);
        reDownload.setTextColor(Color.BLACK);
        reDownload.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FILL, FILL);
        linLayout.addView(reDownload, layoutParams);
        reDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reDownload.setVisibility(View.GONE);
                downloadContent(mContentId);
            }
        });
    }

    /**
     * Shows the progress bar, which mHandler cancels on every outcome, and requests the item. For
     * contentId 42 the URL is the host URL, method=get_content and the basic interface info,
     * ending in &content_id=42. The task writes to json/temp.js under the app root and reports to
     * mHandler through msg.what.
     */
    private void downloadContent(int contentId) {
        Tools.addProgressBar(mContext, 25, true);
        String url = Tools.getHostUrl(mContext) + "method=get_content" + Tools.getJsonInterfaceBasicInfo(mContext)
                + "&content_id=" + contentId;
        String tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";

        task = new HandlerAsyncTask(this, mHandler, tempFilePath);
        LogUtil.i("", "ProductDetailActivity--" + url);
        task.setSave(false);
        task.excute(url);
    }

    /**
     * Entry point for rendering once parser is set. The title uses DetailStyleInfo.textSize and
     * the time four less, so 18 gives 18 and 14. Then setContentVal fills the body and the bar,
     * loadTextControl adds the size overlay, and setWinphoneBackBtn appends the back button after
     * the content.
     */
    private void loadContentView() {
        TextView title = (TextView) detailContetView.findViewById(R.id.news_title);
        title.setTextSize(DetailStyleInfo.textSize);

        TextView time = (TextView) detailContetView.findViewById(R.id.news_time);
        time.setTextSize(DetailStyleInfo.textSize - 4);

        // 设置时间颜色
        Color.argb(200, 246, 146, 29);
        time.setTextColor(Color.GRAY);

        // Shown only now, once there is content below it.
        content_divide_line.setVisibility(View.VISIBLE);

        setContentVal(title, time);

        loadTextControl(title, time);
        setWinphoneBackBtn(); // 添加winPhone风格的返回按钮
    }

    // 获得并设置标题,时间,图片及文字等内容
    private void setContentVal(TextView title, TextView time) {
        // Reused for every item and cleared after each paragraph, so each TextView holds exactly
        // one item's words. A newline is added only when linkType is negative. Words Hello with
        // linkType -1 become Hello plus a newline; with linkType 1 they stay bare and a link line
        // follows.
        StringBuilder sb = new StringBuilder("");

        if ("activies_access".equalsIgnoreCase(mAccessPoint)) {

            shareTitle = parser.getContentByActivities().getTitle();
            shareContentEntity = parser.getContentByActivities();

            title.setText(shareTitle);
            time.setText(parser.getContentByActivities().getCreateTime());

            if (parser.getContentByActivities().getView() != null) {

                int n = parser.getContentByActivities().getView().size();
                if (imgList.size() == 0) {
                    for (int i = 0; i < n; i++) {
                        String imgUrl = parser.getContentByActivities().getView().get(i).getPicUrl();
                        // This bean is not kept, so in the activities branch the new ImageView
                        // never reaches imgList. imgList then stays empty, and each rebuild
                        // creates and loads the pictures again.
                        ArrayList<ImageView> imageViews = new ImageBean().getiBeanList();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            ImageView iv = new ImageView(mContext);
                            imageViews.add(iv);

                            int paddingH;
                            int paddingV;
                            // The padding of 15 and 3 and the size of 380 by 250 all pass through
                            // Tools.getComsterHeight. FIT_XY stretches the picture to exactly that
                            // box.
                            paddingH = Tools.getComsterHeight(15, mContext);
                            paddingV = Tools.getComsterHeight(3, mContext);
                            iv.setPadding(paddingH, paddingV, paddingH, paddingV);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
                                    Tools.getComsterHeight(380, mContext), Tools.getComsterHeight(250, mContext));

                            linLayout.addView(iv, parent_params);
                            loadImg(iv, imgUrl);
                        }
                        String desc = parser.getContentByActivities().getView().get(i).getWords();
                        shareContent = desc;
                        int linkType = parser.getContentByActivities().getView().get(i).getLinkType();
                        if (desc != null && !"".equals(desc)) {
                            sb.append(desc);
                            if (linkType < 0) {
                                sb.append("\n");
                            }

                            int padding = Tools.getComsterHeight(20, mContext);
                            TextView tv = new TextView(mContext);
                            tv.setPadding(padding, padding, padding, 0);
                            tv.setTextColor(Color.BLACK);
                            tv.setTextSize(DetailStyleInfo.textSize - 4);
                            tv.setLineSpacing(2, 2);
                            tv.setTextColor(DetailStyleInfo.textColor);

                            linLayout.addView(tv);
                            tv.setText(sb.toString());
                            // Turns web addresses, email addresses and phone numbers in the words
                            // into clickable links.
                            Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                            sb.delete(0, sb.length());
                        }

                        // A fresh TextView goes to handleLink, which adds it to linLayout only
                        // when the item has a link name.
                        if (linkType > -1) {
                            TextView tv = new TextView(mContext);
                            handleLink(parser.getContentByActivities(), i, tv);
                        }
                    }
                } else {
                    for (int i = 0; i < n; i++) {
                        String imgUrl = parser.getContentByList().getView().get(i).getPicUrl();
                        String desc = parser.getContentByList().getView().get(i).getWords();
                        shareContent = desc;
                        ArrayList<ImageView> imageViews = imgList.get(i).getiBeanList();
                        if (imgUrl != null && !"".equals(imgUrl)) {
                            // Reuse path: the stored views already hold their bitmaps, so loadImg
                            // is not called. removeAllViews detached them first, which lets
                            // addView accept them again without a parent conflict.
                            if (imageViews.size() != 0) {

                                for (int j = 0; j < imageViews.size(); j++) {
                                    ImageView iv = imageViews.get(j);
                                    int paddingH;
                                    int paddingV;
                                    paddingH = Tools.getComsterHeight(15, mContext);
                                    paddingV = Tools.getComsterHeight(3, mContext);
                                    iv.setPadding(paddingH, paddingV, paddingH, paddingV);
                                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                    LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
                                            Tools.getComsterHeight(380, mContext), Tools.getComsterHeight(250, mContext));

                                    linLayout.addView(iv, parent_params);
                                }
                            }
                        }
                        int linkType = parser.getContentByList().getView().get(i).getLinkType();
                        if (desc != null && !"".equals(desc)) {
                            sb.append(desc);
                            if (linkType < 0) {
                                sb.append("\n");
                            }
                            TextView tv = new TextView(mContext);
                            int padding = Tools.getComsterHeight(20, mContext);
                            tv.setPadding(padding, padding, padding, 0);
                            tv.setTextColor(Color.BLACK);

                            linLayout.addView(tv);
                            tv.setTextSize(DetailStyleInfo.textSize - 4);
                            tv.setLineSpacing(2, 2);
                            tv.setTextColor(DetailStyleInfo.textColor);
                            tv.setText(sb.toString());
                            Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                            sb.delete(0, sb.length());
                        }

                        if (linkType > -1) {
                            TextView tv = new TextView(mContext);
                            handleLink(parser.getContentByList(), i, tv);
                        }
                    }
                }
            }
        } else {

            shareTitle = parser.getContentByList().getTitle();
            shareContentEntity = parser.getContentByList();

            title.setText(shareTitle);
            time.setText(parser.getContentByList().getCreateTime());

            if (parser.getContentByList().getView() != null) {
                // 图片及文字属于多项
                int n = parser.getContentByList().getView().size();
                // 每个图片属于一项
                if (imgList.size() == 0) {
                    for (int i = 0; i < n; i++) {
                        String imgUrl = parser.getContentByList().getView().get(i).getPicUrl();
                        String desc = parser.getContentByList().getView().get(i).getWords();
                        shareContent = desc;
                        // Every item gets a bean, even one without a picture, so imgList position
                        // i matches view item i when the rebuild reads imgList.get(i).
                        ImageBean imageBean = new ImageBean();
                        ArrayList<ImageView> imageViews = imageBean.getiBeanList();
                        if (imgUrl != null && !"".equals(imgUrl)) {
                            ImageView iv = new ImageView(mContext);
                            imageViews.add(iv);
                            int paddingH;
                            int paddingV;
                            paddingH = Tools.getComsterHeight(15, mContext);
                            paddingV = Tools.getComsterHeight(3, mContext);
                            iv.setPadding(paddingH, paddingV, paddingH, paddingV);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
                                    Tools.getComsterHeight(380, mContext), Tools.getComsterHeight(250, mContext));
                            linLayout.addView(iv, parent_params);

                            loadImg(iv, imgUrl);
                        }
                        imgList.add(imageBean);

                        int linkType = parser.getContentByList().getView().get(i).getLinkType();
                        if (desc != null && !"".equals(desc)) {
                            sb.append(desc);
                            if (linkType < 0) {
                                sb.append("\n");
                            }
                            TextView tv = new TextView(mContext);
                            int padding = Tools.getComsterHeight(20, mContext);
                            tv.setPadding(padding, padding, padding, 0);
                            tv.setTextColor(Color.BLACK);

                            linLayout.addView(tv);
                            tv.setTextSize(DetailStyleInfo.textSize - 4);
                            tv.setLineSpacing(2, 2);
                            tv.setTextColor(DetailStyleInfo.textColor);

                            tv.setText(sb.toString());
                            Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                            sb.delete(0, sb.length());
                        }

                        if (linkType > -1) {
                            TextView tv = new TextView(mContext);
                            handleLink(parser.getContentByList(), i, tv);
                        }
                    }
                } else {
                    for (int i = 0; i < n; i++) {
                        String imgUrl = parser.getContentByList().getView().get(i).getPicUrl();
                        String desc = parser.getContentByList().getView().get(i).getWords();
                        shareContent = desc;
                        // imgList.get(i) needs one bean per item, which the first pass of this
                        // branch adds.
                        ArrayList<ImageView> imageViews = imgList.get(i).getiBeanList();
                        if (imgUrl != null && !"".equals(imgUrl)) {

                            if (imageViews.size() != 0) {
                                for (int j = 0; j < imageViews.size(); j++) {
                                    ImageView iv = imageViews.get(j);
                                    int paddingH;
                                    int paddingV;
                                    paddingH = Tools.getComsterHeight(15, mContext);
                                    paddingV = Tools.getComsterHeight(3, mContext);
                                    iv.setPadding(paddingH, paddingV, paddingH, paddingV);
                                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                    LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
                                            Tools.getComsterHeight(380, mContext), Tools.getComsterHeight(250, mContext));

                                    linLayout.addView(iv, parent_params);
                                }
                            }
                        }
                        int linkType = parser.getContentByList().getView().get(i).getLinkType();
                        if (desc != null && !"".equals(desc)) {
                            sb.append(desc);
                            if (linkType < 0) {
                                sb.append("\n");
                            }
                            TextView tv = new TextView(mContext);
                            int padding = Tools.getComsterHeight(20, mContext);
                            tv.setPadding(padding, padding, padding, 0);
                            tv.setTextColor(Color.BLACK);

                            linLayout.addView(tv);
                            tv.setTextSize(DetailStyleInfo.textSize - 4);
                            tv.setLineSpacing(2, 2);
                            tv.setTextColor(DetailStyleInfo.textColor);
                            tv.setText(sb.toString());

                            Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                            sb.delete(0, sb.length());
                        }
                        if (linkType > -1) {
                            TextView tv = new TextView(mContext);
                            handleLink(parser.getContentByList(), i, tv);
                        }
                    }
                }
            }
        }
        // Runs after every render, so the bar reflects the phone number and location of
        // shareContentEntity.
        refreshBottomBar();
    }

    /**
     * Called by the bar's share cell. getShareContent fills filePath from the first view item,
     * then the title, content and file path go as extras to WXEntryActivity. filePath can be null
     * when that item has no picture.
     */
    public void showshare() {
        getShareContent(shareContentEntity);
        Intent intent = new Intent(this, WXEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareContent", shareContent);
        bundle.putString("filePath", filePath);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a tappable line from the item's link name and adds it, followed by a spacer TextView
     * holding a newline. A null link name adds nothing. The whole name is covered by a URLSpan on
     * the link URL and drawn in blue.
     */
    private void handleLink(final ContentEntity content, final int i, final TextView tv) {
        final TextView newLine = new TextView(mContext);
        newLine.setText("\n");
        final String linkName = content.getView().get(i).getLinkName();
        if (linkName != null) {
            int padding = Tools.getComsterHeight(20, mContext);
            tv.setPadding(padding, padding, padding, 0);
            SpannableString sp = new SpannableString(linkName);
            tv.setTextColor(Color.BLUE);
            tv.setAutoLinkMask(Linkify.ALL);

            String linkUrl = content.getView().get(i).getLinkUrl();

            sp.setSpan(new URLSpan(linkUrl), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type and target are read again at tap time. Type 0 stays inside the app:
                    // target 0 opens the channel template, target 1 opens another detail page, and
                    // other targets do nothing. Type 1 opens the URL in an external viewer.
                    int linkType = content.getView().get(i).getLinkType();
                    if (linkType == 0) {
                        int link_target = content.getView().get(i).getLinkTarget();
                        if (link_target == 0) {
                            int channelId = content.getView().get(i).getLinkChannelId();
                            startTemplate(true, linkName, channelId);
                        } else if (link_target == 1) {
                            int contentlId = content.getView().get(i).getLinkContentId();
                            linkContent(contentlId, linkName);
                        }
                    } else if (linkType == 1) {

                        String website = content.getView().get(i).getLinkUrl();
                        if (website.indexOf("http://") < 0 && website.indexOf("https://") < 0) {
                            website = "http://" + website;
                        }
                        Uri uri = Uri.parse(website);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });
            linLayout.addView(tv);
            linLayout.addView(newLine);
        }
    }

    /**
     * Chooses the cells from shareContentEntity. The default is share and comment in 2 columns. A
     * non-blank phone gives call, share and comment. A location that is not blank, a lone ASCII
     * comma or a lone full-width comma gives map, share and comment, replacing the call set. For
     * phone 123 and a blank location, the bar has 3 columns with call first.
     */
    private void refreshBottomBar() {
        if (null != adapter) {
            int phoneImage = R.drawable.bar_phone_isenble;
            int mapImage = R.drawable.bar_map_isenble;
            // The blue style keeps the crystal icons that setBottomBarStyle gave the adapter.
            boolean blue = "blue".equalsIgnoreCase(currentAppStyle);
            int shareImage = blue ? R.drawable.crystal_share : R.drawable.share;
            int commentImage = blue ? R.drawable.crystal_comment : R.drawable.comment;
            barSize = 2;
            int[] imgs = new int[] { shareImage, commentImage };
            String desc[] = new String[] { "分享", "评论" };

            if (shareContentEntity != null && (shareContentEntity.getPhoneNumber() != null) && !"".equals(shareContentEntity.getPhoneNumber().trim())) {

                phoneImage = blue ? R.drawable.crystal_call : R.drawable.call;
                adapter.setCallenbled(true);
                imgs = new int[] { phoneImage, shareImage, commentImage };
                desc = new String[] { "电话", "分享", "评论" };

                callEnabled = true;
                barSize = 3;
            }
            if (shareContentEntity != null && (shareContentEntity.getLoctionCoordinate() != null) && !"".equals(shareContentEntity.getLoctionCoordinate().trim())
                    && !",".equals(shareContentEntity.getLoctionCoordinate().trim()) && !"，".equals(shareContentEntity.getLoctionCoordinate().trim())) {

                mapImage = blue ? R.drawable.crystal_map : R.drawable.map;
                imgs = new int[] { mapImage, shareImage, commentImage };
                desc = new String[] { "地图", "分享", "评论" };

                adapter.setMapenbled(true);
                mapEnabled = true;
                barSize = 3;
            }
            // Both flags together give all four cells with phone first. Neither flag is ever reset
            // to false here, so a flag set by an earlier render still counts.
            if (callEnabled && mapEnabled) {
                imgs = new int[] { phoneImage, mapImage, shareImage, commentImage };
                barSize = 4;
                desc = new String[] { "电话", "地图", "分享", "评论" };
            }
            adapter.setDesc(desc);
            adapter.setImgs(imgs);
            barView.setNumColumns(barSize);
            barView.setAdapter(adapter);
            // Cell positions follow the arrays above. Four cells give call, map, share and
            // comment; three with call give call, share and comment; three with map give map,
            // share and comment; any other case gives share and comment. callEnabled is tested
            // before mapEnabled, and both flags together always lead to the four-cell case.
            barView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelector(view);
                    if (barSize == 4) {
                        switch (position) {
                            case 0:
                                // A null number does nothing, and an empty one shows the no-number
                                // toast. Otherwise Tools.getTelePhone reduces the number and
                                // Double.parseDouble serves as a numeric check: any exception,
                                // including one from the parse, shows the bad-format toast instead
                                // of opening the dialer.
                                String tel = mTelphone;

                                if (tel != null) {
                                    if (tel != null && tel.length() > 0) {
                                        tel = Tools.getTelePhone(mTelphone);
                                        try {
                                            Double.parseDouble(tel);
                                            Uri uri = Uri.parse("tel:" + tel);
                                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                            startActivity(it);
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(mContext, "没有提供联系电话", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 1:
                                String location = mLocation;
                                if (location != null) {
                                    // The location must split on ASCII commas into exactly two
                                    // parts. A value like 116.4,39.9 opens MapLocationActivity
                                    // with the raw string and mTitle, while 116.4 alone shows the
                                    // no-location toast. A null location does nothing.
                                    String[] locArr = location.split(",");
                                    if (locArr != null && locArr.length == 2) {

                                        Intent i = new Intent();
                                        i.putExtra("location", location);
                                        i.putExtra("title_name", mTitle);
                                        i.setClass(mContext, MapLocationActivity.class);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(mContext, "没有可查看的位置信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 2:
                                showshare();
                                break;
                            case 3:
                                // Opens the comment list for mContentId.
                                Intent i = new Intent();
                                LogUtil.i("", "mContentId===" + mContentId);
                                i.putExtra("content_id", mContentId);
                                i.setClass(mContext, CommentListActivity.class);
                                startActivity(i);
                                break;
                            default:
                                break;
                        }
                    } else if (barSize == 3 && callEnabled) {
                        switch (position) {
                            case 0:
                                String tel = mTelphone;

                                if (tel != null) {
                                    if (tel != null && tel.length() > 0) {
                                        tel = Tools.getTelePhone(mTelphone);
                                        try {
                                            Double.parseDouble(tel);
                                            Uri uri = Uri.parse("tel:" + tel);
                                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                            startActivity(it);
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(mContext, "没有提供联系电话", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 1:
                                showshare();
                                break;
                            case 2:
                                Intent i = new Intent();
                                LogUtil.i("", "mContentId===" + mContentId);
                                i.putExtra("content_id", mContentId);
                                i.setClass(mContext, CommentListActivity.class);
                                startActivity(i);
                                break;
                            default:
                                break;
                        }
                    } else if (barSize == 3 && mapEnabled) {

                        switch (position) {
                            case 0:
                                String location = mLocation;
                                if (location != null) {
                                    String[] locArr = location.split(",");
                                    if (locArr != null && locArr.length == 2) {

                                        Intent i = new Intent();
                                        i.putExtra("location", location);
                                        i.putExtra("title_name", mTitle);
                                        i.setClass(mContext, MapLocationActivity.class);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(mContext, "没有可查看的位置信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 1:
                                showshare();
                                break;
                            case 2:
                                Intent i = new Intent();
                                LogUtil.i("", "mContentId===" + mContentId);
                                i.putExtra("content_id", mContentId);
                                i.setClass(mContext, CommentListActivity.class);
                                startActivity(i);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Reached with two cells: share, then comment.
                        switch (position) {
                            case 0:
                            showshare();
                            break;
                            case 1:
                                Intent i = new Intent();
                                LogUtil.i("", "mContentId===" + mContentId);
                                i.putExtra("content_id", mContentId);
                                i.setClass(mContext, CommentListActivity.class);
                                startActivity(i);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the downloading placeholder first. The cache file is the app root's image folder plus
     * Tools.getImageName(url). When the file is missing, an AsynImageTask with that folder, the
     * failure drawable, no reflection and sample size 2 goes to the ThreadPool. When it is
     * present, BitmapManager decodes it with the same factor 2, and a null result leaves the
     * placeholder.
     */
    private void loadImg(ImageView imageView, String url) {
        String imagePath = Tools.getRoot(mContext) + "image/" + Tools.getImageName(url);
        imageView.setImageResource(R.drawable.details_downloading);
        boolean cached = new File(imagePath).exists();
        if (!cached) {
            AsynImageTask task = new AsynImageTask(imageView, url);
            task.setImageDir(Tools.getRoot(mContext) + "image/");
            task.setFailBitmap(R.drawable.home_loaded_failure);
            task.setReflection(false);
            task.setInSampleSize(2);
            ThreadPool.getInstance().addTask(task);
        } else {
            Bitmap bitmap = BitmapManager.getInstance().getNormalBitmap(imagePath, 2);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Sets the background per style; an unknown style keeps the ScrollView default. The note style
     * sets its drawable on both linLayout and contentView.
     */
    private void setDetailContetBg() {
        if ("classic".equalsIgnoreCase(currentAppStyle)) {
            contentView.setBackgroundColor(DetailStyleInfo.backgroudColor);
        } else if ("blue".equalsIgnoreCase(currentAppStyle)) {
            contentView.setBackgroundColor(Color.argb(255, 188, 216, 236));
        } else if ("note".equalsIgnoreCase(currentAppStyle)) {
            linLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
            contentView.setBackgroundResource(R.drawable.shortnote_middle_bg);
        } else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
            contentView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * The shortnote header in the template shows only for the note style. It is GONE otherwise, so
     * it takes no space.
     */
    private void setShortnoteHeader() {
        LinearLayout header = (LinearLayout) detailContetView.findViewById(R.id.shortnote_header);
        if ("note".equalsIgnoreCase(currentAppStyle)) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a fresh back button on each call and appends it to linLayout, so it sits below the
     * content. It is GONE except in the winphone style. The text-size buttons call this after
     * removeAllViews, so each rebuild holds one. A tap finishes the activity.
     */
    private void setWinphoneBackBtn() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View winphoneBackBtn = inflater.inflate(R.layout.winph_back_btn, null);
        LinearLayout shortnote_back = (LinearLayout) winphoneBackBtn.findViewById(R.id.winphone_back);
        // Grey at alpha 120 for the normal state and 160 for the hover state, both passed to
        // Selector.
        int defaultColor = Color.argb(120, 88, 88, 88);
        int hoverColor = Color.argb(160, 88, 88, 88);

        if ("winphone".equalsIgnoreCase(currentAppStyle)) {
            shortnote_back.setVisibility(View.VISIBLE);
        } else {
            shortnote_back.setVisibility(View.GONE);
        }
        linLayout.addView(winphoneBackBtn);
        shortnote_back.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(defaultColor, hoverColor));
        shortnote_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 加载底部栏
    int barSize = 4;

    /**
     * Called with 4 from onCreate; refreshBottomBar resets the column count once the content is
     * known. Creating the adapter here is what lets refreshBottomBar's null check pass.
     */
    private void loadBarView(int size) {
        barView.setNumColumns(size);
        barView.setVerticalSpacing(0);
        barView.setHorizontalSpacing(0);
        adapter = new DetailAdapter(mContext);
        setBottomBarStyle(adapter);
    }

    /**
     * Applies the style's bar background and pressed selector. Only blue and note give the adapter
     * an icon array here, and refreshBottomBar replaces the icon array for every style after each
     * render. The note and winphone styles also pass the style name to the adapter.
     */
    private void setBottomBarStyle(DetailAdapter adapter) {
        if ("classic".equalsIgnoreCase(currentAppStyle)) {
            // 设置为点击状态
            barView.setBackgroundResource(R.drawable.bottom);
            Drawable sel = ImageUtil.getNoRounderConnerBitmap(getResources().getColor(R.color.title_hover_color));
            barView.setSelector(sel);
        } else if ("blue".equalsIgnoreCase(currentAppStyle)) {
            adapter.setImgs(new int[] { R.drawable.crystal_call, R.drawable.crystal_map, R.drawable.crystal_share, R.drawable.crystal_comment });
            // 设置为点击状态
            barView.setBackgroundResource(R.drawable.crystal_bottom_bar);
            Drawable hover = getResources().getDrawable(R.drawable.crystal_bottom_bar_hover);
            barView.setSelector(hover);
        } else if ("note".equalsIgnoreCase(currentAppStyle)) {
            adapter.setImgs(new int[] { R.drawable.shortnote_call, R.drawable.shortnote_map, R.drawable.shortnote_share, R.drawable.shortnote_comment });
            adapter.setmCurrAppStyle(currentAppStyle);
            barView.setSelector(android.R.color.transparent);
            Drawable bg = new ColorDrawable(Color.BLACK);
            // An alpha of 180 out of 255 gives a partly transparent black bar.
            bg.setAlpha(180);
            barView.setBackgroundDrawable(bg);
        } else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
            int[] icons = { R.drawable.winphone_call, R.drawable.winphone_map, R.drawable.winphone_share, R.drawable.winphone_comment };
            adapter.setmCurrAppStyle(currentAppStyle);
            barView.setBackgroundResource(R.drawable.winphone_bottom_bar);
            barView.setSelector(android.R.color.transparent);
        }
    }

    /**
     * Sets the tapped cell's background by style; note and winphone leave it unchanged. For blue,
     * Selector gets three drawables: transparent, then the hover drawable twice.
     */
    private void setSelector(View view) {
        if ("classic".equalsIgnoreCase(currentAppStyle)) {
            view.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(0, getResources().getColor(R.color.title_hover_color)));
        } else if ("blue".equalsIgnoreCase(currentAppStyle)) {
            Drawable transBg = new ColorDrawable(Color.TRANSPARENT);
            Drawable hoverBg = getResources().getDrawable(R.drawable.crystal_bottom_bar_hover);
            Drawable[] drawables = { transBg, hoverBg, hoverBg };
            view.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(drawables));
        } else if ("note".equalsIgnoreCase(currentAppStyle)) {

        } else if ("winphone".equalsIgnoreCase(currentAppStyle)) {

        }
    }

    /**
     * 加载详细新闻内容,进行页面组装加载
     */

    private void loadDetailActivity() {
        barView.setId(BAR_ID);
        titleLayout.setId(TITLE_ID);

        titleParams = new RelativeLayout.LayoutParams(FILL, WRAP);
        pageParams = new RelativeLayout.LayoutParams(FILL, FILL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(Tools.getHeightByDensity(mContext, 52), WRAP);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        barParams = new RelativeLayout.LayoutParams(FILL, Tools.getHeightByDensity(mContext, 52));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // These rules need the ids set on barView and titleLayout above, which is why setId comes
        // first.
        pageParams.addRule(RelativeLayout.ABOVE, BAR_ID);
        pageParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        relativeLayout.addView(contentView, pageParams);
        relativeLayout.addView(barView, barParams);
        relativeLayout.addView(titleLayout, titleParams);
        relativeLayout.addView(frameLayout, textParams);

        relativeLayout.setBackgroundColor(Color.WHITE);
        // Only now do the views built earlier appear on screen.
        setContentView(relativeLayout);
    }

    /**
     * Sends the title, content and one file Uri through TextMessageApi as an MMS share. Any
     * exception shows the no-matching-app toast.
     */
    private void mmsShare(File file) {
        try {
            TextMessageApi shareApi = TextMessageApi.getTextMsgApi(mContext);
            ArrayList<Parcelable> imglist = new ArrayList<Parcelable>();
            imglist.add(Uri.fromFile(file));
            shareApi.shareToMMS(shareTitle, shareContent, imglist);
        } catch (Exception e) {
            Toast.makeText(mContext, "没有相应的应用程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as mmsShare, but through the email share of TextMessageApi, with the same toast on any
     * exception.
     */
    private void mailShare(File file) {
        try {
            TextMessageApi shareAPI = TextMessageApi.getTextMsgApi(mContext);
            ArrayList<Parcelable> imglist = new ArrayList<Parcelable>();
            imglist.add(Uri.fromFile(file));
            shareAPI.shareToEmail(shareTitle, shareContent, imglist);
        } catch (Exception e) {
            Toast.makeText(mContext, "没有相应的应用程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测是否登陆人人网络
     */
    private void checkRenrenLogin(File file) {
        // The session counts as expired when the stored expire value minus the time since login is
        // negative, or when currentTime is 0. The time since login is in milliseconds, so expire
        // is treated as milliseconds: expire 3600000 with login 1000 ms ago leaves 3599000, which
        // is still valid. A missing expire string counts as 0, and a non-numeric one makes
        // Long.parseLong throw NumberFormatException.
        String sessionKey = FetchShared.getSessionKey(mContext);
        String sessionScrect = FetchShared.getSessionSecret(mContext);
        String expireStr = FetchShared.getExpire(mContext);
        Long expire = 0L;
        if (expireStr != null) {
            expire = Long.parseLong(expireStr);
        }
        Long loginTime = FetchShared.getLoginTime(mContext);
        Long currentTime = System.currentTimeMillis();
        Long timeStamp = expire - (currentTime - loginTime);
        boolean expireFlag = false;
        if (currentTime == 0 || timeStamp < 0) {
            expireFlag = true;
        }

        // Sharing runs only when both the key and the secret are stored and the session has not
        // expired; the caption is passed empty.
        if (sessionKey != null && sessionScrect != null && !expireFlag) {
            renrenShare(wapUrl, shareImgUrl, shareTitle, "", shareContent);
        }
    }

    /**
     * 人人分享接口
     * 
     * @param wapUrl
     *            网址
     * @param imgUrl
     *            图片Url
     * @param title
     *            标题
     * @param subTitle
     *            短标题
     * @param desc
     *            描述
     */
    public void renrenShare(String wapUrl, String imgUrl, String title, String subTitle, String desc) {
        // The title and description are normalised from null to empty, but subTitle is not, so
        // callers must pass a non-null one.
        if (title == null) {
            title = "";
        }
        if (desc == null) {
            desc = "";
        }
        Bundle params = new Bundle();
        params.putString("app_id", "YOUR_APP_ID");
        params.putString("method", "feed.publishFeed");
        params.putString("url", wapUrl);
        if (title.length() > 30) {
            title = title.substring(0, 26) + "...";
        }
        String appname = mContext.getString(R.string.app_name);
        // The name is the app name wrapped as shared from it. The description keeps 100 characters
        // plus ... when longer, so 150 characters become 103. The caption keeps 16 plus ... when
        // over 20. The action name is cut to 9 when over 10.
        appname = "从" + appname + "分享";
        params.putString("name", appname);
        desc = desc.length() > 100 ? desc.substring(0, 100) + "..." : desc;
        params.putString("description", desc);
        params.putString("image", imgUrl);
        subTitle = subTitle.length() > 20 ? subTitle.substring(0, 16) + "..." : subTitle;
        params.putString("caption", subTitle);
        String action_name = getResources().getString(R.string.action_name);
        if (action_name.length() > 10) {
            action_name = action_name.substring(0, 9);
        }
        params.putString("action_name", action_name);
        params.putString("action_link", getResources().getString(R.string.action_link));
        params.putString("format", "JSON");
        params.putString("message", "");
        params.putString("access_token", FetchShared.getAccessToken(mContext));
        params.putString("redirect_uri", REDIRECT_URL);
        params.putString("display", "touch");
        params.putString("return", "redirect");
        // session_key is added only when one is stored; prepareParams then adds the common keys
        // before feedPublish.
        if (FetchShared.getSessionKey(mContext) != null) {
            params.putString("session_key", FetchShared.getSessionKey(mContext));
        }
        prepareParams(params);
        feedPublish(FEED_PUBLISH_FEED, params);
    }

    /**
     * Adds the API key, version 1.0, a call_id taken from the current time in milliseconds, which
     * differs on every call, and xn_ss.
     */
    private void prepareParams(Bundle bundle) {
        bundle.putString("api_key", "YOUR_API_KEY");
        bundle.putString("v", "1.0");
        bundle.putString("call_id", String.valueOf(System.currentTimeMillis()));
        bundle.putString("xn_ss", "mobileenterprise");
        // 按键名排序拼接签名串
        StringBuffer sig = new StringBuffer();
        // The TreeSet walks the keys in sorted order, so the joined key=value string does not
        // depend on the order keys were put into the Bundle; the secret goes after the last pair.
        Set<String> keys = new TreeSet<String>(bundle.keySet());
        String key = null;
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
            key = iterator.next();
            sig.append(key);
            sig.append("=");
            sig.append(bundle.getString(key));
        }
        sig.append("YOUR_APP_SECRET");
    }

    /**
     * Feed dialog address, followed by the address sent as redirect_uri.
     */
    private static final String FEED_PUBLISH_FEED = "http://widget.renren.com/dialog/feed";
    private static final String REDIRECT_URL = "http://widget.renren.com/callback.html";

    public void feedPublish(String url, Bundle parameters) {

    }

    /**
     * Opens the channel template for the current style, with the page level, title, channel id and
     * access_entrance set to access_entrance. Only the note style also adds header_position.
     */
    private void startTemplate(boolean isTopPage, String titleName, int mChannelId) {
        // 加载模板页
        Intent i = new Intent();
        if ("classic".equalsIgnoreCase(currentAppStyle)) {
            i.setClass(mContext, ClassicActivity.class);
        } else if ("blue".equalsIgnoreCase(currentAppStyle)) {
            i.setClass(mContext, CrystalBlueActivity.class);
        } else if ("note".equalsIgnoreCase(currentAppStyle)) {
            i.setClass(mContext, ShortnoteActivity.class);
            i.putExtra("header_position", 10);
        } else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
            i.setClass(mContext, WinphoneActivity.class);
        }
        i.putExtra("page_level", isTopPage);
        i.putExtra("title_name", titleName);
        i.putExtra("channel_id", mChannelId);
        i.putExtra("access_entrance", "access_entrance");
        startActivity(i);
    }

    /**
     * Opens another detail page for the linked item. access_entrance LIST_ACCESS is not
     * activies_access, so the new page downloads the item by id.
     */
    private void linkContent(int contentId, String title) {
        Intent i = new Intent();
        i.setClass(mContext, ProductDetailActivity.class);
        i.putExtra("content_id", contentId);
        i.putExtra("access_entrance", "LIST_ACCESS");
        i.putExtra("title_name", title);
        startActivity(i);
    }

    /**
     * Set by getShareContent, and null until an item whose first entry has a picture is shared.
     */
    private String filePath;
    /**
     * Both start empty. shareImgUrl is set by getShareContent, and checkRenrenLogin reads both.
     */
    private String shareImgUrl = "";
    private String wapUrl = "";

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled on the UI thread. Every outcome first cancels the progress bar. A what
     * of 1 parses the downloaded file and renders; 0 means the network is unavailable, -1 a failed
     * download and -2 an invalid request, and any other code counts as a failed download. Each
     * failure shows a toast and adds the retry line.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tools.cancelProgressBar();// 隐藏进度条
            switch (msg.what) {
                case 1:
                    parser = new JsonParser(mContext, task.getJsonFile());
                    mTelphone = parser.getContentByList().getPhoneNumber();
                    mLocation = parser.getContentByList().getLoctionCoordinate();
                    // mTitle is replaced by the item's own title. The title bar was already built
                    // from the intent's title, but the map page receives this one.
                    mTitle = parser.getContentByList().getTitle();
                    loadContentView();
                    break;
                case 0:
                    Toast.makeText(mContext, "网络链接状态不可用", Toast.LENGTH_SHORT).show();
                    refershDownload();
                    break;
                case -1:
                    Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
                    refershDownload();
                    break;
                case -2:
                    Toast.makeText(mContext, "无效的网络请求", Toast.LENGTH_SHORT).show();
                    refershDownload();
                    break;
                default:
                    Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
                    refershDownload();
                    break;
            }
        }
    };

    /**
     * Title size used by the text-size buttons. It starts at DetailStyleInfo.textSize, and the
     * normal button sets it to 18.
     */
    private int textSize = DetailStyleInfo.textSize;

    boolean textControl = false;

    private DownloadProgressBar downloadProgressBar;

    private View textControlView;

    /**
     * Stays empty until the list branch of setContentVal first runs. Once it is non-empty,
     * setContentVal switches to reusing the stored picture views.
     */
    private ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();

    /**
     * Set by refreshBottomBar and read by the bar's tap listener; after creation they are only
     * ever set to true.
     */
    boolean callEnabled = false;
    boolean mapEnabled = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a toast reading message and cancels downloadProgressBar when one exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(mContext, "消息", Toast.LENGTH_SHORT).show();
            if (downloadProgressBar != null) {
                downloadProgressBar.cancel();
            }
        }
    };

    /**
     * After super.onDestroy, it requests garbage collection, destroys the ThreadPool instance that
     * loadImg queues picture tasks on, and destroys BitmapManager's pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        ThreadPool.getInstance().destroy();
        BitmapManager.getInstance().destroyPool();
    }

}
