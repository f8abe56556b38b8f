/*
 * Checks ImageUtil.getRoundedCornerBitmap on a 60×60 solid red bitmap: the top-left corner pixel
 * must come out fully transparent while the centre pixel at 30,30 stays opaque red.
 */
package com.sysazo.huailai.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really draw into the bitmap, which the getPixel checks
 * below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    @Test
    public void roundedCornerBitmapHasClearCorners() {
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap round = ImageUtil.getRoundedCornerBitmap(red);
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(30, 30));
    }
}
