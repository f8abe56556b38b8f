/*
 * Checks the app's custom views and helpers, each in a plain Robolectric Activity built fresh for
 * every test. PointerView must rebuild its dots for each count. AnimImageView's timer thread must
 * end once the view leaves the window. LoadtipView.show must raise no toast. A TurnpageView drag
 * that a parent cancels must settle back on its first page. Animations.scaleAnim must end at the
 * scales it was given.
 */
package com.sysazo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.anim.Animations;
import com.sysazo.huailai.flip.TurnpageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's own widgets, the page flip and the animations. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // A bare Activity serves only as the context and the window the views attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pageDotsAreBuiltAfreshForANewCount() {
        PointerView dots = new PointerView(activity);
        dots.show(3);
        dots.show(2);
        // Showing 3 and then 2 must leave exactly 2 dots, so the old dots are dropped rather than
        // added to.
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void anAnimatedImageStopsItsTimerWhenRemoved() throws Exception {
        // The thread set is taken before the view is built, so a new thread named like
        // java.util.Timer's default "Timer-N" can be told apart as the view's own. If none
        // appears, timer stays null and the test fails at join.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        AnimImageView image = new AnimImageView(activity);
        Thread timer = null;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Timer-"))
                timer = t;
        LinearLayout root = new LinearLayout(activity);
        // setContentView attaches root to the window, so adding and removing the image really
        // attaches and detaches it.
        activity.setContentView(root);
        root.addView(image);
        root.removeView(image);
        // Waits up to 5 seconds for the thread to end; isAlive being false shows the timer was
        // stopped, not just left idle.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void theLoadingTipShowsNoToast() {
        new LoadtipView(activity, "loading", LoadtipView.CENTER).show();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageFlipFromALayoutSettlesWhenItsDragIsCancelled() throws Exception {
        // An empty attribute set goes through the constructor that layout inflation uses.
        TurnpageView flip = new TurnpageView(activity, Robolectric.buildAttributeSet().build());
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            TextView page = new TextView(activity);
            page.setText("page " + i);
            pages.add(page);
        }
        flip.addViews(pages);
        // An exact 320×400 size makes the lower half start at y 200, so the touch at y 300 is in
        // it; the move to 260 is a drag of 40 px up.
        flip.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        flip.layout(0, 0, 320, 400);
        // a short drag up on the lower half, then a parent takes the gesture over
        flip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        flip.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 260, 0));
        // CANCEL ends the gesture without an UP, as happens when a parent intercepts it.
        flip.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 100, 260, 0));
        // TestHost.idle must report that the flip comes down to one child, and that child must be
        // the first page.
        assertTrue(TestHost.idle(() -> flip.getChildCount() == 1));
        assertSame(pages.get(0), flip.getChildAt(0));
    }

    @Test
    public void aScaleAnimationRunsBetweenTheScalesAskedFor() {
        // Going by the assertions, X runs from 1 to 2 and Y from 1 to 0.5, and 100 is the time at
        // which the animation ends.
        ScaleAnimation scale = Animations.scaleAnim(1f, 2f, 1f, 0.5f, 100);
        // Sizes of 10 for the view and its parent; initialize must be called before
        // getTransformation.
        scale.initialize(10, 10, 10, 10);
        // A fixed start time of 0 makes getTransformation(100) land exactly at the end, so the
        // matrix holds the final scales 2 and 0.5.
        scale.setStartTime(0);
        Transformation end = new Transformation();
        scale.getTransformation(100, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        assertEquals(2f, m[Matrix.MSCALE_X], 0.001f);
        assertEquals(0.5f, m[Matrix.MSCALE_Y], 0.001f);
    }
}
