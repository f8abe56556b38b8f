/*
 * Builds a content screen from a JSON feed and lets subclasses supply the title, adapter,
 * listeners and per-mode styling. onCreate reads the intent extras and resolves the channel id
 * from static per-entrance stacks, then downloads the channel or activity JSON to a local file;
 * search entries skip the download and read a local file. The result reaches mHandler, which on
 * success calls loadContentView. That method parses the file, fills the paging counters and
 * chooses list, grid or single-picture mode. It then builds that view with an ad image and calls
 * setAdapter and setListener, in that order. The paging counters decide whether the list or grid
 * footer shows the "load more" tip.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.adapter.ContentItemGridAdapter;
import com.sysazo.huailai.bean.ActivitiesChannelEntity;
import com.sysazo.huailai.bean.ChannelContentEntity;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.db.DataControler;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Stack;
import com.sysazo.huailai.util.Tools;
import com.sysazo.widget.CustomGridView;
import com.sysazo.widget.GridFootView;
import com.sysazo.widget.ListFootView;
import com.sysazo.widget.OneGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 这是activity的模板方法类，具体子类需要实现自己抽象的方法
 */

public abstract class TemplateActivity extends Activity implements ContentItemGridAdapter.GridItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Used both as the pagesize request parameter and as the divisor for pageCount, so a change
     * affects the server query and the local page math together.
     */
    public static final int PAGESIZE = 9;// 每页数据大小
    /**
     * 广告的显示位置
     */
    public static final int AD_BOTTOM_POSITION = 10;
    /**
     * adPosition is only compared with AD_TOP_POSITION, so any other value, AD_BOTTOM_POSITION
     * included, places the ad below the list or grid.
     */
    public static final int AD_TOP_POSITION = 20;
    private static final String TAG = "TemplateActivity";
    /**
     * Starts from the "header_position" extra in onCreate and may be changed through
     * setAdPosition; it is read only when listBrowser or GridBrowser builds the layout.
     */
    private int adPosition = AD_TOP_POSITION;// 广告的显示-------------------上方--------------

    protected int mChannelId;
    /**
     * Holds "list", "grid" or "single" as chosen in loadContentView; setBrowserStyle,
     * displayLoading and removeFooterView all branch on it.
     */
    protected String mCurrBrowseWay = "single";// 当前的浏览方式
    protected ListFootView listFootView;
    protected GridFootView gridFootView;
    /**
     * Reset to 1 by getChannelId, then overwritten with the page number reported by the parsed
     * JSON.
     */
    protected int currPageIndex = 1;// 当前正在下载第几页的数据
    /**
     * Derived from totalCount in loadContentView; compared with currPageIndex to decide whether
     * more pages exist.
     */
    protected int pageCount = 0;// 总页数
    protected int totalCount = 0;// 总数据条数项
    protected int mCurrentDataCount = 0;// 当前数据条数
    /**
     * Set to true only in the activity-entrance branch of loadContentView in this class.
     */
    protected boolean isDownloading = false;// 是否正在下载
    protected String title_name = "请输入标题";
    protected Context mContext;
    protected ListView mLv;// 列表视图
    protected CustomGridView mGv;// grid视图
    protected JsonParser mParser; // Json解析类
    /**
     * File the downloaded JSON is written to and later parsed from: temp.js for channel and
     * activity entrances, search.js for search entrances.
     */
    private String tempFilePath;
    protected OneGallery mGallery;// 单图片滑动显示
    protected TextView singleBroserTitle;
    protected TextView singleBroserDigest;
    protected View singlePicBrowser;// 单图片显示界面
    /**
     * Assigned inside the if conditions of loadContentView, so it stays null for search entrances.
     */
    protected Boolean isDir;// 标志是否包含下拉（是不是目录）
    /** 主视图类型 */
    protected LinearLayout contentLayout;
    protected LinearLayout bottomLoadingBar;// 底部加载提示框
    protected ImageView topAd;
    protected ImageView bottomAd;
    /**
     * Taken from the "page_level" extra, true when the extra is absent.
     */
    protected boolean isTopPage = true;
    protected ImageView adImg;
    /**
     * Replaced with a new DataControler on each saveDataToDb call.
     */
    private DataControler mControler;
    /** 首页标签管理的栈 */
    protected static Stack<Integer> homeStack = null;
    /** 第一模板标签管理的栈 */
    protected static Stack<Integer> firstTemplateStack = null;
    /** 第二模板标签管理的栈 */
    protected static Stack<Integer> secondTemplateStack = null;
    /** 第三模板标签管理的栈 */
    protected static Stack<Integer> thirdTemplateStack = null;
    /** 每个模板的广告 */
    protected RelativeLayout list_rel_layout;
    /**
     * Both holders are reused across rebuilds; listBrowser and GridBrowser clear them before
     * adding the view and ad image again.
     */
    protected RelativeLayout grid_rel_layout;
    /**
     * 访问的入口id
     */
    protected String mAccessPoint;
    /**
     * Used for the activity and search entrances, while mParser serves the channel entrance.
     */
    protected JsonParser activityParser;
    /**
     * 申明一个特殊的参数，用户标志活动页面
     */
    private int mActivityId;

    /**
     * getChannelId runs before initStack because initStack seeds a newly created stack with the
     * channel id just resolved; loadTitleView runs before downloadData so anything it adds sits
     * above the browser views appended later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mLv = new ListView(mContext);
        mGv = new CustomGridView(mContext);
        mLv.setBackgroundResource(R.drawable.home_background);
        list_rel_layout = new RelativeLayout(mContext);
        grid_rel_layout = new RelativeLayout(mContext);
        bottomLoadingBar = new LinearLayout(mContext);
        bottomLoadingBar.setOrientation(LinearLayout.HORIZONTAL);
        /** 获取参数 */
        isTopPage = getIntent().getBooleanExtra("page_level", true);
        // Overwrites the default title with null when the extra is missing.
        title_name = getIntent().getStringExtra("title_name");
        /**
         * 通过参数判断activity的入口
         */
        mAccessPoint = getIntent().getStringExtra("access_entrance");
        // Defaults to 0 when no channel id is passed; getChannelId may replace it.
        mChannelId = getIntent().getIntExtra("channel_id", 0);
        /**
         * 获取广告的位置 --上方 --下方
         */
        adPosition = getIntent().getIntExtra("header_position", AD_TOP_POSITION);
        /**
         * 根据入到的参数不同，得到相应的channel_id
         */
        getChannelId();

        // 得到activity的专用id
        mActivityId = getIntent().getIntExtra("&activites_id=", 0);

        /** 初始化标签管理的栈 */
        initStack();

        // Subclass hook run before any browser view is appended to the vertical contentLayout.
        loadTitleView();

        // contentLayout is set as the screen now; the browser views and the retry text are added
        // to it later.
        this.setContentView(contentLayout);

        /**
         * 加载json
         */
        downloadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 根据入到的参数不同，得到相应的channel_id
    protected void getChannelId() {
        // Switching channels always restarts paging at page 1.
        currPageIndex = 1;// 换频道从第一页开始
        // With a non-empty stack, its top overrides the intent channel id, e.g. first_template
        // with stack [3, 7] and 7 on top gives mChannelId 7 whatever was passed. With no stack,
        // the template entrances fall back to the "channel_id" extra. An unknown entrance keeps
        // the value read in onCreate.
        if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
            if (homeStack != null && !homeStack.isEmpty()) {
                mChannelId = homeStack.peek();
            } else {
                mActivityId = getIntent().getIntExtra("&activites_id=", 0);
            }
        } else if ("search_access".equalsIgnoreCase(mAccessPoint)) {
            // 搜索的内容
            if (homeStack != null && !homeStack.isEmpty()) {
                mChannelId = homeStack.peek();
            } else {
                mActivityId = getIntent().getIntExtra("&activites_id=", 0);
            }
        } else if ("first_template".equalsIgnoreCase(mAccessPoint)) {

            if (firstTemplateStack != null && !firstTemplateStack.isEmpty()) {
                mChannelId = firstTemplateStack.peek();
            } else {
                mChannelId = getIntent().getIntExtra("channel_id", 0);
            }
        } else if ("second_template".equalsIgnoreCase(mAccessPoint)) {

            if (secondTemplateStack != null && !secondTemplateStack.isEmpty()) {
                mChannelId = secondTemplateStack.peek();
            } else {
                mChannelId = getIntent().getIntExtra("channel_id", 0);
            }
        } else if ("third_template".equalsIgnoreCase(mAccessPoint)) {

            if (thirdTemplateStack != null && !thirdTemplateStack.isEmpty()) {
                mChannelId = thirdTemplateStack.peek();
            } else {
                mChannelId = getIntent().getIntExtra("channel_id", 0);
            }
        }
    }

    /**
     * Each stack is created only while its static field is null, so only the first matching screen
     * in the process seeds it; later instances reuse the existing stack and push nothing here.
     */
    private void initStack() {
        if (homeStack == null && "activies_access".equalsIgnoreCase(mAccessPoint)) {
            homeStack = new Stack<Integer>();
            homeStack.push(mChannelId);
        }
        if (homeStack == null && "search_access".equalsIgnoreCase(mAccessPoint)) {
            homeStack = new Stack<Integer>();
            homeStack.push(mChannelId);
        }
        if (firstTemplateStack == null && "first_template".equalsIgnoreCase(mAccessPoint)) {
            firstTemplateStack = new Stack<Integer>();
            firstTemplateStack.push(mChannelId);
        }
        if (secondTemplateStack == null && "second_template".equalsIgnoreCase(mAccessPoint)) {
            secondTemplateStack = new Stack<Integer>();
            secondTemplateStack.push(mChannelId);
        }
        if (thirdTemplateStack == null && "third_template".equalsIgnoreCase(mAccessPoint)) {
            thirdTemplateStack = new Stack<Integer>();
            thirdTemplateStack.push(mChannelId);
        }
    }

    /**
     * Three paths: the activity entrance requests get_activites by activity id, the search
     * entrance parses the local search.js directly, and every other entrance requests one page of
     * the channel.
     */
    private void downloadData() {
        if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
            // The progress bar is cancelled in mHandler when the task reports any result.
            Tools.addProgressBar(mContext, 25, true);
            String reqUrl = Tools.getHostUrl(mContext) + "method=get_activites" + Tools.getJsonInterfaceBasicInfo(mContext)
                    + "&activites_id=" + mActivityId;
            tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
            // The task gets mHandler and tempFilePath; its outcome arrives as a message whose what
            // field is one of the HandlerAsyncTask codes.
            HandlerAsyncTask task = new HandlerAsyncTask(TemplateActivity.this, mHandler, tempFilePath);
            LogUtil.i("TempateActivity--", reqUrl);
            task.setSave(false);
            task.excute(reqUrl);
        } else if ("search_access".equalsIgnoreCase(mAccessPoint)) {
            // No request is made in this branch; loadContentView is called at once and parses
            // search.js from the local json folder.
            tempFilePath = Tools.getRoot(mContext) + "json/" + "search.js";
            loadContentView();
        } else {
            Tools.addProgressBar(mContext, 25, true);
            // Requests page currPageIndex of PAGESIZE items; after getChannelId this is page 1,
            // e.g. "&pagesize=9&pageindex=1".
            String reqUrl = Tools.getHostUrl(mContext) + "method=get_channel" + "&channel_id=" + mChannelId
                    + Tools.getJsonInterfaceBasicInfo(mContext) + "&pagesize=" + PAGESIZE + "&pageindex="
                    + currPageIndex;
            tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
            HandlerAsyncTask task = new HandlerAsyncTask(TemplateActivity.this, mHandler, tempFilePath);
            LogUtil.i("TempateActivity--", reqUrl);
            task.setSave(false);
            task.excute(reqUrl);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper and loadContentView runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled first so the progress bar disappears on success and on every failure code.
            Tools.cancelProgressBar();
            switch (msg.what) {
            case HandlerAsyncTask.SUCCESS:
                // 成功下载数据
                loadContentView();
                break;
            case HandlerAsyncTask.NO_NETWORK:
                // 网络不可用
                Toast.makeText(mContext, "当前网络不可用,请检查网络状态", Toast.LENGTH_SHORT).show();
                refershDownload();// 可以加载重新下载按钮
                break;
            case HandlerAsyncTask.INVAILD:
                // 下载地址出错
                Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show();
                refershDownload();// 可以加载重新下载按钮
                break;
            case HandlerAsyncTask.FAILURE:
            // FAILURE and any unrecognised code share the same toast and retry path.
            default:
                Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
                refershDownload();// 可以加载重新下载按钮
                break;

            }
        };
    };

    /**
     * Appends a full-size retry text to contentLayout; clicking it hides the text and repeats
     * downloadData with the same entrance and page.
     */
    private void refershDownload() {
        final TextView reDownload = new TextView(mContext);
        reDownload.setText("点击此处  重新下载数据");
        reDownload.setTextSize(20);
        reDownload.setTextColor(Color.BLACK);
        reDownload.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        contentLayout.addView(reDownload, layoutParams);
        reDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reDownload.setVisibility(View.GONE);
                downloadData();
            }
        });
    }

    /**
     * 加载标题栏(由子类实现)
     */
    protected abstract void loadTitleView();

    /**
     * 加载标题栏(由子类实现)
     * 
     * @param views
     * @param tem
     */
    protected void loadTitleView(int views, int tem) {
    };

    /**
     * 加载content视图
     */
    protected void loadContentView() {
        // 在这里做一些Json数据封装
        if ("activies_access".equalsIgnoreCase(mAccessPoint)) {
            // Parses the activity JSON, then takes totalCount and the current page from it rather
            // than from local state.
            activityParser = new JsonParser(mContext, new File(tempFilePath));
            ActivitiesChannelEntity actiChannelEntity = activityParser.getActiChannelList();
            totalCount = actiChannelEntity.getTotalCount();
            currPageIndex = actiChannelEntity.getCurrPage();
            // The assignment stores isDir and tests it at once; a directory always uses list mode
            // whatever its view way.
            if (isDir = actiChannelEntity.isDir()) {
                mCurrBrowseWay = "list";
            } else {
                // viewWay 0 gives grid and 2 gives single picture; every other value, 1 included,
                // gives list.
                if (actiChannelEntity.getViewWay() == 0) {
                    mCurrBrowseWay = "grid";
                } else if (actiChannelEntity.getViewWay() == 2) {
                    mCurrBrowseWay = "single";
                } else {
                    mCurrBrowseWay = "list";
                }
            }
            isDownloading = true;
        } else if ("search_access".equalsIgnoreCase(mAccessPoint)) {
            activityParser = new JsonParser(mContext, new File(tempFilePath));
            // Search results are read with the search variant of the parser and always shown as a
            // list.
            ActivitiesChannelEntity actiChannelEntity = activityParser.getActiChannelListbysearch();
            totalCount = actiChannelEntity.getTotalCount();
            currPageIndex = actiChannelEntity.getCurrPage();
            Log.e(TAG, "totalCount" + totalCount + "----currPageIndex" + currPageIndex);
            mCurrBrowseWay = "list";
        } else {
            mParser = new JsonParser(mContext, new File(tempFilePath));
            if (mParser == null) {
                try {
                    Toast.makeText(mContext, "没有内容", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                   e.getMessage();
                }
            } else {
                // Same mode choice as the activity branch, applied to the channel content entity.
                ChannelContentEntity chanConEntity = mParser.getChannelContent();
                totalCount = chanConEntity.getTotalCount();
                currPageIndex = chanConEntity.getCurrPage();
                if (isDir = chanConEntity.isDir()) {
                    mCurrBrowseWay = "list";
                } else {
                    if (chanConEntity.getViewWay() == 0) {
                        mCurrBrowseWay = "grid";
                    } else if (chanConEntity.getViewWay() == 2) {
                        mCurrBrowseWay = "single";
                    } else {
                        mCurrBrowseWay = "list";
                    }
                }
            }

        }
        // Ceiling division: totalCount 20 gives 20 % 9 = 2, so 20 / 9 + 1 = 3 pages; 18 gives
        // exactly 2; 0 gives 0 pages.
        pageCount = totalCount % PAGESIZE == 0 ? totalCount / PAGESIZE : (totalCount / PAGESIZE + 1);
        // The browser view must exist before setAdapter, which attaches data to it, and
        // setListener runs last on the finished views.
        setBrowserStyle();// 设置浏览方式
        /**
         * 设置适配器
         */
        setAdapter();

        /** 设置监听 */
        setListener();
    }

    /**
     * 根据判定条件，给出具体的浏览方式
     */
    protected void setBrowserStyle() {

        // Any unrecognised mode falls through to the list layout.
        if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
            // 判定样式为列表方式，加载列表
            listBrowser();
        } else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
            // 判定为网格方式，加载网格
            GridBrowser();
        } else if ("single".equalsIgnoreCase(mCurrBrowseWay)) {
            // 单图片滑动样式
            singlePicBrowser();
        } else {
            // 若没有怎么的样式输入，默认为列表样式
            listBrowser();
        }
    }

    /**
     * Rebuilds the list screen: drops whichever browser view is shown, inflates a fresh ad image
     * and places the list below or above it by the ad's id.
     */
    protected void listBrowser() {
        removeBrowserView();
        // 加载列表视图
        adImg = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.ad_img, null);
        int adImgId = adImg.getId();
        RelativeLayout.LayoutParams lvParams = null;
        RelativeLayout.LayoutParams adParams = null;
        lvParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The ad strip is 50 units tall, scaled by screen density through
        // Tools.getHeightByDensity.
        adParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Tools.getHeightByDensity(mContext, 50));
        mLv.setFadingEdgeLength(0);
        // A transparent cache colour hint keeps the list background visible while scrolling.
        mLv.setCacheColorHint(Color.TRANSPARENT);
        mLv.setSelector(android.R.color.transparent);
        mLv.setVerticalScrollBarEnabled(false);
        // Subclass styling is applied before the layout rules and before the list is attached.
        setListBrowseStyle();
        // 根据广告的不同位置，动态调整两个控件的相对位置
        if (adPosition == AD_TOP_POSITION) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lvParams.addRule(RelativeLayout.BELOW, adImgId);
        } else {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lvParams.addRule(RelativeLayout.ABOVE, adImgId);
        }

        // 先去除Browser视图
        list_rel_layout.removeAllViews();
        list_rel_layout.addView(mLv, lvParams);
        list_rel_layout.addView(adImg, adParams);
        // Appended after whatever loadTitleView added, so the list sits below the title.
        contentLayout.addView(list_rel_layout);
    }

    /**
     * Called from listBrowser to style mLv before it is placed.
     */
    protected abstract void setListBrowseStyle();

    /**
     * Called from GridBrowser to style mGv before it is placed.
     */
    protected abstract void setGridBrowseStyle();

    /**
     * Receives the freshly inflated single-picture view before its title and digest fields are
     * looked up.
     */
    protected abstract void setSinglePicStyle(View layout);

    /**
     * Called last in loadContentView, after the view and adapter are in place.
     */
    protected abstract void setListener();

    /**
     * Called after setBrowserStyle, so the view for the chosen mode already exists.
     */
    protected abstract void setAdapter();

    /**
     * Grid counterpart of listBrowser: same ad placement rules, using mGv and grid_rel_layout.
     */
    protected void GridBrowser() {
        removeBrowserView();
        // 加载大网格
        adImg = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.ad_img, null);
        int adImgId = adImg.getId();
        RelativeLayout.LayoutParams header_gvParams = null;
        RelativeLayout.LayoutParams adParams = null;
        header_gvParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        adParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Tools.getHeightByDensity(mContext, 50));
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        mGv.setCacheColorHint(Color.TRANSPARENT);
        mGv.setSelector(android.R.color.transparent);
        mGv.setVerticalScrollBarEnabled(false);
        // 设置gridview的view
        setGridBrowseStyle();
        // 根据广告的不同位置，动态调整两个控件的相对位置
        if (adPosition == AD_TOP_POSITION) {
            // 广告在顶部
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            header_gvParams.addRule(RelativeLayout.BELOW, adImgId);
        } else {
            // 广告在底部
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            header_gvParams.addRule(RelativeLayout.ABOVE, adImgId);
        }
        int padding = 5;
        Tools.getHeightByDensity(mContext, padding);

        // 还原grid_rel_layout
        grid_rel_layout.removeAllViews();
        grid_rel_layout.addView(mGv, header_gvParams);
        grid_rel_layout.addView(adImg, adParams);
        contentLayout.addView(grid_rel_layout);

    }

    /**
     * Inflates a new single-picture view on each call and adds no ad image; title and digest are
     * found after the subclass hook has run.
     */
    protected void singlePicBrowser() {
        removeBrowserView();
        // 主界面加载一个单图片视图
        singlePicBrowser = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.single_pic_browser, null);
        setSinglePicStyle(singlePicBrowser);// 调用子类的方法设置视图
        singleBroserTitle = (TextView) singlePicBrowser.findViewById(R.id.title);
        singleBroserDigest = (TextView) singlePicBrowser.findViewById(R.id.digest);
        contentLayout.addView(singlePicBrowser);
    }

    /**
     * 保存数据到数据库
     */
    protected void saveDataToDb(List<ChannelEntity> list) {
        // A null list does nothing. Otherwise name, digest, icon URL and channel id are copied
        // into new entities, each parented to the current mChannelId, and all are inserted in one
        // call.
        if (list != null) {
            int listSize = list.size();
            List<ChannelEntity> channels = new ArrayList<ChannelEntity>();
            mControler = new DataControler(mContext);
            for (int i = 0; i < listSize; i++) {
                ChannelEntity channelEntity = new ChannelEntity();
                channelEntity.setName(list.get(i).getName());
                channelEntity.setDigest(list.get(i).getDigest());
                channelEntity.setIconUrl(list.get(i).getIconUrl());
                channelEntity.setParentChannelId(mChannelId);
                channelEntity.setChannelId(list.get(i).getChannelId());
                channels.add(channelEntity);
            }
            mControler.insert(channels);
        }
    }

    /** 移除视图 */
    private void removeBrowserView() {
        // All three holders are removed so that only the newly built mode stays in contentLayout
        // when the mode changes.
        contentLayout.removeView(list_rel_layout);
        contentLayout.removeView(grid_rel_layout);
        contentLayout.removeView(singlePicBrowser);
    }

    /**
     * 设置listView加载更多提示
     * 
     * @param view
     */
    protected void setListLoaingTip(ListView view, Adapter adapter) {
        view.getLastVisiblePosition();
        if (listFootView == null) {
            listFootView = new ListFootView(mContext);
        }
        // 如果当前有数据，并且数据相对已有的数据小，显示上拉更多
        if (adapter.getCount() > 0 && currPageIndex < pageCount) {
            if (!"search_access".equalsIgnoreCase(mAccessPoint)) {
                listFootView.showText("滑动加载更多", 16.0F, Color.BLACK);
                mLv.removeFooterView(listFootView);
                mLv.addFooterView(listFootView, null, false);
                displayLoadingView();
            }
        } else {// 否则注销提示框
            hideLoadingView();
        }

    }

    /**
     * 设置GridView加载更多提示
     * 
     * @param view
     */
    protected void setGridLoadingTip(ListView view, Adapter adapter) {
        // Unlike the list footer, the grid footer is added as selectable and is also shown for
        // search entrances.
        if (gridFootView == null) {
            gridFootView = new GridFootView(mContext);
        }
        // 如果当前有数据，并且数据相对已有的数据小，显示上拉更多
        if (adapter.getCount() > 0 && currPageIndex < pageCount) {

            gridFootView.showText("滑动加载更多", 16.0F, Color.BLACK);
            mGv.removeFooterView(gridFootView);
            mGv.addFooterView(gridFootView, null, true);
            displayLoadingView();
        } else {// 否则注销提示框
            hideLoadingView();
        }

    }

    /**
     * 显示加载中
     */
    protected void displayLoading() {
        // Switches the footer of the current mode to the loading text; single-picture mode has no
        // footer and is left unchanged.
        if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
            if (listFootView != null) {
                listFootView.showLoading(R.string.loading, 16.0F, Color.BLACK);
            }
        } else if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
            if (gridFootView != null) {
                gridFootView.showLoading(R.string.loading, 16.0F, Color.BLACK);
            }
        }
    }

    /**
     * 隐藏更多底部分页加载提示框
     */
    protected void hideLoadingView() {
        // Both footers are hidden, but a footer is detached only on the last page, e.g.
        // currPageIndex 3 with pageCount 3.
        if (listFootView != null) {
            listFootView.setVisibility(View.GONE);
        }
        if (gridFootView != null) {
            gridFootView.setVisibility(View.GONE);
        }

        if (currPageIndex == pageCount) {
            removeFooterView();
        }
    }

    /**
     * 显示分页提示框
     */
    protected void displayLoadingView() {
        // Shows whichever footers have been created, regardless of the current mode.
        if (listFootView != null) {
            listFootView.setVisibility(View.VISIBLE);
        }
        if (gridFootView != null) {
            gridFootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除FootView
     */
    protected void removeFooterView() {
        // Only the footer that belongs to the current mode is removed.
        if ("list".equalsIgnoreCase(mCurrBrowseWay)) {
            if (listFootView != null && mLv != null) {
                mLv.removeFooterView(listFootView);
            }
        }

        if ("grid".equalsIgnoreCase(mCurrBrowseWay)) {
            if (gridFootView != null && mGv != null) {
                mGv.removeFooterView(gridFootView);
            }
        }
    }

    /**
     * 添加外链广告
     * 
     * @param iv
     * @param website
     */
    protected void adOutLink(ImageView iv, final String website) {
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = null;
                if (website.indexOf("http://") < 0 && website.indexOf("https://") < 0) {
                    String urlStr = "http://" + website;
                    uri = Uri.parse(urlStr);
                } else {
                    uri = Uri.parse(website);
                }

                // ACTION_VIEW hands the address to whatever app the system picks to open it.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }

    /**
     * Hides each ad view that exists; missing ones are skipped.
     */
    protected void hideAdView() {
        if (null != bottomAd)
            bottomAd.setVisibility(View.GONE);
        if (null != topAd)
            topAd.setVisibility(View.GONE);
        if (null != adImg)
            adImg.setVisibility(View.GONE);
    }

    /**
     * @param adPosition
     *            the adPosition to set
     */
    public void setAdPosition(int adPosition) {
        // Takes effect only when the next list or grid layout is built.
        this.adPosition = adPosition;
    }

    /**
     * @return the homeStack
     */
    public static Stack<Integer> getHomeStack() {
        // Only homeStack is created on demand here; the other stack getters may return null until
        // initStack has run for their entrance.
        if (homeStack == null) {
            Log.d("homeStack", "homeStack is null");
            homeStack = new Stack<Integer>();
        } else {
            Log.d("homeStack", "homeStack is not null");
        }
        return homeStack;
    }

    /**
     * @return the firstTemplateStack
     */
    public static Stack<Integer> getFirstTemplateStack() {
        return firstTemplateStack;
    }

    /**
     * @return the secondTemplateStack
     */
    public static Stack<Integer> getSecondTemplateStack() {
        return secondTemplateStack;
    }

    /**
     * @return the thirdTemplateStack
     */
    public static Stack<Integer> getThirdTemplateStack() {
        return thirdTemplateStack;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection once the activity is torn down.
        System.gc();
    }
    
}
