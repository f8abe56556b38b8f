/*
 * Drives the app screen by screen. After TestHost.setUp it builds the launcher activity, waits for
 * it to start another one, builds that one from the captured Intent and repeats. Each screen is
 * laid out at 480 by 800 pixels, its visible text is printed and its drawing is saved as a PNG
 * named by step number and class.
 */
package com.sysazo.huailai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysazo.huailai.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): Robolectric stands in for the phone. It runs the replacement
 * content server and the app's launcher activity, follows the activities that the app starts until
 * one starts no other (the home screen), prints the text each screen shows and writes a PNG of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Must come first, so that the content server, permissions, device id and a wiped data dir
        // are in place before the splash screen runs.
        TestHost.setUp();
        // setup() takes the activity through create, start and resume, so its onCreate work has
        // already run.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // There is no upper bound: the loop ends only when an activity starts nothing within the
        // 30 seconds that idle allows.
        for (int n = 1; ; n++) {
            final Activity current = activity;
            // A one-element array, because the lambda can write only through an effectively final
            // variable.
            final Intent[] next = new Intent[1];
            // getNextStartedActivity removes the Intent it returns, so the Intent is kept in
            // next[0] as soon as it is non-null; a later poll would find nothing. If 30 seconds
            // pass with no Intent, started is false.
            boolean started = TestHost.idle(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            // Called before the break, so the last screen is captured too.
            show(n, activity);
            if (!started) {
                break;
            }
            // The class named in the Intent's component; asSubclass throws if that class is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the Intent, so the new activity sees the extras it was started with.
            activity = Robolectric.buildActivity(cls, next[0]).setup().get();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Exact 480 by 800 pixel specs match the bitmap below, so the layout does not depend on
        // the configured screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        StringBuilder text = new StringBuilder();
        collectText(decor, text);
        System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName() + " ==\n" + text);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode makes this draw real pixels.
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the first screen is saved as 1-SplashActivity.png.
        File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + png + ")");
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, which include their Button and EditText subclasses, add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
