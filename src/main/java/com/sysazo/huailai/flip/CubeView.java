/*
 * Draws a page split into upper and lower halves and folds one half about the middle line as the
 * user drags, showing the target page's mirrored half once the fold passes 90 degrees. setBmp must
 * run first: it takes the current and target pages, records their size and cuts the halves. A
 * touch-down picks the half and cuts the matching back image, and each move adds to the angle
 * through rotate. Release starts settle, whose worker thread sends one angle per message to
 * mhandler, which applies it with rotateTo. deltaY, the static isUD flag and mMatrix are shared
 * between these paths and dispatchDraw.
 */
package com.sysazo.huailai.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

class CubeView extends View {
	private static final String LOGTAG = "CubeView";
	/**
	 * The halves actually drawn; each starts as the page's own half and is swapped for the back
	 * image once the fold passes 90 degrees.
	 */
	private Bitmap tmpUbmp;
	private Bitmap tmpDbmp;
	/**
	 * Whole target page, the second element given to setBmp; cutTurnBmp crops the back halves from
	 * it.
	 */
	private Bitmap turnBmp;
	private Bitmap turnBmpBack;
	private Bitmap Ubmp;
	private Bitmap Dbmp;
	private Camera mCamera;
	private Matrix mMatrix;
	private Paint mPaint;
	private int centerX;
	private int centerY;
	/**
	 * deltaY is the fold angle in degrees, 0..180 for the upper half and -180..0 for the lower
	 * half; deltaX is only logged.
	 */
	private int deltaX, deltaY;
	private int mLastMotionY;
	/**
	 * True when the upper half folds; being static, every CubeView instance shares it.
	 */
	public static boolean isUD = true;
	private int bWidth, bHeight;
	public static final int  ANIMATION_OVER = 2012;
	private TurnpageView.AnimationHandler animationHandler = null;
	public CubeView(Context context,TurnpageView.AnimationHandler handler) {
		super(context);
		this.animationHandler = handler;
		initView();
	}
	
	private void initView(){
		mCamera = new Camera();
		mMatrix = new Matrix();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		Log.d(LOGTAG, "initView centerX = " + centerX + " centerY = " + centerY + " bWidth = " + bWidth);
	}
	/**
	 * Cleared on release so later touches are ignored until touchTag() is called.
	 */
	private boolean touchTag = true;
	/**
	 * Expects at least two bitmaps of the same size, the shown page first and the target page
	 * second; touches and drawing read the sizes and halves set here.
	 */
	public void setBmp(List<Bitmap> bmps){
		Bitmap wholeBmp = bmps.get(0);
		turnBmp = bmps.get(1);
		initBmpWH(wholeBmp);
		initUDBmp(wholeBmp);
	}
	

	
	private void initBmpWH(Bitmap wholeBmp){
		bWidth = wholeBmp.getWidth();
		bHeight = wholeBmp.getHeight();
		// Halving by shift rounds down: a 1081 px high bitmap gives centerY 540, two 540 px
		// halves, and the last row is never drawn.
		centerX = bWidth >> 1;
		centerY = bHeight >> 1;
	}

