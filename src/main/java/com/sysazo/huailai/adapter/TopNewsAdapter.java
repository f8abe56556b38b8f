/*
 * Supplies banner rows for a list of ActivitiesEntity items. Each row is a ListInfoView, a
 * code-built LinearLayout wrapping one full-width ImageView whose height is the converted value of
 * 240. getView reuses convertView as a ListInfoView and only changes its picture. downloadImg
 * first shows home_loading. For a real URL it then decodes the cached file from the root's
 * "image/" folder at sample size 1, or queues a download on ThreadPool. getPhoneSize converts a
 * size to pixels using the Activity's screen density.
 */
package com.sysazo.huailai.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.ActivitiesEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class TopNewsAdapter extends BaseAdapter {
    private Context context;
    private List<ActivitiesEntity> activitiesList;

    public TopNewsAdapter(Context context) {
        this.context = context;
    }

    private int spacing = 2;

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView only indexes the list after setActivitiesList.
        return activitiesList != null ? activitiesList.size() : 0;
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
        // The cast holds because this adapter only ever returns ListInfoView instances, so any
        // convertView it gets back is one.
        ListInfoView view = convertView == null ? new ListInfoView(context) : (ListInfoView) convertView;
        view.downloadImg(activitiesList.get(position).getIconUrl());
        return view;

    }

    private class ListInfoView extends LinearLayout {
        /**
         * The single picture view of the row. init creates it, and every downloadImg call replaces
         * its image.
         */
        ImageView imageView = null;

        public ListInfoView(Context context) {
            super(context);
            this.init();
        }

        public void init() {
            // The image sits in an inner vertical LinearLayout. Inner and outer layouts are given
            // the same converted height of 240, so the row is exactly as tall as the image.
            LinearLayout linearLayout = new LinearLayout(TopNewsAdapter.this.context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            imageView = new ImageView(TopNewsAdapter.this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Tools.getComsterHeight(240, TopNewsAdapter.this.context));

            // FIT_XY stretches the picture to fill the full width and the fixed height, ignoring
            // its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.classic_list_bg_selector);

            linearLayout.addView(imageView, params);
            LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Tools.getComsterHeight(240, TopNewsAdapter.this.context));
            this.addView(linearLayout, parent_params);

        }

        // 用于在Adapter里面临时放一个默认静态图片用
        public void downloadImg(String url) {
            // The placeholder goes in first, so a recycled row never keeps the previous item's
            // image while loading or when the URL is missing.
            imageView.setImageResource(R.drawable.home_loading);
            // A null or "null" URL returns early, so a recycled row shows the default image.
            if (url == null || "null".equals(url)) {
                return;
            }

            // The cache file name comes from the URL. Its existence decides between a download and
            // a local decode.
            String address = Tools.getRoot(TopNewsAdapter.this.context) + "image/" + Tools.getImageName(url);
            File file = new File(address);
            boolean isExist = file.exists();
            if (!isExist) {
                AsynImageTask asynmageTask = new AsynImageTask(imageView, url);
                asynmageTask.setImageDir(Tools.getRoot(TopNewsAdapter.this.context) + "image/");
                // Sample size 1 keeps banner images at full resolution, for both downloads and
                // cached decodes.
                asynmageTask.setInSampleSize(1);
                asynmageTask.setFailRes(R.drawable.home_loaded_failure);
                ThreadPool.getInstance().addTask(asynmageTask);
            } else {
                // getNormalBitmap is called twice: the first result is only checked for null and
                // the second is displayed. A null result shows home_loaded_failure instead.
                if (BitmapManager.getInstance().getNormalBitmap(address, 1) != null) {
                    imageView.setImageBitmap(BitmapManager.getInstance().getNormalBitmap(address, 1));
                } else {
                    imageView.setImageResource(R.drawable.home_loaded_failure);
                }
            }
        }
    }

    /**
     * Multiplies size by the display density and truncates; for example, size 100 at density 1.5
     * gives 150 pixels. The context must be an Activity, or the cast throws ClassCastException.
     */
    public int getPhoneSize(Context context, int size) {
        int pxValue = 0;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        pxValue = (int) (size * density);
        return pxValue;
    }

    public List<ActivitiesEntity> getActivitiesList() {
        return activitiesList;
    }

    public void setActivitiesList(List<ActivitiesEntity> activitiesList) {
        // Stored by reference with no notifyDataSetChanged call, so the caller refreshes the view
        // after replacing the list.
        this.activitiesList = activitiesList;
    }
}
