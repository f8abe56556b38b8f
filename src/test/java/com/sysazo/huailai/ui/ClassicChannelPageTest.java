/*
 * Opens TemplateSecondActivityGroup with the extras MainActivity gives it and inspects the
 * ClassicActivity it hosts, read through its LocalActivityManager. Each channel id makes the test
 * server answer with a different page: a folder of sub-channels with a second page, a grid, a
 * single-picture gallery, or a content list with an ad, a footer and a map button. The static
 * TemplateActivity.secondTemplateStack is cleared in setUp and before a second tab is opened in
 * the same test. The static helpers count rows without the footer, build rows off screen and read
 * started intents.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.util.ConfigInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The classic channel page in its tab: TemplateSecondActivityGroup with the extras MainActivity gives it. */
@RunWith(RobolectricTestRunner.class)
public class ClassicChannelPageTest {
    /**
     * Base URL of the local test server; relative ad links are expected to be prefixed with it.
     */
    private static final String HOST = "http://127.0.0.1:18765";
    private TemplateSecondActivityGroup group;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
        // The stack is static and outlives a group, so it is cleared between tests.
        TemplateActivity.secondTemplateStack = null;
    }

    private ClassicActivity openTab(int channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateSecondActivityGroup.class)
                .putExtra("access_entrance", "second_template").putExtra("title_name", "频道")
                .putExtra("channel_id", channelId);
        group = Robolectric.buildActivity(TemplateSecondActivityGroup.class, intent).setup().get();
        return page();
    }

    private ClassicActivity page() {
        // The current activity changes when a child folder opens or back is pressed, so callers
        // read it again instead of keeping it.
        return (ClassicActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    static int rows(ListView lv) {
        // getCount includes footer views, so they are subtracted; a list without an adapter counts
        // as 0.
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getFooterViewsCount();
    }

    static String rowTitle(ListView lv, int pos) {
        // Building the row from the adapter with a null convertView works for off-screen positions
        // such as 10.
        View row = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) row.findViewById(R.id.desc_title)).getText().toString();
    }

    static void tapRow(ListView lv, int pos) {
        // Item click with no view; the position doubles as the row id.
        lv.performItemClick(null, pos, pos);
    }

    static Intent nextStarted() {
        // Reads from the application shadow and consumes the intent, so each call returns the next
        // started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void folderChildContentNextPageAndBack() throws Exception {
        ClassicActivity folder = openTab(2);
        // The folder's first page holds 9 sub-channels.
        assertTrue(TestHost.idle(() -> rows(folder.mLv) == 9));
        assertEquals("茶具系列", rowTitle(folder.mLv, 0));
        // scrolled to the end: the second page of sub-channels below the first
        folder.onScrollStateChanged(folder.mLv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // An idle scroll state at the end appends the second page: 9 + 2 = 11 rows, with the first
        // row unchanged.
        assertTrue(TestHost.idle(() -> rows(folder.mLv) == 11));
        assertEquals("茶具系列", rowTitle(folder.mLv, 0));
        assertEquals("新品预告", rowTitle(folder.mLv, 10));
        // the eleventh child opens in place, from its first page
        tapRow(folder.mLv, 10);
        // The child channel replaces the rows in the same page, here with its single content.
        assertTrue(TestHost.idle(() -> rows(folder.mLv) == 1));
        assertEquals("青瓷茶具套装", rowTitle(folder.mLv, 0));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.left_btn).getVisibility());
        tapRow(folder.mLv, 0);
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("content_id", 0));
        // back: the parent again, from its first page
        folder.findViewById(R.id.left_btn).performClick();
        // Back brings a different page instance, so the test waits for both the new page and its 9
        // rows.
        assertTrue(TestHost.idle(() -> page() != folder && rows(page().mLv) == 9));
        assertEquals("茶具系列", rowTitle(page().mLv, 0));
    }

    @Test
    public void gridAndSinglePictureComeFromTheReplysView() throws Exception {
        ClassicActivity grid = openTab(21);
        // Two grid rows must be laid out as children of mGv.
        assertTrue(TestHost.idle(() -> grid.mGv.getAdapter() != null && grid.mGv.getChildCount() == 2));
        assertTrue(grid.mGv.isShown());
        ViewGroup secondRow = (ViewGroup) grid.mGv.getChildAt(1);
        secondRow.getChildAt(0).performClick();
        // The first cell of the second row opens content 204.
        assertEquals(204, nextStarted().getIntExtra("content_id", 0));

        TemplateActivity.secondTemplateStack = null;
        ClassicActivity single = openTab(3);
        // Waits for all 4 gallery pictures and for the title of the first picture.
        assertTrue(TestHost.idle(() -> single.mGallery != null && single.mGallery.getCount() == 4
                && "厂区全景".contentEquals(single.singleBroserTitle.getText())));
        assertTrue(single.mGallery.isShown());
        single.mGallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The title follows the gallery selection once the looper has run.
        assertEquals("展厅一角", single.singleBroserTitle.getText().toString());
        single.mGallery.performItemClick(single.mGallery.getSelectedView(), 2, 2);
        assertEquals(303, nextStarted().getIntExtra("content_id", 0));
    }

    @Test
    public void aTapOnTheMoreFooterOpensNothing() throws Exception {
        ClassicActivity list = openTab(1);
        // the ad takes its room above the list before the list is scrolled
        assertTrue(TestHost.idle(() -> rows(list.mLv) == 9 && list.mLv.getFooterViewsCount() == 1
                && list.adImg.getVisibility() == View.VISIBLE));
        // Selecting 8 scrolls the footer, at position 9, into reach.
        list.mLv.setSelection(8);
        View[] shown = new View[1];
        // The footer's child index is 9 minus the first visible position, and it must lie fully
        // inside the list's height so the tap lands on it.
        assertTrue(TestHost.idle(() -> (shown[0] = list.mLv.getChildAt(9 - list.mLv.getFirstVisiblePosition())) != null
                && shown[0].isShown() && shown[0].getBottom() <= list.mLv.getHeight()));
        View footer = shown[0];
        // The centre of the footer, in the list's coordinates.
        float x = footer.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A real down and up 50 ms apart, sent to the list rather than through performItemClick.
        list.mLv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.mLv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of clock lets any delayed click handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());
        // Still 9 rows: the tap loaded no further page either.
        assertEquals(9, rows(list.mLv));
    }

    @Test
    public void aFailedDownloadIsRetriedByATapOnItsMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network makes the page's download fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        ClassicActivity list = openTab(1);
        // The last child of contentLayout becoming a TextView marks the retry message as shown.
        assertTrue(TestHost.idle(() -> list.contentLayout.getChildCount() > 0
                && list.contentLayout.getChildAt(list.contentLayout.getChildCount() - 1) instanceof TextView));
        TextView retry = (TextView) list.contentLayout.getChildAt(list.contentLayout.getChildCount() - 1);
        assertEquals("当前网络不可用,请检查网络状态", ShadowToast.getTextOfLatestToast());
        assertEquals("点击此处  重新下载数据", retry.getText().toString());
        assertEquals(0, rows(list.mLv));

        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        // The message hides at once on the tap, before the download finishes.
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(TestHost.idle(() -> rows(list.mLv) == 9));
        assertEquals("公司成立二十周年庆典", rowTitle(list.mLv, 0));
    }

    @Test
    public void theAdOpensItsLink() throws Exception {
        ClassicActivity list = openTab(1);
        assertTrue(TestHost.idle(() -> list.adImg != null && list.adImg.getVisibility() == View.VISIBLE));
        list.adImg.performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The relative ad link is opened under HOST.
        assertEquals(HOST + "/web/ad.html", link.getDataString());

        // a link with its own https scheme opens as it is
        TemplateActivity.secondTemplateStack = null;
        ClassicActivity secure = openTab(25);
        assertTrue(TestHost.idle(() -> secure.adImg != null && secure.adImg.getVisibility() == View.VISIBLE));
        secure.adImg.performClick();
        // The absolute https link from channel 25 is opened unchanged.
        assertEquals("https://www.example.com/outdoor.html", nextStarted().getDataString());
    }

    @Test
    public void theMapButtonShowsWhenAContentHasACoordinate() throws Exception {
        ClassicActivity list = openTab(1);
        assertTrue(TestHost.idle(() -> rows(list.mLv) == 9));
        View map = list.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        Intent intent = nextStarted();
        assertEquals(MapListLocationActivity.class.getName(), intent.getComponent().getClassName());
        // The map list opens with isDir false and second_template as its access point.
        assertFalse(intent.getBooleanExtra("isDir", true));
        assertEquals("second_template", intent.getStringExtra("mAccessPoint"));
        // Static ConfigInfo is filled before the start: maptype 2, and all 9 contents of the list.
        assertEquals(2, ConfigInfo.maptype);
        assertEquals(9, ConfigInfo.toatalContentList.size());

        TemplateActivity.secondTemplateStack = null;
        ClassicActivity noCoordinate = openTab(27);
        assertTrue(TestHost.idle(() -> rows(noCoordinate.mLv) == 1));
        // Channel 27's single content has no coordinate, so the map button stays gone.
        assertEquals(View.GONE, noCoordinate.findViewById(R.id.right_btn).getVisibility());
    }
}