	void rotate(int distanceY,Bitmap turnBmpBack) {
		// Each pixel of drag adds half a degree; the caller passes an even count, so a 40 px drag
		// turns the half by 20 degrees.
		deltaY += distanceY * 0.5;
		// Clamping takes priority over the swap, so at exactly 0 or 180 only the angle is clamped
		// and the image chosen earlier stays; at exactly 90 neither image changes.
		if(isUD){
			if(deltaY > 180){
				deltaY = 180;
			}else if (deltaY < 0) {
				deltaY = 0;
			}else if(deltaY > 90){
				tmpUbmp = turnBmpBack;
			}else if(deltaY < 90){
				tmpUbmp = Ubmp;
			}
			mCamera.save();
			mCamera.rotateX(-deltaY);
			mCamera.translate(0, centerY, 0);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			// The translations around the camera matrix center the perspective on x = centerX and
			// put the turning edge on the page's middle line.
			mMatrix.preTranslate(-centerX, 0);
			mMatrix.postTranslate(centerX, centerY);
			Log.d(LOGTAG, "rotate you click [LEFT] deltaX " + deltaX);
		}else{
			if(deltaY < -180){
				deltaY = -180;
			}else if (deltaY > 0) {
				deltaY = 0;
				
			}else if(deltaY < -90){
				tmpDbmp = turnBmpBack;
			}else if(deltaY > -90){
				tmpDbmp = Dbmp;
			}
			// dispatchDraw shifts the canvas by centerY before drawing the lower half, so this
			// matrix keeps its top edge, the middle line, at y = 0.
			mCamera.save();
			mCamera.translate(0, 0, -1);
			mCamera.rotateX(-deltaY);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(-centerX, 0);
			mMatrix.postTranslate(centerX, 0);
		}
		mCamera.save();
		postInvalidate();
	}
	/**
	 * Created on the thread that builds the view, so rotateTo runs there; settle's thread passes
	 * each angle as msg.what.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			rotateTo(msg.what, turnBmpBack);
		};
	};
	
	/**
	 * True once the fold has reached halfway, |deltaY| >= 90; TurnpageView reads it at release to
	 * decide whether the page changes.
	 */
	public boolean isTurn(){
		boolean isTurn = false;
		if((deltaY >= 90) 
				||(deltaY <= -90))
			isTurn = true;
		return isTurn;
	}

