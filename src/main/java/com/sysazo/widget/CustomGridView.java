/*
 * Lays out the items of a wrapped ListAdapter three per row inside a ListView. The caller passes
 * the item adapter to setCustomerStateAdapter and then calls show, which counts the rows and
 * installs a ContentAdapter. Each list row is a horizontal LinearLayout filled with the item
 * adapter's views for positions row*3 to row*3+2, and every built cell is kept in mChild under its
 * item position. Each cell then gets touch highlighting chosen by the string from
 * Tools.getAppStyle.
 */
package com.sysazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.util.ImageUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

public class CustomGridView extends ListView {
    /**
     * Item adapter; show does nothing while it is null, and since setCustomerStateAdapter ignores
     * null, once an adapter is set it can only be replaced.
     */
    private ListAdapter mAdapter;

    private Context mContext;
    /**
     * Set by getRowsCount and returned by ContentAdapter.getCount, so it has to be computed before
     * the ContentAdapter is attached.
     */
    private int rowsCount;
    private static final int COLUMS = 3;// 列数

    /**
     * Passed through Tools.getComsterWidth and subtracted from the display width before that width
     * is split into three columns.
     */
    private int remainSpacing = 20;// 剩下的间距
    private int lineCount = 0;// 行数
    private int childrenNum = 0;// 子元素个数

    /**
     * Cells indexed by item position; sized by childrenNum, which is the item count plus the line
     * count, so every item index fits.
     */
    private View[] mChild;

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomGridView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     *  显示表格内容
     */
    public void show() {
        if (mAdapter != null) {
            // Computed before setAdapter because the list may ask the new adapter for its count as
            // soon as it is attached.
            getRowsCount();
            setAdapter(new ContentAdapter(mAdapter, mContext));
        }
    }

    public void setCustomerStateAdapter(ListAdapter adapter) {
        if (adapter != null) {
            this.mAdapter = adapter;
        }
    }

    public void getViewCount() {
        // Ceiling division: 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 lines, and childrenNum = 3 +
        // 7 = 10; 6 items give 2 lines.
        lineCount = (mAdapter.getCount() % COLUMS == 0) ? mAdapter.getCount() / COLUMS : (mAdapter.getCount() / COLUMS) + 1;
        childrenNum = lineCount + mAdapter.getCount();
    }

    public int getRowsCount() {
        // Same ceiling division as getViewCount; 0 items give 0 rows, so the list is empty.
        rowsCount = (mAdapter.getCount() % COLUMS == 0) ? mAdapter.getCount() / COLUMS : (mAdapter.getCount() / COLUMS) + 1;
        return rowsCount;
    }

    /**
     * Each list position is a row, not an item, so getItem and getItemId return the row index.
     */
    public class ContentAdapter extends BaseAdapter {
        private LinearLayout linearLayout;
        private LinearLayout.LayoutParams params;
        private ListAdapter mContentAdapter;
        private Context mContex;

