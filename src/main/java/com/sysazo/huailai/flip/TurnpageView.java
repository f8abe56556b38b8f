/*
 * Hosts a list of page views and, for each gesture, layers a CubeView that animates a flip between
 * the current page and its neighbour. A touch-down picks the upper or lower half, puts the target
 * page at the bottom, snapshots both pages into bitmaps for the CubeView above it, and forwards
 * each touch event to that CubeView. When the settle animation ends, CubeView posts ANIMATION_OVER
 * to AnimationHandler, and actionUp either keeps the target page and advances currentIndex or
 * restores the current page. actionTag blocks new gestures in between.
 */
package com.sysazo.huailai.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TurnpageView extends FrameLayout{

    private String LOGTAG = TurnpageView.class.getSimpleName();
	private Context context;
	private boolean isUD;
	private boolean isTurn;
	private CubeView cubeView;
	/**
	 * Index into views of the page shown; targetIndex is the page being flipped to during a
	 * gesture.
	 */
	private int currentIndex = 0;
	private int targetIndex = 0;
	private int centerY;
	private AnimationHandler animationHandler = null;
	public TurnpageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * views must be non-empty; unlike addViews, this does not add a page as a child.
	 */
	public TurnpageView(Context context,List<View> views) {
		super(context);
		this.views = views;
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		initCenterY(context);
		animationHandler = new AnimationHandler();
	}
	
	private List<View> views = null;
	public void addViews(List<View> views){
		this.views = views;
		addView(views.get(currentIndex));
	}

	/**
	 * Cleared on touch-down and set again only in actionUp, so a touch during the settle animation
	 * does not rebuild the child stack.
	 */
	private boolean actionTag = true;
	public boolean onTouchEvent(android.view.MotionEvent event) {
		switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:{
				if(actionTag){
					actionTag = false;
					isUD = isUD(event.getY());
					// Child 0 is the current page here; the target page takes its slot below the
					// CubeView.
					removeViewAt(0);
					if(isUD){
						// The upper half goes back a page and the lower half goes forward. At
						// either end targetIndex can equal currentIndex.
						targetIndex = Math.max(currentIndex-1, 0);
					}else{
						targetIndex = Math.min(currentIndex+1, views.size()-1);
					}
					addView(views.get(targetIndex),0);
					cubeView = new CubeView(context, animationHandler);
					List<Bitmap> bmps = new ArrayList<Bitmap>();
					View v = views.get(currentIndex);
					// Both snapshots use the current page's size so the two bitmaps match, which
					// CubeView's halving relies on.
					bmps.add(getBitmapFromView(v,v.getWidth(),v.getHeight()));//前页
					bmps.add(getBitmapFromView(views.get(targetIndex),v.getWidth(),v.getHeight()));//后页
					cubeView.setBmp(bmps);
					addView(cubeView,1);
				}
			}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				actionTag = false;
				// The outcome is read at release, or when a parent takes the gesture over, but only
				// applied in actionUp, after the settle animation.
				isTurn = cubeView.isTurn();
				break;
		}
		// CubeView returns true for every event, so this view keeps receiving the rest of the
		// gesture.
		return cubeView.onTouchEvent(event);
	};
	
	/**
	 * Runs on the thread that created this view, so actionUp changes the children there.
	 */
	public class AnimationHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			if(msg.what == CubeView.ANIMATION_OVER){
				actionUp();
			}
			super.handleMessage(msg);
		}
	}
	private boolean isUD(float y) {
		// The split is at half this view's height, as in CubeView; half the display height
		// stands in until the view is laid out.
		if (y > centerY) {
			isUD = false;
		} else {
			isUD = true;
		}
		return isUD;
	}
	
	/**
	 * On a turn only the CubeView (child 1) is removed, leaving the target page shown; otherwise
	 * the children are replaced by the current page. Either way touch is re-armed and the
	 * CubeView's bitmaps are recycled.
	 */
	private void actionUp(){
		actionTag = true;
		cubeView.touchTag();
		if(isTurn){
			if(getChildAt(1) != null){
				removeViewAt(1);
			}
			currentIndex = targetIndex;
		}else{
			removeAllViews();
			addView(views.get(currentIndex),0);
		}

		cubeView.destory();
	}
	
	/**
	 * Measures and lays out the view at exactly the given size, then renders it into an RGB_565
	 * bitmap, which has no alpha channel.
	 */
	private Bitmap getBitmapFromView(View view,int width,int height) {
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		view.layout(0, 0, width,height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Replaces the display-based estimate once the real height is known, e.g. 1920 gives 960.
		centerY = h >> 1;
	}

	private void initCenterY(Context context){
        DisplayMetrics display = context.getApplicationContext()
                .getResources().getDisplayMetrics();
        int heightPixels = display.heightPixels;
        centerY = heightPixels >> 1;
	}
	
}
