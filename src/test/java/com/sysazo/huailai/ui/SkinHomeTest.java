/*
 * Starts each skin as a real first launch does: SplashActivity runs with ShadowAppStyle's style,
 * and the HomeActivity intent it starts is built into the home under test. Tests check tile labels
 * and icons, send raw touch events to see press feedback, click tiles, and read the started intent
 * through assertOpens. Channels follow tile position: 企业新闻 is 1 with first_template, 产品中心 2 with
 * second_template, 图片展示 3 with third_template. The last test covers More and the quit dialog shown
 * on back.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.ShadowAppStyle;
import com.sysazo.huailai.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tile homes of the blue, note and winphone skins: channel tiles, More, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppStyle.class)
public class SkinHomeTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Runs the splash's first launch as a build with this skin and opens the home it starts. */
    private HomeActivity home(String style) throws Exception {
        ShadowAppStyle.style = style;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek waits without taking the intent, so getNextStartedActivity can take it on the next
        // line.
        assertTrue(TestHost.idle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action) {
        // Times 0 and position 5,5; the event goes through dispatchTouchEvent so the view's own
        // touch handling sees it as a real press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** The page a tile started: its class and the channel it is told to show. */
    private static void assertOpens(HomeActivity home, Class<?> page, String name, int channel, String entrance) {
        // getNextStartedActivity consumes the intent, so a caller that reads extras first has to
        // use peek, as the note test does.
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(page.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("page_level", false));
        assertEquals(name, i.getStringExtra("title_name"));
        assertEquals(channel, i.getIntExtra("channel_id", 0));
        assertEquals(entrance, i.getStringExtra("access_entrance"));
    }

    @Test
    public void blueTileOpensItsChannelInTheCrystalPage() throws Exception {
        HomeActivity home = home("blue");
        assertEquals("企业新闻", text(home, R.id.template1_text));
        assertEquals("图片展示", text(home, R.id.template3_text));
        // The tile icon must be a BitmapDrawable that actually holds a bitmap.
        assertNotNull(((BitmapDrawable) home.findViewById(R.id.first_template_icon).getBackground()).getBitmap());
        View tile = home.findViewById(R.id.tempate1_mask);
        touch(tile, MotionEvent.ACTION_DOWN);
        // Pressing sets the tile mask's alpha to 120 out of 255, and releasing clears it to 0.
        assertEquals(120, tile.getBackground().getAlpha());
        touch(tile, MotionEvent.ACTION_UP);
        assertEquals(0, tile.getBackground().getAlpha());
        tile.performClick();
        assertOpens(home, CrystalBlueActivity.class, "企业新闻", 1, "first_template");
    }

    @Test
    public void noteItemOpensItsChannelInTheShortnotePageAskingForTheAdAtTheBottom() throws Exception {
        HomeActivity home = home("note");
        assertEquals("产品中心", text(home, R.id.template2_item));
        TextView item = (TextView) home.findViewById(R.id.template3_item);
        float size = item.getTextSize();
        // pressed: 20sp instead of 18sp (the host's Paint keeps no fake-bold flag to look at)
        touch(item, MotionEvent.ACTION_DOWN);
        // Example: an 18sp item reads size*20/18 while pressed; comparing ratios keeps the check
        // independent of screen density.
        assertEquals(size * 20 / 18, item.getTextSize(), 0.01f);
        touch(item, MotionEvent.ACTION_UP);
        assertEquals(size, item.getTextSize(), 0.01f);
        item.performClick();
        // peek leaves the intent for assertOpens, which consumes it.
        Intent i = shadowOf(home).peekNextStartedActivity();
        assertEquals(TemplateActivity.AD_BOTTOM_POSITION, i.getIntExtra("header_position", 0));
        assertOpens(home, ShortnoteActivity.class, "图片展示", 3, "third_template");
    }

    @Test
    public void winphoneHomeShowsTheChannelTiles() throws Exception {
        HomeActivity home = home("winphone");
        assertEquals("企业新闻", text(home, R.id.template1_name));
        assertEquals("产品中心", text(home, R.id.template2_name));
        assertNotNull(((BitmapDrawable) home.findViewById(R.id.winph_temp3_icon).getBackground()).getBitmap());
        home.findViewById(R.id.tempate2_mask).performClick();
        assertOpens(home, WinphoneActivity.class, "产品中心", 2, "second_template");
    }

    @Test
    public void moreOpensMoreAndBackAsksBeforeQuitting() throws Exception {
        HomeActivity home = home("blue");
        home.findViewById(R.id.more_mask).performClick();
        assertEquals(MoreActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back sent through dispatchKeyEvent opens a confirm dialog instead of finishing at once.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出", shadowOf(dialog).getMessage().toString());
        assertFalse(home.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handling runs on the main looper, so the looper is idled before
        // the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
