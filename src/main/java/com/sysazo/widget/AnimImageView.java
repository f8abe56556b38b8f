/*
 * Cycles through three drawable frames by drawing one bitmap stretched over the whole view and
 * swapping it on a timer. A Timer thread fires every 200 ms and posts a message to a Handler, so
 * the swap runs on the thread that created the Handler rather than on the timer thread. Slot 0 of
 * mBitmaps is the frame being drawn and slot 1 holds the next frame, already decoded. Each tick
 * advances mCurrentPosition, moves slot 1 into slot 0, decodes the following frame, recycles the
 * old one and invalidates. start and stop only gate the Handler, and the timer keeps ticking while
 * the view is attached.
 */
package com.sysazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysazo.huailai.R;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 无汗动画
 *
 * 类概述：利用平滑过度 实现无缝隙过渡的动画效果
 */
public class AnimImageView extends ImageView{

    /**
     * Two-slot buffer: index 0 is drawn by onDraw, and index 1 is decoded one tick ahead so that a
     * swap only has to move a reference.
     */
    private Bitmap[] mBitmaps;
    private Paint mPaint;
    /**
     * Position in mImgIds of the frame in slot 0; loadImage wraps it with a modulo before using
     * it.
     */
    private int mCurrentPosition;
    private  Timer mTimer;
    private boolean mRunning=false;
    private int[] mImgIds={R.drawable.point_1,R.drawable.point_2,R.drawable.point_3};
    private Bitmap mTemp;
    private Context mContext;
    /**
     * Runs on the timer thread, so it only posts a message and never touches the bitmaps; isShown
     * skips ticks while this view or an ancestor is not visible.
     */
    private TimerTask mTask=new TimerTask() {
        @Override
        public void run() {
            if(isShown()){
                Message message=new Message();
                message.what=1;
                mHandler.sendMessage(message);
            }
        }
    };

    public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all constructors: the timer is scheduled first, then frames 0 and 1 are decoded,
     * and mRunning is set so the animation runs without a call to start.
     */
    private void init(Context context){
        mContext=context;
        mBitmaps=new Bitmap[2];
        mCurrentPosition=0;
        mTimer=new Timer();
        mTimer.schedule(mTask,200,200);
        mBitmaps[0]=readBitmap(context,mImgIds[0]);
        // The modulo keeps the index valid even for a one-frame list, where it gives 0.
        mBitmaps[1]=readBitmap(context,mImgIds[(1%mImgIds.length)]);
        mRunning=true;
    }

    /**
     * Any exception while decoding leaves the result null; onDraw skips a null frame and loadImage
     * decodes slot 1 again when it finds it null.
     */
    private Bitmap readBitmap(Context context,int resId){
        InputStream is;
        Bitmap bitmap=null;
        System.gc();
        try {
            BitmapFactory.Options opt=new BitmapFactory.Options();
            opt.inPreferredConfig=Bitmap.Config.ARGB_8888;
            opt.inPurgeable=true;
            opt.inInputShareable=true;
            is=context.getResources().openRawResource(resId);
            bitmap=BitmapFactory.decodeStream(is,null,opt);
            is.close();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Ignores msg.what; while stopped, ticks are dropped and the position does not move.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mRunning){
                mCurrentPosition++;
                loadImage();
            }
        }
    };

    private void loadImage(){
        // Wraps before use: with three frames, position 2 becomes 3 on the next tick and is
        // wrapped to 0.
        mCurrentPosition=mCurrentPosition%mImgIds.length;
        if(mBitmaps[1]==null||mBitmaps[1].isRecycled()){
            mBitmaps[1]=readBitmap(mContext,mImgIds[mCurrentPosition]);
        }
        // The old frame is kept in mTemp until slot 0 points at the new one, and only then
        // recycled; with three frames at position 1, slot 0 becomes frame 1 and slot 1 is decoded
        // as frame 2.
        mTemp=mBitmaps[0];
        mBitmaps[0]=mBitmaps[1];
        mBitmaps[1]=readBitmap(mContext,mImgIds[(mCurrentPosition+1)%mImgIds.length]);
        mTemp.recycle();
        mTemp=null;
        invalidate();
        System.gc();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 校验图片
        if (mBitmaps[0] != null && !mBitmaps[0].isRecycled()) {
            // Source is the whole bitmap and destination the whole view, so the frame is stretched
            // to the view size whatever its aspect ratio.
            Rect dst = new Rect(0,0, getWidth(), getHeight());
            Rect src = new Rect(0,0, mBitmaps[0].getWidth(), mBitmaps[0].getHeight());
            canvas.drawBitmap(mBitmaps[0], src, dst, mPaint);
        }
        // The ImageView's own drawable, if any, is drawn after the frame and so appears on top of
        // it.
        super.onDraw(canvas);
    }

    public void start(){
        mRunning=true;
    }

    public void stop(){
        mRunning=false;
    }

    /**
     * A view attached again after a removal gets a new timer, since a cancelled one cannot restart.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mTimer==null){
            mTimer=new Timer();
            // A fresh TimerTask wraps mTask, because a task that was scheduled on a timer that has
            // since been cancelled cannot be scheduled again.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTask.run();
                }
            },200,200);
        }
    }

    /**
     * Stops the timer thread, which would otherwise hold this view and its context for good.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTimer.cancel();
        mTimer=null;
    }
}
