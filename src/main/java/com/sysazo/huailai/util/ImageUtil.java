/*
 * Static helpers build, reshape and compose Android bitmaps and drawables: rounded-corner masks,
 * reflections, scaling, rotation, alpha and gray filters, badge overlays and screen captures. Most
 * bitmap methods draw into a new ARGB_8888 or RGB_565 bitmap through a Canvas and return the input
 * unchanged when allocation throws OutOfMemoryError. The ShapeDrawable methods share the static
 * outerR and innerR radius arrays, so setOuterR or setInnerR must run before the drawables that
 * read them are built, and each setting applies to every later call. The instance fields width and
 * height only size the solid bitmap from drawBitmap.
 */
package com.sysazo.huailai.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 对图片进行处理
 * 比如圆角、截图、等相关操作，一些可以直接在ImageView通过属性实现的此处不提供。
 * 
 **/

public class ImageUtil {

  static final String tag = "ImageUtil";

  /**
   * Position flags for makeIconWithSmallIcon; the switch there matches one exact value, so a
   * combined value such as RIGHT_TOP | RIGHT_BOTTOM falls through to the centered placement.
   */
  public static final int LEFT_TOP = 0;
  public static final int LEFT_BOTTOM = 2;
  public static final int RIGHT_TOP = 4;
  public static final int RIGHT_BOTTOM = 8;
  public static final int CENTER = 16;

  /**
   * Size of the solid-color bitmap produced by drawBitmap; set through the setters before calling
   * it.
   */
  private int width = 100;
  private int height = 100;

  private int radius = 10; // for rounded conner

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getRadius() {
    return radius;
  }

  public void setRadius(int radius) {
    this.radius = radius;
  }