        public ContentAdapter(ListAdapter adapter, Context context) {
            // One params object is shared by every cell; its width is one third of the usable
            // width from getChildViewWidth.
            params = new LinearLayout.LayoutParams(getChildViewWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.mContentAdapter = adapter;
            getViewCount();
            mContex = context;
            // Reallocated for each new ContentAdapter, so cells built for an earlier adapter are
            // no longer referenced here.
            mChild = new View[childrenNum];
        }

        @Override
        public int getCount() {
            return rowsCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // 行不回收：每行的格子属于各自的数据项，convertView 总为 null
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are built for a fresh row; rows are not recycled (see getItemViewType).
            if (convertView == null) {
                linearLayout = new LinearLayout(mContex);
                linearLayout.setPadding(Tools.getComsterHeight(2, mContex), 0, 0, 0);
                for (int i = 0; i < COLUMS; i++) {
                    // Cell index is row * 3 + column: row 2, column 1 is item 7. The bound skips
                    // the empty slots of the last row, so with 7 items row 2 holds only item 6.
                    if ((position * COLUMS) + i < mContentAdapter.getCount()) {
                        mChild[(position * COLUMS) + i] = mContentAdapter.getView((position * COLUMS) + i, null, linearLayout);
                        mChild[(position * COLUMS) + i].setFocusable(true);
                        mChild[(position * COLUMS) + i].setClickable(true);
                        // Sets margins on the shared params each time; the values do not change
                        // between cells.
                        params.setMargins(Tools.getComsterWidth(2, mContex), Tools.getComsterHeight(10, mContex), 0, 0);
                        linearLayout.addView(mChild[(position * COLUMS) + i], i, params);
                        linearLayout.setClickable(true);
                        setListerner(convertView, (position * COLUMS) + i);
                        // Every style except winphone casts the cell to LinearLayout in
                        // changeStyle, so item views must be LinearLayouts there.
                        if (!"winphone".equalsIgnoreCase(Tools.getAppStyle(mContex))) {
                            changeStyle((LinearLayout) mChild[(position * COLUMS) + i]);
                        } else {
                            setWinphoneStyle(mChild[(position * COLUMS) + i]);
                        }
                    }
                }
            } else {
                // Reached only when the list passes a convertView; the row is then returned
                // unchanged.
                linearLayout = (LinearLayout) convertView;
            }
            return linearLayout;
        }

        /**
         * 设置高亮背景
         *
         * @param view
         */
        private void changeStyle(LinearLayout view) {
            String currentAppStyle = Tools.getAppStyle(mContex);
            int r =Tools.getComsterHeight(5, mContex);
            // The corner radius goes to ImageUtil.setOuterR before getRounderConnerBitmap is
            // called, and setWinphoneStyle keeps the same order.
            ImageUtil.setOuterR(r, r, r, r);
            // 除winphone
            if ("classic".equalsIgnoreCase(Tools.getAppStyle(mContex))) {
                final Drawable hoverDrawable = ImageUtil
                        .getRounderConnerBitmap(mContex.getResources().getColor(R.color.classic_highlight_color));
                // The classic style needs the cell's second child to be a TextView, which it turns
                // white while pressed and black on release.
                final TextView tv = (TextView) view.getChildAt(1);
                view.setBackgroundResource(R.drawable.classic_grid_bg_selector);
                // Returning false lets the cell's own click handling still run. On release the
                // background becomes transparent, which replaces the selector set just above.
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                            tv.setTextColor(Color.WHITE);
                            view.setBackgroundDrawable(hoverDrawable);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            tv.setTextColor(Color.BLACK);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return false;
                    }
                });
            } else if ("blue".equalsIgnoreCase(currentAppStyle)) {
                view.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[] {
                        -100, R.drawable.crystal_grid_item_hover, R.drawable.crystal_grid_item_hover }));
            } else if ("note".equalsIgnoreCase(currentAppStyle)) {
                view.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[] {
                        -100, R.drawable.shortnote_grid_item_hover, R.drawable.shortnote_grid_item_hover }));
            } else {
                // Any other style needs a child with id item_hover inside the cell; the
                // white-and-hover-colour background goes on that child, not on the cell.
                final LinearLayout item_hover = (LinearLayout) view.findViewById(R.id.item_hover);
                int hoverColor = mContext.getResources().getColor(R.color.winphone);
                item_hover.setBackgroundDrawable(new Selector().new BackGroundView(mContext)
                        .setDynamicBackGround(Color.WHITE, hoverColor));
            }
        }
    }

    /**
     * 添加子控件，暂无直接给控件设置事件，需要时可给GridView设置itemClick和ItemLongClick监听
     *
     * @param view
     * @param position
     */
    private void setListerner(View view, int position) {
    }

    /**
     * 计算每列宽度
     *
     * @return
     */
    private int getChildViewWidth() {
        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Integer division: if the display is 720 px wide and the spacing converts to 20 px, each
        // column is 700 / 3 = 233 px.
        return (window.getDefaultDisplay().getWidth() - Tools.getComsterWidth(remainSpacing, mContext)) / COLUMS;
    }

    private void setWinphoneStyle(View view) {
        // item_hover is looked up once, when the listener is attached; the rounded highlight
        // drawable is built again on every down or move event.
        final LinearLayout item_hover = (LinearLayout) view.findViewById(R.id.item_hover);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 高亮圆角设置
                    int r =Tools.getHeightByDensity(mContext, 5);
                    ImageUtil.setOuterR(r, r, r, r);

                    Drawable d = ImageUtil.getRounderConnerBitmap(mContext.getResources().getColor(
                            R.color.winphone_highlight_color));
                    item_hover.setBackgroundDrawable(d);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    item_hover.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });
    }
}