	/**
	 * Re-arms touch handling, which ACTION_UP or ACTION_CANCEL disables until the settle animation
	 * has ended.
	 */
	public boolean touchTag(){
		touchTag = true;
		return touchTag;
	}
	public boolean onTouchEvent(android.view.MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if(touchTag){
					isUD = isUD(y);
					// A fresh back image is cut for every gesture, from the half chosen just
					// above.
					turnBmpBack = cutTurnBmp(isUD);
					mLastMotionY = y;
				}
			} 
				break;
			case MotionEvent.ACTION_MOVE:
			{
				if(touchTag){
					final int dy = y - mLastMotionY;
					// An odd pixel is kept for the next move, so slow drags still turn the half.
					rotate(dy - dy % 2,turnBmpBack);
					mLastMotionY = y - dy % 2;
				}
			}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				if(touchTag){
					touchTag = false;
					settle();
				}
				
			}
		
		}
		return true;
	};

	/**
	 * Same geometry as rotate, but the angle is set absolutely instead of added to; used for each
	 * settle step.
	 */
	private void rotateTo(int degreeY,Bitmap turnBmpBack) {
		deltaY = degreeY;
		if(isUD){
			if(deltaY > 180){
				deltaY = 180;
			}else if (deltaY < 0) {
				deltaY = 0;
			}else if(deltaY > 90){
				tmpUbmp = turnBmpBack;
			}else if(deltaY < 90){
				tmpUbmp = Ubmp;
				
			}
			mCamera.save();
			mCamera.rotateX(-deltaY);
			mCamera.translate(0, centerY, 0);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(-centerX, 0);
			mMatrix.postTranslate(centerX, centerY);
		}else{
			if(deltaY < -180){
				deltaY = -180;
			}else if (deltaY > 0) {
				deltaY = 0;
			}else if(deltaY < -90){
				tmpDbmp = turnBmpBack;
			}else if(deltaY > -90){
				tmpDbmp = Dbmp; 
			}
			mCamera.save();
			mCamera.translate(0, 0, -1);
			mCamera.rotateX(-deltaY);			
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(-centerX, 0);
			mMatrix.postTranslate(centerX, 0);
		}
		mCamera.save();
		postInvalidate();
	}

	// Finishes or reverts the flip step by step on a worker thread, then reports the end of the animation
	private void settle(){
		new Thread(){
			public void run() {
				try {
					// Example: released at 120 on the upper half, angles 120 to 180 follow, 61
					// steps about 8 ms apart; at 60 it runs down to 0. A release at exactly 90 or
					// -90 completes the flip, matching isTurn.
					if(isUD){
						if(deltaY >= 90){
							for(int i = deltaY;i <= 180;i++){
								Thread.sleep(8);
								mhandler.sendEmptyMessage(i); 
							}
						}else{
							for(int i = deltaY;i >= 0;i--){
								Thread.sleep(8);
								mhandler.sendEmptyMessage(i);
							}
						}
					}else{
						if(deltaY <= -90){
							for(int i = deltaY;i >= -180;i--){
								Thread.sleep(8);
								mhandler.sendEmptyMessage(i);
							}
						}else{
							for(int i = deltaY;i <= 0;i++){
								Thread.sleep(8);
								mhandler.sendEmptyMessage(i);
							}
						}
					}
					// Reached only when every step has been posted; an interrupt skips it.
					animationHandler.sendEmptyMessage(ANIMATION_OVER);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}.start();
	}
	/**
	 *cut the bitmap which used for animation
	 * @param isUD
	 * @return
	 */
	private Bitmap cutTurnBmp(boolean isUD){
		Bitmap turnBmpBack;
		Matrix matrix = new Matrix();
		// The vertical flip makes the back half read the right way up once the fold has turned it
		// past 90 degrees.
		matrix.preScale(1, -1);
		if (isUD) {
			// The upper half folding down uncovers the target's lower half, and the lower half
			// folding up uncovers its upper half.
			turnBmpBack = Bitmap.createBitmap(turnBmp, 0, centerY,
					bWidth, centerY, matrix, false);
		} else {
			turnBmpBack = Bitmap.createBitmap(turnBmp, 0, 0, bWidth, centerY,
					matrix, false);
		}

		return turnBmpBack;
	}
	
	/**
	 * The side changes only while no flip sits at an end (deltaY not ±180); y exactly at centerY
	 * or at or beyond bHeight keeps the previous value, and y == 0 picks the lower half.
	 */
	private boolean isUD(int y){
		if(deltaY != 180 && deltaY != -180){
			if(y > 0 && y < centerY){
				isUD = true;
			}else if(y > centerY && y < bHeight || y == 0){
				isUD = false;
			}
		}
		return isUD;
	}
	
	/**
	 * The still half is drawn flat first and the folding half over it through mMatrix, so the
	 * moving half stays on top.
	 */
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(isUD){
			canvas.drawBitmap(tmpDbmp, 0,centerY, mPaint);
			canvas.drawBitmap(tmpUbmp, mMatrix, mPaint);
		}else{
			canvas.drawBitmap(tmpUbmp, 0, 0, mPaint);
			canvas.translate(0, centerY);
			canvas.drawBitmap(tmpDbmp, mMatrix, mPaint);
		}
	}

	/**
	 * Splits the current page into two centerY-high halves, which start as the drawn ones.
	 */
	private void initUDBmp(Bitmap wholeBmp){
		Ubmp = Bitmap.createBitmap(wholeBmp, 0, 0,bWidth, centerY);
		Dbmp = Bitmap.createBitmap(wholeBmp, 0, centerY,bWidth, centerY);
		tmpUbmp = Ubmp;
		tmpDbmp = Dbmp;
	}
	
	/**
	 * recycleBmp skips null and already recycled bitmaps, which matters because tmpUbmp and
	 * tmpDbmp can be the same objects as Ubmp, Dbmp or turnBmpBack.
	 */
	public void destory(){
		recycleBmp(tmpUbmp);
		recycleBmp(tmpDbmp);
		recycleBmp(turnBmp);
		recycleBmp(Ubmp);
		recycleBmp(Dbmp);
		recycleBmp(Ubmp);
		recycleBmp(turnBmpBack);
	}
	
	private void recycleBmp(Bitmap bmp){
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
			Log.d(LOGTAG, "=======recycleBmp ======");
		}
	}

}
