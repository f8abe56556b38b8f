package com.sysazo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 *
 * 重写封装下载对话框类
 */

public class DownloadProgressBar extends LinearLayout {

    /**display the download progress bar in bottom*/
    public static final int BOTTOM = 0;
    /**display the download progress bar in center*/
    public static final int CENTER = 1;

    /**store the progress bar size*/
    private int barWidth, barHeight;
    /**store the string describe download info*/
    private String tipString;
    /**store the LinearLayout for insert to progress bar and tipinfo*/
    private LinearLayout linearLayout;
    /**store the mGravity for display gravity*/
    private int mGravity;
    /**store the Context for context*/
    private Context mContext;
    /**store the boolean value to display tip info*/
    private boolean isViewTipInfo;

    /**
     * Defaults are a 30x30 bar, centred, with the tip shown.
     */
    public DownloadProgressBar(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);

        barWidth=30;
        barHeight=30;
        tipString=" 正在下载...";
        mGravity=CENTER;
        isViewTipInfo=true;
        mContext=context;
    }

    /**
     * isViewTipInfo is first set to true, then replaced by the argument.
     */
    public DownloadProgressBar(Context context,AttributeSet attributeSet,boolean isHasTipInfo) {
        super(context,attributeSet);

        barWidth=30;
        barHeight=30;
        tipString=" 正在下载...";
        mGravity=CENTER;
        isViewTipInfo=true;
        mContext=context;
        isViewTipInfo=isHasTipInfo;
    }

    public DownloadProgressBar(Context context,boolean isHasTipInfo) {
        super(context);

        barWidth=30;
        barHeight=30;
        tipString=" 正在下载...";
        mGravity=CENTER;
        isViewTipInfo=true;
        mContext=context;
        isViewTipInfo=isHasTipInfo;
    }

    /**get the progress width*/
    public int getBarWidth() {
        return barWidth;
    }

    /**set the progress width*/
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    /**get the progress height*/
    public int getBarHeight() {
        return barHeight;
    }

    /**set the progress height*/
    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    /**get the string describe info*/
    public String getTipString() {
        return tipString;
    }

    /**set the string describe info*/
    public void setTipString(String tipString) {
        this.tipString = tipString;
    }

    /**set the progress width and height*/
    public void setSize(int size){
        barWidth=size;
        barHeight=size;
    }

    /**get the progress display gravity*/
    public int getmGravity() {
        return mGravity;
    }

    /**set the progress display gravity*/
    public void setmGravity(int mGravity) {
        this.mGravity = mGravity;
    }

    /**set the progress bar and tipinfo*/
    private void loadView(boolean isHasTipInfo,String str){

        linearLayout=new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ProgressBar progressBar=new ProgressBar(mContext);

        android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // The bar size is read only here, so changing it after add() does not resize the existing
        // bar.
        ViewGroup.LayoutParams proBarParams=new ViewGroup.LayoutParams(barWidth,barHeight);

        ViewGroup.LayoutParams tipInfoParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.addView(progressBar, proBarParams);

        linearLayout.setGravity(Gravity.CENTER);

        // With the tip enabled tipString is shown; otherwise str is shown, which add() passes as
        // an empty string.
        if(isHasTipInfo){
            TextView tipView=new TextView(mContext);

            tipView.setText(tipString);
            tipView.setTextSize(16);

            linearLayout.addView(tipView, tipInfoParams);
        }else{
            TextView tipView=new TextView(mContext);

            tipView.setText(str);
            tipView.setTextSize(16);

            linearLayout.addView(tipView, tipInfoParams);
        }
        addView(linearLayout, params);

        // Only BOTTOM is handled specially; any other value centres the content.
        if(getmGravity()==BOTTOM){
            setGravity(Gravity.BOTTOM);
        }else{
            setGravity(Gravity.CENTER);
        }
    }

    /**
     * Adds this view over the whole activity content. If mContext is not an Activity, the cast
     * fails, the exception is dropped and nothing is attached.
     */
    public  void add(){
        loadView(isViewTipInfo,"");
        try {
            ((Activity) mContext).addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }catch (Exception e){
        }
    }


    public  void add(String str){
        loadView(isViewTipInfo,str);
        try {
            ((Activity) mContext).addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }catch (Exception e){
        }
    }

    public void show(){
        this.setVisibility(View.VISIBLE);
    }

    public void cancel(){
        // GONE also releases the layout space, unlike INVISIBLE.
        setVisibility(View.GONE);
    }
}
