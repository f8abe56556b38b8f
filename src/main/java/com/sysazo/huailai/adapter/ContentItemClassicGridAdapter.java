/*
 * Grid adapter that shows either channels or content items with the classic item layout.
 * listCategory chooses the source, compared without case: "channel_list" reads channelList and
 * "content_list" reads contentList. The caller sets the category, the matching list and the click
 * listener before the grid binds; any other category gives zero cells. For each cell, getView
 * inflates or reuses a view and rebinds the click handler. It then shows the icon from the local
 * image cache or queues an AsynImageTask on the shared ThreadPool, and sets the title from the
 * entity.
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
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.net.AsynImageTask;
import com.sysazo.huailai.net.ThreadPool;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

public class ContentItemClassicGridAdapter extends BaseAdapter {

    /**
     * The click callback type comes from ContentItemGridAdapter; while it is null, clicks are
     * ignored.
     */
    private ContentItemGridAdapter.GridItemClickListener itemClickListener = null;
    Context mContext;
    private List<ChannelEntity> channelList;
    private List<ContentEntity> contentList;
    /**
     * Decides which of the two lists getCount, loadImg and setTextValue read; null or an unknown
     * value yields an empty grid.
     */
    private String listCategory;



    public ContentItemClassicGridAdapter(Context context) {
        mContext = context;
    }



    public ContentItemGridAdapter.GridItemClickListener getItemClickListener() {
        return itemClickListener;
    }



    public void setItemClickListener(ContentItemGridAdapter.GridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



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


    @Override
    public int getCount() {
        int size = 0;
        if ("channel_list".equalsIgnoreCase(listCategory)) {
            size = channelList != null ? channelList.size() : 0;
        } else if ("content_list".equalsIgnoreCase(listCategory)) {
            size = contentList != null ? contentList.size() : 0;
        }
        return size;
    }

    /**
     * Returns null and 0 for every position, so clicks are reported only as positions through the
     * listener.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A recycled convertView is reused as is, since every cell uses the same layout. Inflating
        // with a null parent means the layout parameters of the item's root are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.classic_content_grid_item, null);
        }

        // Set on every bind, not only on inflation, because a recycled view must report its new
        // position.
        setListener(view, position);

        ImageView iv = (ImageView) view.findViewById(R.id.img);
        TextView title = (TextView) view.findViewById(R.id.desc);
        title.setTextColor(Selector.getColorStateList(Color.BLACK, Color.WHITE));

        loadImg(iv, position);

        setTextValue(title, null, position);

        return view;
    }

    private void loadImg(ImageView imageView, int position) {
        String imgUrl = "";
        if ("channel_list".equalsIgnoreCase(listCategory)) {
            imgUrl = channelList.get(position).getIconUrl();
        } else if ("content_list".equalsIgnoreCase(listCategory)) {
            imgUrl = contentList.get(position).getIconUrl();
        }
        // The placeholder goes in first so a recycled view does not keep the previous cell's
        // picture while the new one loads.
        imageView.setImageResource(R.drawable.loading);

        boolean isExist = false;
        // The cache path is root plus image/ plus the name Tools.getImageName derives from the
        // URL; with root /r/ and name a.png it is /r/image/a.png.
        String path = Tools.getRoot(mContext) + "image/" + Tools.getImageName(imgUrl);
        File file = new File(path);
        if (file.exists()) {
            isExist = true;
        }

        if (!isExist) {

            // Not cached: the task is given the same image directory the existence check looks in,
            // the loaded_failure drawable for errors, no reflection and a sample size of 1, and is
            // queued on the shared ThreadPool.
            AsynImageTask task = new AsynImageTask(imageView, imgUrl);
            task.setImageDir(Tools.getRoot(mContext) + "image/");
            task.setFailBitmap(R.drawable.loaded_failure);
            task.setReflection(false);
            task.setInSampleSize(1);
            ThreadPool.getInstance().addTask(task);
        } else {
            // The file exists but may not decode; a null bitmap leaves the loading placeholder in
            // place.
            Bitmap bitmap = BitmapManager.getInstance().getNormalBitmap(path, 1);
            if (bitmap != null) {
                LogUtil.i("imgUrl=", imgUrl);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.loading);
            }
        }
    }

    /**
     * Channel cells show the channel name, content cells the content title.
     */
    private void setTextValue(TextView title, TextView desc, int position) {
        String titleValue = "";

        if ("channel_list".equalsIgnoreCase(listCategory)) {
            titleValue = channelList.get(position).getName();
        } else if ("content_list".equalsIgnoreCase(listCategory)) {
            titleValue = contentList.get(position).getTitle();
        }
        title.setText(titleValue);
    }

    private void setListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            // The captured position is the one from the latest bind, because setListener replaces
            // the handler each time.
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onGridItemClick(position);
                }
            }
        });
    }
}
