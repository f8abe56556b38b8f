/*
 * Builds list rows for ContentEntity items, each showing an icon, a black title and a gray digest.
 * getView inflates a new view on every call. Marker URLs ending in point.png or line.png get the
 * mode_point_item layout; all other items get classic_content_list_item. downloadImg follows the
 * same rules as GalleryAdapter's: app icon for a null or "null" URL, bundled drawables for
 * markers, otherwise a cached decode or a queued download. setContentList must be called before
 * rows appear.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class HomeRcommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContentEntity> contentList = null;

    public HomeRcommendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView only runs after setContentList.
        return contentList != null ? contentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Every position yields null here and 0 from getItemId, so callers must read the entity
        // from getContentList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = null;
        // A null icon URL is left to downloadImg, which shows the app icon for it.
        String iconUrl = contentList.get(position).getIconUrl();
        // For example, a URL ending in "/line.png" picks mode_point_item here, and downloadImg
        // then shows the itemline drawable in it.
        if (iconUrl != null && (iconUrl.endsWith("point.png") || iconUrl.endsWith("line.png"))) {
            mView = mInflater.inflate(R.layout.mode_point_item, null);

        } else {
            mView = mInflater.inflate(R.layout.classic_content_list_item, null);
        }
        mView.setBackgroundResource(R.drawable.classic_list_bg_selector);
        // Both layouts must define img, desc_title and desc_content. If either lacks one,
        // findViewById returns null and the calls below throw.
        ImageView img = (ImageView) mView.findViewById(R.id.img);
        TextView desc_title = (TextView) mView.findViewById(R.id.desc_title);
        TextView desc_content = (TextView) mView.findViewById(R.id.desc_content);
        desc_title.setTextColor(Color.BLACK);
        desc_content.setTextColor(Color.GRAY);

        // The text is set after the image call. When a download is queued, the icon shows the
        // loading drawable until the task finishes.
        downloadImg(contentList.get(position).getIconUrl(), img, position);
        desc_title.setText(contentList.get(position).getTitle());
        desc_content.setText(contentList.get(position).getDigest());
        return mView;
    }

    /**
     * Checks run in a fixed order: first null or the literal "null", then the two marker suffixes,
     * then the cache file. Only the last case touches disk or the network.
     */
    public void downloadImg(String url, ImageView image, int position) {
        if (url == null || "null".equals(url)) {
            image.setImageResource(R.drawable.icon);
            return;
        }
        if (url.endsWith("point.png")) {
            image.setImageResource(R.drawable.point);
        } else if (url.endsWith("line.png")) {
            image.setImageResource(R.drawable.itemline);
        } else {
            image.setImageResource(R.drawable.loading);
            // The cache file name comes from the URL, so two URLs that map to the same name share
            // one file.
            String address = Tools.getRoot(mContext) + "image/" + Tools.getImageName(url);
            File file = new File(address);
            boolean isExist = file.exists();
            if (!isExist) {
                AsynImageTask asynmageTask = new AsynImageTask(image, url);
                asynmageTask.setImageDir(Tools.getRoot(mContext) + "image/");
                // The download is decoded at sample size 2, matching the decode of an already
                // cached file below.
                asynmageTask.setInSampleSize(2);
                asynmageTask.setFailRes(R.drawable.loaded_failure);
                ThreadPool.getInstance().addTask(asynmageTask);
            } else {
                Bitmap myBitmap = BitmapManager.getInstance().getNormalBitmap(address, 2);
                image.setImageBitmap(myBitmap);
            }
        }
    }

    public List<ContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentEntity> contentList) {
        // Stored by reference. The adapter does not notify its view, so the caller must call
        // notifyDataSetChanged after replacing the list.
        this.contentList = contentList;
    }
}
