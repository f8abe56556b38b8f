/*
 * Launches the app through StartUpTest.launch before each test and reaches the classic home by two
 * nested LocalActivityManager lookups: the home tab group, then its tag1 activity. Search and
 * banner taps that open a list push onto MainActivityGroup's static viewStack, whose size tells
 * whether a screen was pushed, and the pushed screen becomes the group's tag2 activity. Other taps
 * start activities that shadowOf(main) records. The location test goes through LocationManager's
 * shadow and reads the static ConfigInfo fields that a location reading fills.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.net.HttpRequest;
import com.sysazo.huailai.util.ConfigInfo;
import com.sysazo.widget.HomeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The classic home tab: the activity banner, the recommend groups, the message bar and the search box. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        main = StartUpTest.launch();
    }

    private HomeActivity home() {
        MainActivityGroup group = (MainActivityGroup) main.getLocalActivityManager().getActivity("home");
        return (HomeActivity) group.getLocalActivityManager().getActivity("tag1");
    }

    /**
     * Only visible views count, so hidden labels cannot satisfy a contains or containsAll check.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestHost.views(root, TextView.class))
            if (view.getVisibility() == View.VISIBLE)
                texts.add(view.getText().toString());
        return texts;
    }

    @Test
    public void homeShowsTheBannerAndTheRecommendGroupsOnceAfterItsRefresh() throws Exception {
        View decor = home().getWindow().getDecorView();
        // HttpRequest(get_home) answers on the main thread and the home is rebuilt, not added again
        TestHost.idle(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpRequest));
        // Once no HttpRequest thread remains, idling the main looper runs what their answers
        // posted, so the counts below see the rebuilt home.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one HomeView shows the refresh replaced the first home instead of adding a
        // second.
        assertEquals(1, TestHost.views(decor, HomeView.class).size());
        assertEquals(3, TestHost.views(decor, Gallery.class).get(0).getCount());
        assertTrue(texts(decor).containsAll(List.of("热点新闻", "新品推荐", "精彩图片", "企业动态")));
    }

    @Test
    public void searchRefusesAnEmptyBoxAndSaysWhenNothingMatches() throws Exception {
        search("  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search("zzz");
        // A failed match shows a toast with a custom TextView view, so the text is read from that
        // view rather than through getTextOfLatestToast.
        assertTrue(TestHost.idle(() -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() instanceof TextView));
        assertEquals("没有你要搜索的内容!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The stack size stays 1, so nothing was pushed.
        assertEquals(1, MainActivityGroup.viewStack.size());
    }

    @Test
    public void searchPushesTheResultsIntoTheHomeTab() throws Exception {
        search("展会");
        assertTrue(TestHost.idle(() -> MainActivityGroup.viewStack.size() == 2));
        MainActivityGroup group = (MainActivityGroup) main.getLocalActivityManager().getActivity("home");
        ClassicActivity results = (ClassicActivity) group.getLocalActivityManager().getActivity("tag2");
        assertTrue(texts(results.getWindow().getDecorView()).contains("搜索结果"));
        assertEquals(2, ClassicChannelPageTest.rows(results.mLv));
        // The regex turns a title containing 展会 into just 展会, for example 秋季展会通知 becomes 展会; a
        // title without it stays whole and fails the check.
        assertEquals("展会", ClassicChannelPageTest.rowTitle(results.mLv, 0).replaceAll(".*(展会).*", "$1"));
        // each tap opens its result, and the rows the taps read stay the two results
        for (int tap = 0; tap < 2; tap++) {
            ClassicChannelPageTest.tapRow(results.mLv, 1);
            assertEquals(ProductDetailActivity.class.getName(),
                    ClassicChannelPageTest.nextStarted().getComponent().getClassName());
        }
        // The taps must not add to the loaded results: toatalContentList still holds exactly two.
        assertEquals(2, results.toatalContentList.size());
    }

    private void search(String keyword) {
        View decor = home().getWindow().getDecorView();
        EditText box = TestHost.views(decor, EditText.class).get(0);
        box.setText(keyword);
        // the search button sits right of the box
        android.view.ViewGroup bar = (android.view.ViewGroup) box.getParent();
        // The button is found by position, so a layout that puts another view right after the box
        // breaks this helper.
        bar.getChildAt(bar.indexOfChild(box) + 1).performClick();
    }

    @Test
    public void theBannerOpensEachKindOfActivity() throws Exception {
        Gallery banner = TestHost.views(home().getWindow().getDecorView(), Gallery.class).get(0);
        // activity 7 is a web page, 9 a content, 8 a channel list
        banner.performItemClick(banner.getAdapter().getView(0, null, banner), 0, 0);
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(TestHost.idle(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // Only the ending is checked, so the host part of the link does not matter.
        assertTrue(next[0].getStringExtra("link_url").endsWith("/web/event.html"));

        banner.performItemClick(banner.getAdapter().getView(2, null, banner), 2, 2);
        assertTrue(TestHost.idle(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(ProductDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("activies_access", next[0].getStringExtra("access_entrance"));

        banner.performItemClick(banner.getAdapter().getView(1, null, banner), 1, 1);
        // The channel entry is pushed inside the home tab rather than started, so it is detected
        // by the stack size.
        assertTrue(TestHost.idle(() -> MainActivityGroup.viewStack.size() == 2));
        assertEquals("activies_access", MainActivityGroup.viewStack.peek().getStringExtra("access_entrance"));
        MainActivityGroup group = (MainActivityGroup) main.getLocalActivityManager().getActivity("home");
        ClassicActivity channel = (ClassicActivity) group.getLocalActivityManager().getActivity("tag2");
        // The channel's grid fills later, so its adapter is awaited before the test ends.
        assertTrue(TestHost.idle(() -> channel.mGv.getAdapter() != null && channel.mGv.getAdapter().getCount() > 0));
    }

    @Test
    public void theMessageBarShowsTheUnreadCount() throws Exception {
        // The count is written to the data1 preferences and the app relaunched, so the home reads
        // 3 when it is built.
        main.getSharedPreferences("data1", Context.MODE_PRIVATE).edit().putInt("newscount", 3).commit();
        main = StartUpTest.launch();
        List<String> shown = texts(home().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("3"));
    }

    @Test
    public void aLocationFixFillsTheCoordinatesAndTheCity() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.41);
        fix.setLongitude(115.52);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // The city is awaited because it is filled later; the coordinates are then checked against
        // the simulated location.
        assertTrue(TestHost.idle(() -> ConfigInfo.city != null));
        assertEquals(40.41, ConfigInfo.mLatitude, 1e-9);
        assertEquals(115.52, ConfigInfo.mLongtitude, 1e-9);
        assertNotNull(ConfigInfo.city);

        // once the home is destroyed a later fix no longer reaches it
        MainActivityGroup group = (MainActivityGroup) main.getLocalActivityManager().getActivity("home");
        group.getLocalActivityManager().destroyActivity("tag1", true);
        Location later = new Location(fix);
        later.setLatitude(41.5);
        later.setTime(fix.getTime() + 1000);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        // Latitude stays 40.41 rather than 41.5, so the coordinates are written through the home
        // that was destroyed and nothing else updates them.
        assertEquals(40.41, ConfigInfo.mLatitude, 1e-9);
    }
}
