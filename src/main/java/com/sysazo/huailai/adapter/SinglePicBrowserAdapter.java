/*
 * Shows one image per row, taken either from a channel list or a content list. listCategory
 * decides which list is used. The app style string picks one of four single-picture layouts. Every
 * style except classic also gets a background resource on its bg layout. loadImg shows a loading
 * drawable and then either decodes the cached file from the root's "image/" folder or queues a
 * download on ThreadPool. The data list, listCategory and the style must be set before the view
 * asks for rows.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class SinglePicBrowserAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChannelEntity> channelList;
    private List<ContentEntity> contentList;
    /**
     * Matched without case against "channel_list" and "content_list". Any other value, or null,
     * gives zero rows.
     */
    private String listCategory;
    /**
     * Stays 0 when the two-argument constructor is used. Non-classic styles still pass it to
     * setBackgroundResource, and 0 there means no background.
     */
    private int BgImgResId; // 空白处显示的背景图ID
    private String mCurrAppStyle;

    public List<ChannelEntity> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelEntity> channelList) {
        this.channelList = channelList;
    }

    public List<ContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentEntity> contentList) {
        this.contentList = contentList;
    }

    public String getListCategory() {
        return listCategory;
    }

    public void setListCategory(String listCategory) {
        this.listCategory = listCategory;
    }

    public SinglePicBrowserAdapter(int BgImgResId, String appStyle, Context context) {
        this.BgImgResId = BgImgResId;
        mContext = context;
        mCurrAppStyle = appStyle;
    }

    public SinglePicBrowserAdapter(String appStyle, Context context) {
        mContext = context;
        mCurrAppStyle = appStyle;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Only the list named by listCategory is counted; the other list is ignored even if it is
        // set.
        if ("channel_list".equalsIgnoreCase(listCategory)) {
            if (channelList != null) {
                count = channelList.size();
            }
        } else if ("content_list".equalsIgnoreCase(listCategory)) {
            if (contentList != null) {
                count = contentList.size();
            }
        }
        return count;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as is. This assumes mCurrAppStyle has not changed since the
        // view was inflated, because the style is fixed at construction.
        View mView = convertView;
        if (convertView == null) {
            // appStyle must be classic, blue, note or winphone, matched without case. getItemView
            // returns null for anything else, and the findViewById below would then throw.
            mView = getItemView(mCurrAppStyle);
        }
        ImageView img = (ImageView) mView.findViewById(R.id.single_pic);
        // Only the non-classic layouts are expected to contain the bg LinearLayout, so classic
        // skips this lookup.
        if (!"classic".equalsIgnoreCase(mCurrAppStyle)) {
            LinearLayout layout = (LinearLayout) mView.findViewById(R.id.bg);
            layout.setBackgroundResource(BgImgResId);
        }
        loadImg(img, position);
        return mView;
    }

    private View getItemView(String appStyle) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = null;
        if ("classic".equalsIgnoreCase(appStyle)) {
            mView = inflater.inflate(R.layout.classic_single_pic, null);
        } else if ("blue".equalsIgnoreCase(appStyle)) {
            mView = inflater.inflate(R.layout.crystal_single_pic, null);
        } else if ("note".equalsIgnoreCase(appStyle)) {
            mView = inflater.inflate(R.layout.shortnote_single_pic, null);
        } else if ("winphone".equalsIgnoreCase(appStyle)) {
            mView = inflater.inflate(R.layout.winphone_single_pic, null);
        }
        return mView;
    }

    private void loadImg(ImageView image, int position) {
        // The empty default is never used in practice. A category other than the two known ones
        // gives a count of zero, so getView and this method are not called.
        String url = "";
        if ("channel_list".equalsIgnoreCase(listCategory)) {
            url = channelList.get(position).getIconUrl();
        } else if ("content_list".equalsIgnoreCase(listCategory)) {
            url = contentList.get(position).getIconUrl();
        }
        image.setImageResource(R.drawable.loading);

        // The cached file name comes from the icon URL, so channel and content items with the same
        // image share one file.
        String address = Tools.getRoot(mContext) + "image/" + Tools.getImageName(url);
        File file = new File(address);
        boolean isExist = file.exists();
        if (!isExist) {
            AsynImageTask asynmageTask = new AsynImageTask(image, url);
            asynmageTask.setImageDir(Tools.getRoot(mContext) + "image/");
            // Downloaded images are shown without a reflection, are decoded at sample size 3, and
            // show loaded_failure if the download fails.
            asynmageTask.setFailBitmap(R.drawable.loaded_failure);
            asynmageTask.setReflection(false);
            asynmageTask.setInSampleSize(3);
            ThreadPool.getInstance().addTask(asynmageTask);
        } else {
            // Cached files are decoded at sample size 2, unlike the 3 used for downloads.
            Bitmap myBitmap = BitmapManager.getInstance().getNormalBitmap(address, 2);
            if (myBitmap != null) {
                image.setImageBitmap(myBitmap);
            } else {
                // When decoding yields null, the loading drawable stays rather than a failure
                // image.
                image.setImageResource(R.drawable.loading);
            }
        }
    }
}
