/*
 * Shows the comments for one content item, chosen by the "content_id" intent extra, in a list
 * built in code under a title bar whose right button opens AddCommentActivity. Each onResume
 * empties the list and starts a download through HandlerAsyncTask, which writes the JSON response
 * to a temp file and posts a result code to mHandler. On code 1 the handler parses that file and
 * fills the list through CommentAdaper. Any other code shows a toast and adds a tap-to-retry view.
 * With the "winphone" app style, a bar with two buttons is added below the list and handled in
 * onClick.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.CommentEntity;
import com.sysazo.huailai.bean.CommentListEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.TitleStyle;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表类
 */
public class CommentListActivity extends Activity implements
        TitleStyle.ItitleRightBtnListener, View.OnClickListener {
    /**
     * Shorthands for the layout constants used to size the views built in code.
     */
    static final int FILL = ViewGroup.LayoutParams.FILL_PARENT;
    static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private List<CommentEntity> commentList;
    private ListView mLv;
    private LinearLayout contentLayout;
    /**
     * Zero when the starting intent carries no "content_id" extra; it is sent both in the request
     * URL and to AddCommentActivity.
     */
    private int mContentId;
    private String tempFilePath;
    private TextView noText;
    private View commentView;
    /**
     * Set by addWhponeComment after each successful parse, so onResume removes the bar added then
     * before a new load adds another.
     */
    private boolean whponeComent;
    private Context mContext;
    /**
     * pageindex is never changed here, so only the first page of ten comments is requested.
     */
    private int pagesize = 10;
    private int pageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Replaced by setListBrowseStyle, which creates the list view that is actually shown.
        mLv = new ListView(mContext);
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentId = getIntent().getIntExtra("content_id", 0);
        // Order matters: the title goes into the vertical contentLayout first, so it sits above
        // the list.
        loadTitle();
        setListBrowseStyle();
        setContentView(contentLayout);
    }

    /**
     * Runs after onCreate and again when returning from AddCommentActivity, so the list is
     * reloaded and can show a newly written comment.
     */
    @Override
    protected void onResume() {
        // Hides the empty-state text from an earlier load; if this load is empty too, a new one is
        // created.
        if (noText != null) {
            noText.setVisibility(View.GONE);
        }
        if (whponeComent) {
            contentLayout.removeView(commentView);
        }
        super.onResume();
        // An adapter over a null list makes getCount return 0, so the list is empty while the
        // download runs.
        if (commentList != null) {
            commentList = null;
            CommentAdaper adapter = new CommentAdaper(commentList);
            mLv.setAdapter(adapter);
        }

        downloadContent();
    };

    private void loadTitle() {
        TitleStyle titleView = new TitleStyle();
        titleView.setRightBtnText("写评论");
        titleView.loadTitleView(contentLayout, Tools.getAppStyle(mContext),
                mContext, "评论", 2);
        // Taps on the right button reach rightBtnOclick.
        titleView.setRightBtnListener(this);
    }


    /**
     * 重新下载数据
     */
    private void refershDownload() {
        // Added at the bottom of contentLayout with full-size params, below the list.
        final TextView reDownload = new TextView(mContext);
        reDownload.setText("点击此处  重新下载数据");
        reDownload.setTextSize(20);
        reDownload.setTextColor(Color.BLACK);
        reDownload.setGravity(Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FILL, FILL);
        contentLayout.addView(reDownload, layoutParams);
        // A tap downloads the comments again. Each failure adds another such view.
        reDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only this view before retrying; a further failure adds a fresh one.
                reDownload.setVisibility(View.GONE);
                downloadContent();
            }
        });
    }

    /**
     * 下载评论内容
     */
    private void downloadContent() {
        // mHandler cancels this progress bar whatever result code comes back.
        Tools.addProgressBar(mContext, 25, true);
        // For example, with content id 7 the query ends with
        // "&content_id=7&pagesize=10&pageindex=1" after the basic info string.
        String url = Tools.getHostUrl(mContext) + "method=get_comment"
                + Tools.getJsonInterfaceBasicInfo(mContext) + "&content_id="
                + mContentId + "&pagesize=" + pagesize + "&pageindex="
                + pageindex;
        // Every page is written to the same temp file. loadContentView reads whatever this path
        // holds last.
        tempFilePath = Tools.getRoot(mContext) + "json/"
                + "temp.js";
        HandlerAsyncTask task = new HandlerAsyncTask(this, mHandler,
                tempFilePath);
        LogUtil.i("CommentActivity--", url);
        task.setSave(false);
        task.excute(url);
    }

    /**
     * 加载UI
     */
    private void loadContentView() {
        // 解析内容列表
        JsonParser parser = new JsonParser(mContext, new File(tempFilePath));
        // Reads the file written by the last download; it is called only from mHandler on result
        // code 1.
        CommentListEntity commentListEntity = parser.getCommentList();
        commentList = commentListEntity.getCommmentList();
        // A null list and an empty one both take the empty-state path.
        if (commentList == null || commentList.size() == 0) {
            Toast.makeText(mContext, "没有评论内容", Toast.LENGTH_SHORT).show();
            noText = new TextView(mContext);
            noText.setTextSize(25);
            noText.setText("暂无评论");
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(FILL, FILL);
            noText.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.CENTER_HORIZONTAL);
            // addContentView puts the text over the whole window, not inside contentLayout, so
            // onResume hides it rather than removing it.
            addContentView(noText, textParams);
            // The bar is added on both paths, so the back and write buttons exist even when there
            // are no comments.
            addWhponeComment();
            return;
        }
        CommentAdaper adapter = new CommentAdaper(commentList);
        mLv.setAdapter(adapter);
        addWhponeComment();
    }


    /**
     * Always sets whponeComent and returns true; only the "winphone" style inflates and adds the
     * two-button bar.
     */
    private boolean addWhponeComment() {
        String style = Tools.getAppStyle(mContext);
        if ("winphone".equalsIgnoreCase(style)) {
            commentView = LayoutInflater.from(mContext).inflate(
                    R.layout.winphone_comment_list, null);
            View read_comment = commentView.findViewById(R.id.winphone_comment);
            View back_comment = commentView
                    .findViewById(R.id.winphone_comment_back);
            // Each pair shares its RGB values and differs in alpha; the second, more opaque color
            // is passed as the hover color.
            int back_defaultColor = Color.argb(120, 88, 88, 88);
            int back_hoverColor = Color.argb(160, 88, 88, 88);
            int defaultColor = Color.argb(200, 246, 146, 29);
            int hoverColor = Color.argb(250, 246, 146, 29);
            read_comment
                    .setBackgroundDrawable((new Selector()).new BackGroundView(
                            mContext).setDynamicBackGround(defaultColor,
                            hoverColor));
            back_comment.setBackgroundDrawable((new Selector()).new BackGroundView(
                    mContext).setDynamicBackGround(back_defaultColor,
                    back_hoverColor));
            commentView.findViewById(R.id.comment_divide).setVisibility(
                    View.VISIBLE);
            // Both buttons go to this activity's onClick, which tells them apart by id.
            back_comment.setOnClickListener(this);
            read_comment.setOnClickListener(this);
            contentLayout.addView(commentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Tools
                    .getComsterHeight(160, mContext)));
        }
        whponeComent = true;
        return whponeComent;
    }

    /**
     * 设置listBrowseView的背景，以及背景图片
     */
    protected void setListBrowseStyle() {
        String style = Tools.getAppStyle(mContext);
        RelativeLayout.LayoutParams lvParams = null;
        // Under "winphone" the list gets a fixed height from Tools.getComsterHeight instead of
        // wrapping its content.
        if ("winphone".equalsIgnoreCase(style)) {
            lvParams = new RelativeLayout.LayoutParams(FILL,
                    Tools.getComsterHeight(540, mContext));
        } else {
            lvParams = new RelativeLayout.LayoutParams(FILL, WRAP);
        }
        mLv = new ListView(mContext);
        mLv.setFadingEdgeLength(0);
        // A zero cache color hint and a transparent selector let the layout background show behind
        // the rows.
        mLv.setCacheColorHint(0);
        mLv.setSelector(android.R.color.transparent);
        // The style picks the background of the whole layout and the matching row divider; any
        // other style gets a white background and the classic divider.
        if ("blue".equalsIgnoreCase(style)) {
            contentLayout.setBackgroundResource(R.drawable.crystal_bg);
            mLv.setDivider(mContext.getResources().getDrawable(
                    R.drawable.crystal_item_divide_line));
        } else if ("note".equalsIgnoreCase(style)) {
            contentLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
            mLv.setDivider(mContext.getResources().getDrawable(
                    R.drawable.shortnote_item_divide_line));
        } else {
            contentLayout.setBackgroundColor(Color.WHITE);
            mLv.setDivider(mContext.getResources().getDrawable(
                    R.drawable.classic_divide_line));
        }
        contentLayout.addView(mLv, lvParams);
    }

    /**
     * Binds each CommentEntity to a row showing its creation time and words.
     */
    private class CommentAdaper extends BaseAdapter {
        /**
         * The empty list is replaced by the constructor argument, which may be null.
         */
        List<CommentEntity> commentList = new ArrayList<CommentEntity>();

        public CommentAdaper(List<CommentEntity> list) {
            commentList = list;
        }

        @Override
        public int getCount() {
            return commentList != null ? commentList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entity; rows read commentList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the list offers one; both text views are looked up and
            // refilled each time.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.comments_item, null);
            } else {
                view = convertView;
            }
            TextView time = (TextView) view
                    .findViewById(R.id.time);
            TextView comment_text = (TextView) view
                    .findViewById(R.id.comment_text);
            setContent(time, comment_text, position);
            return view;
        }

        private void setContent(TextView time, TextView comment_text,
                int position) {
            time.setText(commentList.get(position).getCreateTime());
            comment_text.setText(commentList.get(position).getWords());
        }
    }

    /**
     * msg.what carries the result code from HandlerAsyncTask; the handler binds to the looper of
     * the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tools.cancelProgressBar();
            // Only code 1 loads the list; 0, -1, -2 and any other code show a toast and add the
            // retry view.
            switch (msg.what) {
            case 1:
                loadContentView();
                break;
            case -1:
                Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
                refershDownload();
                break;
            case -2:
                Toast.makeText(mContext, "无效的网络请求", Toast.LENGTH_SHORT).show();
                refershDownload();
                break;
            case 0:
                Toast.makeText(mContext, "网络链接状态不可用", Toast.LENGTH_SHORT)
                        .show();
                refershDownload();
                break;
            default:
                Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
                refershDownload();
                break;
            }
        };
    };

    /**
     * 点击写评论后跳转到写评论界面
     */
    @Override
    public void rightBtnOclick() {
        Intent i = new Intent();
        i.setClass(mContext, AddCommentActivity.class);
        // Passes the same content id, so the new comment is written for this item.
        i.putExtra("content_id", mContentId);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Only the write button has the winphone_comment id; the back button and any other view
        // passed here close the activity.
        if (v.getId() == R.id.winphone_comment) {
            rightBtnOclick();
        } else {
            finish();
        }
    }
}
