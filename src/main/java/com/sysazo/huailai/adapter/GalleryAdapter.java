/*
 * Supplies gallery cells for a list of ContentEntity items. Each call to getView inflates a new
 * gallery_mode view and does not reuse convertView. It gives the image the theme's gallery
 * background and fills the title. downloadImg picks the picture. A null or "null" URL shows the
 * app icon. URLs ending in point.png or line.png show bundled drawables. Any other URL shows a
 * cached file from the root's "image/" folder, or queues a download on ThreadPool behind a loading
 * placeholder. setContentList must run before rows are built; until then getCount reports zero.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

/**
 * Adapter for content items, each in the gallery_mode layout.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContentEntity> contentList = null;
    /**
     * Theme resource ID that getView sets as every image's background. It is 0 when the theme
     * leaves the attribute unset.
     */
    int mGalleryItemBackground;

    public GalleryAdapter(Context context) {
        mContext = context;
        // Reads galleryItemBackground from the Gallery styleable. If the theme does not set it,
        // the value is 0.
        TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.Gallery);
        mGalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
        // The TypedArray goes back to the system once the one ID is read, so it must not be
        // touched after this line.
        typedArray.recycle();

    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is never asked for a position before
        // setContentList supplies data.
        return contentList != null ? contentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entity. Callers that need the item read
        // getContentList().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = null;
        // A null icon URL is left to downloadImg, which shows the app icon for it.
        String iconUrl = contentList.get(position).getIconUrl();
        // Both branches inflate the same layout, so the URL test changes nothing here. Marker URLs
        // are told apart only inside downloadImg.
        if (iconUrl != null && (iconUrl.endsWith("point.png") || iconUrl.endsWith("line.png"))) {
            mView = mInflater.inflate(R.layout.gallery_mode, null);

        } else {
            mView = mInflater.inflate(R.layout.gallery_mode, null);
        }
        mView.setBackgroundResource(R.drawable.classic_list_bg_selector);
        ImageView img = (ImageView) mView.findViewById(R.id.gallrey_img);
        img.setBackgroundResource(mGalleryItemBackground);
        TextView desc_title = (TextView) mView.findViewById(R.id.gallrey_text);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        desc_title.setTextColor(Selector.getColorStateList(0xC8F6921D, 0xFFFFFFFF));

        // The image may still be a placeholder when this returns; a queued AsynImageTask replaces
        // it later.
        downloadImg(contentList.get(position).getIconUrl(), img, position);
        desc_title.setText(contentList.get(position).getTitle());
        // Logs the URL and title each time a cell is built, including on every scroll that
        // rebuilds it.
        LogUtil.e("ga", contentList.get(position).getIconUrl() + "        " + contentList.get(position).getTitle());
        return mView;
    }

    /**
     * The null check must come before the endsWith tests, which would throw on null. The marker
     * suffixes are tested before any file lookup, so point.png and line.png are never downloaded.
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
            // The cache path is the app root plus "image/" plus the name Tools derives from the
            // URL. Whether that file exists decides between downloading and decoding.
            String address = Tools.getRoot(mContext) + "image/" + Tools.getImageName(url);
            File file = new File(address);
            boolean isExist = file.exists();
            if (!isExist) {
                // The task writes into the same "image/" folder that the exists check looks in, so
                // later calls for this URL take the decode branch. On failure it shows
                // loaded_failure.
                AsynImageTask asynmageTask = new AsynImageTask(image, url);
                asynmageTask.setImageDir(Tools.getRoot(mContext) + "image/");
                asynmageTask.setInSampleSize(2);
                asynmageTask.setFailRes(R.drawable.loaded_failure);
                ThreadPool.getInstance().addTask(asynmageTask);
            } else {
                // Cached files are decoded with sample size 2, the same factor the download task
                // uses.
                Bitmap myBitmap = BitmapManager.getInstance().getNormalBitmap(address, 2);
                image.setImageBitmap(myBitmap);
            }
        }
    }

    public List<ContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentEntity> contentList) {
        // Keeps the caller's list by reference and does not call notifyDataSetChanged, so a shown
        // list refreshes only when the caller does.
        this.contentList = contentList;
    }
}
