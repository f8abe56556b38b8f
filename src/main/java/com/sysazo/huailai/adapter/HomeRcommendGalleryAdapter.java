/*
 * Builds square gallery cells for ContentEntity items. Each cell is sized from a third of the
 * screen width, with a gray title beneath that is just as wide. getView inflates gallery_mode anew
 * on every call and then replaces the sizes of the image and the title in code. downloadImg
 * chooses the picture. A null or "null" URL gets the app icon, and point.png or line.png get
 * bundled drawables. Any other URL is decoded from the "image/" cache or queued for download on
 * ThreadPool. setContentList must supply data before getView runs.
 */
package com.sysazo.huailai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class HomeRcommendGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContentEntity> contentList = null;

    public HomeRcommendGalleryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Zero rows while the list is null keeps getView from indexing an unset list.
        return contentList != null ? contentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Every position yields null here and 0 from getItemId; the entity is reachable only
        // through getContentList.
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
        String iconUrl = contentList.get(position).getIconUrl();
        // Both branches inflate gallery_mode, so marker and normal items share one layout. A null
        // icon URL is left to downloadImg, which shows the app icon for it.
        if (iconUrl != null && (iconUrl.endsWith("point.png") || iconUrl.endsWith("line.png"))) {
            mView = mInflater.inflate(R.layout.gallery_mode, null);

        } else {
            mView = mInflater.inflate(R.layout.gallery_mode, null);
        }
        ImageView img = (ImageView) mView.findViewById(R.id.gallrey_img);
        // square image sized to a third of the screen width
        int imgWidth = getScreenWidth() / 3;
        // The converted size, in pixels, is used for both width and height, which keeps the image
        // square. On a 1080-pixel-wide screen, 360 is passed in.
        int size = Tools.getComsterWidth(imgWidth, mContext);
        // The same size for width and height makes the cell square. LinearLayout.LayoutParams is
        // used, so the image's parent in gallery_mode is expected to be a LinearLayout. These
        // params replace any size set in the XML.
        img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        TextView desc_title = (TextView) mView.findViewById(R.id.gallrey_text);
        // The title is as wide as the image, so its text lines up under the picture. Its height is
        // the value Tools returns for 40.
        desc_title.setLayoutParams(new LinearLayout.LayoutParams(size, Tools.getComsterHeight(40, mContext)));
        desc_title.setTextColor(Color.GRAY);

        // A queued download leaves the loading drawable in place until the task sets the real
        // image.
        downloadImg(contentList.get(position).getIconUrl(), img, position);
        desc_title.setText(contentList.get(position).getTitle());
        return mView;
    }

    /**
     * Reads the default display's width in pixels at the moment of the call, so a rotation changes
     * the cell size of later rows. The width is read again on every getView.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        return width;
    }

    /**
     * Same decision order as the other adapters: null or "null" first, then the marker suffixes,
     * then the cache check, so endsWith is never called on null.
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

            // The existence of the cache file picks the branch. A file already saved by an earlier
            // task is decoded at sample size 2 instead of being downloaded again.
            String address = Tools.getRoot(mContext) + "image/" + Tools.getImageName(url);
            File file = new File(address);
            boolean isExist = file.exists();
            if (!isExist) {
                AsynImageTask asynmageTask = new AsynImageTask(image, url);
                asynmageTask.setImageDir(Tools.getRoot(mContext) + "image/");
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
        this.contentList = contentList;
    }
}