  /**
   * 此方法返回圆角图形
   * */
  public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
    // Corner radius is fixed at 20 px. The rounded rectangle acts as a mask, and SRC_IN keeps
    // source pixels only where it was painted; ARGB_8888 keeps the corners transparent.
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, 20, 20, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);

    return output;
  }

  /** 对图片进行填充不同颜色，但不进行修改，一般用于view底色设计 **/
  public Bitmap drawBitmap(int color) {
    // RGB_565 has no alpha channel, so a translucent color is flattened when drawn here.
    Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(color);

    return bitmap;
  }

  public Drawable getDrawable(Bitmap bitmap) {
    return new BitmapDrawable(bitmap);
  }

  /**
   * Corner radii shared by every ShapeDrawable built afterwards; each holds eight values, an x and
   * y radius per corner.
   */
  private static float[] outerR = null;
  private static float[] innerR = null;

  /** 四个角的圆角半径，可预设 **/
  public static void setOuterR(int left_top, int right_top, int letf_bottom,
      int right_bottom) {
    // Stored clockwise from the top-left as RoundRectShape expects, so bottom-right comes before
    // bottom-left: setOuterR(4, 8, 12, 16) stores {4,4,8,8,16,16,12,12}.
    outerR = new float[] {
        left_top, left_top, right_top, right_top, right_bottom, right_bottom,
        letf_bottom, letf_bottom
    };
  }

  public static void setInnerR(int left_top, int right_top, int letf_bottom,
      int right_bottom) {
    innerR = new float[] {
        left_top, left_top, right_top, right_top, right_bottom, right_bottom,
        letf_bottom, letf_bottom
    };
  }

  /** shapeDrawble 实现的圆角背景 **/
  public static Drawable getRounderConnerBitmap(int color) {
    // Radii come from the static outerR, so the result depends on the most recent setOuterR call.
    ShapeDrawable mDrawable = new ShapeDrawable(
        new RoundRectShape(outerR, null, null));
    mDrawable.getPaint().setColor(color);
    return mDrawable;
  }

  /** ShapeDrawable 实现的矩形背景 **/
  public static Drawable getNoRounderConnerBitmap(int color) {
    ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
    mDrawable.getPaint().setColor(color);
    return mDrawable;
  }

  /** shapeDrawble 实现的圆角背景 **/
  public static Drawable getRectShapeBitmap(int OuterRColor, int innerRColor,
      int padding) {
    // The RectF is read as inset distances for the left, top, right and bottom edges, not as
    // coordinates; with innerR it cuts a rounded hole so only a frame of width padding is filled
    // with OuterRColor.
    RectF inset = new RectF(padding, padding, padding, padding);
    ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR,
        inset, innerR));
    mDrawable.getPaint().setColor(OuterRColor);
    return mDrawable;
  }

  /** shapeDrawble 实现的圆形背景 **/
  public static Drawable getCircle(final int color, final float r) {
    // The circle is centered at (r, r) with radius r, so it fills a 2r by 2r square from the
    // top-left of the canvas, whatever bounds the drawable is given.
    ShapeDrawable mDrawable = new ShapeDrawable(new Shape() {

      @Override
      public void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);
      }

    });
    mDrawable.getPaint().setColor(color);
    return mDrawable;
  }

  /** 按比例缩放图片 **/
  public static Bitmap zoomImage(Bitmap bm, float newWidth, float newHeight) {
    if (bm == null) {
      throw new RuntimeException("zoomImage:the source of bm is null");
    }

    int width = bm.getWidth();
    int height = bm.getHeight();

    // Scale factors are target size over source size: a 200x100 bitmap zoomed to 100x100 gives 0.5
    // horizontally and 1.0 vertically.
    float scaleWidth = newWidth / width;
    float scaleHeight = newHeight / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    try {
      // Filtering is on for smoother scaling; on OutOfMemoryError bm keeps the unscaled source,
      // which is then returned.
      bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    } catch (OutOfMemoryError e) {
    }
    return bm;
  }

  /**
   * Drawable转换为Bitmap
   * @param 一般用于从resource中加载的drawable
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    }

    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    Bitmap bitmap = null;
    try {
      // Drawables that are not opaque get ARGB_8888 to keep transparency; opaque ones use RGB_565,
      // which needs half the memory.
      bitmap = Bitmap.createBitmap(width, height,
          drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
              : Config.RGB_565);
    } catch (OutOfMemoryError e) {
      return null;
    }
    Canvas canvas = new Canvas(bitmap);
    // The bounds must match the bitmap so the drawable fills it; draw paints nothing useful
    // without bounds.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * 圆角
   * @param 要处理的bitmap 
   * @param 半径
   */
  public static Bitmap toRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
    if (bitmap == null) {
      throw new RuntimeException("toRoundedCornerBitmap:the source of bitmap is null");
    }
    Bitmap roundBitmap = null;
    try {
      // On allocation failure the caller gets the original square-cornered bitmap back.
      roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Config.ARGB_8888);
    } catch (OutOfMemoryError e) {
      return bitmap;
    }

    Canvas canvas = new Canvas(roundBitmap);

    final int color = 0xff424242;

    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    // The mask color's RGB does not matter; with SRC_IN only its alpha counts, and full alpha lets
    // the source show inside the rounded rectangle.
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);

    return roundBitmap;
  }

  /**
   * 图片的倒影
   * @param 要处理的bitmap
   * @param 倒影与原图之间的间隔距离
   * @param 当前图片占原图的比例，即取原图多高的区域作为原图
   */
  public static Bitmap reflectionImage(Bitmap bitmap, int divider,
      int reflecRate) {
    if (bitmap == null) {
      throw new RuntimeException("toReflectionImageWithOrigin:the source of bitmap is null");
    }
    final int reflectionGap = divider;
    final int reflectionScale = reflecRate;
    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();
    Bitmap newBitmap;
    Bitmap reflecArea;

    try {
      // Bitmap that will hold our new reflection
      newBitmap = Bitmap.createBitmap(width, height + height / reflectionScale, Config.ARGB_8888);

      // Get a Matrix that flips the image vertically
      final Matrix matrix = new Matrix();
      matrix.preScale(1, -1);

      // Get the reflection from the source image
      reflecArea = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2, matrix, false);

    } catch (OutOfMemoryError e) {
      return bitmap;
    }

    // Create a canvas to draw our new bitmap
    final Canvas canvas = new Canvas(newBitmap);

    // Draw the original image
    canvas.drawBitmap(bitmap, 0, 0, null);

    // Draw a filled rectangle for the gap
    final Paint deafalutPaint = new Paint();
    // The default Paint is opaque black, so the gap shows as a black band.
    canvas.drawRect(0, height, width, height + reflectionGap, deafalutPaint);

    canvas.drawBitmap(reflecArea, 0, height + reflectionGap, null);

    // Create a paint to draw the gradient
    final Paint paint = new Paint();

    // Gradient that will draw the shadow
    LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, newBitmap.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
    paint.setShader(shader);

    // Use the gradient as an alpha mask to fade out the reflection
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    canvas.drawRect(0, height, width, newBitmap.getHeight() + reflectionGap, paint);

    return newBitmap;
  }

  /**
   * 截图
   * @param 要截图的Activity
   */
  public static Bitmap viewToBitmap(Activity activity) {
    if (activity == null) {
      throw new RuntimeException("ViewToBitmap:theactivity is null");
    }
    // Captures the whole window, including system decorations drawn into the decor view.
    View v = activity.getWindow().getDecorView();
    v.setDrawingCacheEnabled(true);
    v.buildDrawingCache();
    // The returned bitmap is the view's own drawing cache rather than a separate copy, so copy it
    // if it must outlive a later cache rebuild or destroy.
    return v.getDrawingCache();
  }
  
  /**
   * 此方法为bitmap转换为字节数组
   * @param 要处理的bitmap
   */
  public static byte[] bitmap2Bytes(Bitmap bm) {
    if (bm == null) {
      throw new RuntimeException("Bitmap2Bytes:the source of bm is null");
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // JPEG has no alpha channel, so transparent pixels do not survive; quality 100 keeps the least
    // loss.
    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    return baos.toByteArray();
  }
  
  /**
   * 此方法为图片透明度处理，0-100
   * @param 要处理的bitmap
   * @param 透明度值 0-100
   */
  public static Bitmap setAlpha(Bitmap bitmap, int number) {
    if (bitmap == null) {
      throw new RuntimeException("setAlpha:the source of bitmap is null");
    }
    int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
            bitmap.getHeight());
    // Maps the 0-100 percentage to 0-255 with integer math: 50 gives 50 * 255 / 100 = 127.
    number = number * 255 / 100;
    for (int i = 0; i < argb.length; i++) {
        // Replaces each pixel's alpha with the same value and keeps its RGB, so pixels that were
        // fully transparent become as visible as the rest.
        argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);

    }
    try {
        bitmap = Bitmap.createBitmap(argb, bitmap.getWidth(), bitmap.getHeight(),
          Config.ARGB_8888);
    } catch (OutOfMemoryError e) {
    }
    return bitmap;
  }

  /**
   * 此方法为图片灰色处理
   * @param 要处理灰色的源图像
   */
  public static Bitmap setGrayAlpha(Drawable drawable) {
    if (drawable == null) {
      throw new RuntimeException("setGrayAlpha:the source of drawable is null");
    }
    // mutate gives this drawable its own state so the gray filter does not spread to other
    // drawables loaded from the same resource.
    drawable.mutate();
    drawable.clearColorFilter();
    // Each of R, G and B becomes 0.308R + 0.609G + 0.082B while alpha is passed through; pure red
    // 255 turns into a gray of about 78.
    drawable.setColorFilter(new ColorMatrixColorFilter(new float[] {
      0.308f, 0.609f, 0.082f, 0, 0,
      0.308f, 0.609f, 0.082f, 0, 0,
      0.308f, 0.609f, 0.082f, 0, 0,
      0, 0, 0, 1, 0
    }));
    // The filter is applied when drawableToBitmap draws the drawable into the new bitmap.
    return drawableToBitmap(drawable);
  }
  
  /**
   * 给定的右上角图片加数字
   * @param 要处理的图片
   * @param 要写的数字内容
   * @param 数字颜色
   */    
  public static Bitmap makeIconWithCount(Context context, Bitmap oldIcon, int count,
          int textColor) {
      if(oldIcon == null){
          throw new RuntimeException("The old icon is null");
      }
      Bitmap mutable = null;
      // A count of zero or less returns the icon untouched.
      if (count > 0) {
          int width = oldIcon.getWidth();
          int height = oldIcon.getHeight();
          try {
            mutable = Bitmap.createBitmap(width, height, Config.ARGB_8888);
          } catch (OutOfMemoryError e) {
            return oldIcon;
          }
          Canvas canvas = new Canvas(mutable);
          
          Paint paint = new Paint();
          paint.setDither(true); // 获取跟清晰的图像采样
          paint.setFilterBitmap(true);
          canvas.drawBitmap(oldIcon, 0.0f, 0.0f, paint);
          
          paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
          paint.setColor(textColor);
          paint.setTextSize(25);
          paint.setTypeface(Typeface.DEFAULT_BOLD);
          int padX,padY;
          // The baseline sits 30 pixels from the top, and the text starts 30 pixels from the right
          // edge for one digit or 36 for more: on a 96-pixel-wide icon, 5 is drawn at x 66 and 12
          // at x 60.
          if (count < 10) {
              padX = 30;
              padY = 30;
          } else {
              padX = 36;
              padY = 30;
          }
          canvas.drawText(count + "", width - padX, padY, paint);
          
          canvas.save(Canvas.ALL_SAVE_FLAG);
          canvas.restore();
          oldIcon = mutable;
      }

      return oldIcon;
  }
  
  /**
   * 给定的图片按位置加小图标
   * @param 要处理的图片
   * @param 要添加的小图标
   * @param 小图标位置
   */    
  public static Bitmap makeIconWithSmallIcon(Context context, Bitmap oldIcon, Bitmap conerIcon,
          int PositionFlag) {
      if(oldIcon == null){
          throw new RuntimeException("The old icon is null");
      }
      Bitmap mutable = null;
      // With no small icon the original bitmap is returned as is.
      if (conerIcon != null) {
      int width = oldIcon.getWidth();
      int height = oldIcon.getHeight();
      try {
        mutable = Bitmap.createBitmap(width, height, Config.ARGB_8888);
      } catch (OutOfMemoryError e) {
        return oldIcon;
      }
      Canvas canvas = new Canvas(mutable);
      
      Paint paint = new Paint();
      paint.setDither(true); // 获取跟清晰的图像采样
      paint.setFilterBitmap(true);
      canvas.drawBitmap(oldIcon, 0.0f, 0.0f, paint);
      
      int padX,padY;
      switch (PositionFlag) {
      case LEFT_TOP:
          padX = 0;
          padY = 0;
          break;
      case LEFT_BOTTOM:
          padX = 0;
          // Placed 5 pixels lower than flush, so the bottom 5 rows of the small icon are clipped:
          // a 20x20 icon on a 100x100 image goes to (0, 85).
          padY = height - conerIcon.getHeight() + 5;//图片实际大小偏小
          break;
      case RIGHT_TOP:
          padX = width - conerIcon.getWidth();
          padY = 0;
          break;
      case RIGHT_BOTTOM:
          // Flush with the bottom-right corner: a 20x20 icon on a 100x100 image is drawn at (80,
          // 80).
          padX = width - conerIcon.getWidth();
          padY = height - conerIcon.getHeight();
          break;
      case CENTER:
      // Any value outside the listed flags centers the small icon.
      default:
          padX = (width - conerIcon.getWidth())/2;
          padY = (height - conerIcon.getHeight())/2;
          break;
      }
      canvas.drawBitmap(conerIcon, padX, padY, paint);
      canvas.save(Canvas.ALL_SAVE_FLAG);
      canvas.restore();
      oldIcon = mutable;
      }

      return oldIcon;
  }
  
  /**
   * 对位图对象进行旋转
   * @param 要处理的bitmap
   * @param 旋转角度
   */
  public  static Bitmap postRotate(Bitmap bitmap, int degrees) {
      // Throws for a zero angle as well as for a null bitmap.
      if (bitmap == null  || degrees==0)
              throw new RuntimeException("the src bitmap is null");
      try{
      Matrix pmatrix = new Matrix();
      // Rotates about the center; createBitmap sizes the result to the rotated bounds, so a 100x50
      // bitmap turned 90 degrees comes back 50x100.
      pmatrix.postRotate(degrees, bitmap.getWidth() / 2,
                      bitmap.getHeight() / 2);
      Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
          bitmap.getWidth(), bitmap.getHeight(), pmatrix, true);
      if (newBitmap != bitmap) {
              // The input is recycled once a new bitmap exists, so callers must switch to the
              // returned bitmap and stop using the one they passed in.
              bitmap.recycle();
              bitmap = newBitmap;
      }
  }catch(OutOfMemoryError e){}
      return bitmap;
  }

  /**
   * 对位图对象进行旋转矩阵变换
   * @param 要处理的bitmap
   * @param 旋转角度
   */
  public static Bitmap rotateImage(Bitmap bitmap, int rotationAngle) {
      if (bitmap == null) {
        throw new RuntimeException("rotateImage():the source of bitmap is null");
      }
      Bitmap bm = null;
      Matrix matrix = new Matrix();
      Camera camera = new Camera();
      camera.save();
      // Camera gives a perspective turn around the vertical axis, a 3D-style flip rather than a
      // flat rotation; the input bitmap is left unrecycled.
      camera.rotateY(rotationAngle);
      camera.getMatrix(matrix);
      
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      
      try{
        // If allocation fails bm stays null, so this method returns null rather than the source
        // bitmap.
        bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (bm!=null){
          new BitmapDrawable(bm).setAntiAlias(true);
        }
    }catch (OutOfMemoryError e) {}
      
      return bm;
  }
  
  /**
   * 位图相加
   * @param 要处理的bitmap
   * @param 要添加的bitmap
   * @param 要添加的bitmap的宽度
   * @param 要添加的bitmap的高度
   * @param 位置
   * @param 位置
   */
  public static Bitmap addBitmap(Bitmap backBitmap, Bitmap foreBitmap,
      float foreWidth, float foreHeight, float px, float py) {
    if (backBitmap == null) return null;

    Bitmap newBitmap = null;
    try {
      // RGB_565 drops alpha, so transparent areas of backBitmap do not stay transparent in the
      // result.
      newBitmap = Bitmap.createBitmap(backBitmap.getWidth(),
          backBitmap.getHeight(), Config.RGB_565);
    } catch (OutOfMemoryError e) {
      return backBitmap;
    }
    // zoomImage throws if foreBitmap is null; the foreground is stretched to foreWidth x
    // foreHeight before being drawn at (px, py).
    Bitmap newFore = ImageUtil.zoomImage(foreBitmap, foreWidth, foreHeight);
    Canvas cv = new Canvas(newBitmap);
    cv.drawBitmap(backBitmap, 0, 0, null);

    cv.drawBitmap(newFore, px, py, null);
    cv.save(Canvas.ALL_SAVE_FLAG);
    cv.restore();

    return newBitmap;
  }
  
}
