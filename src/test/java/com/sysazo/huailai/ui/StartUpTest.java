/*
 * Runs the launcher path against the local server: the splash saves the navigation and home data
 * as json files and starts MainActivity, whose tab shell hosts one ActivityGroup per tab. splash()
 * and launch() are package-visible statics, so other tests can reach the shell the same way. Tests
 * cover the tab labels, a failed first launch, a saved navigation with an error, tab icon
 * swapping, and the second tab's folder stack after switching away and back. page() reaches the
 * current TemplateActivity inside a tab's group.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.adapter.MainAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher fetches the navigation, the icons and the home data, then opens the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Runs the splash until it starts its next screen, and returns that screen's intent. */
    static Intent splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda keeps the first non-null one.
        // The idle result is not checked, so this returns null if nothing was started.
        TestHost.idle(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app's start up to its classic tab shell. */
    static MainActivity launch() throws Exception {
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void firstAndLaterLaunchesReachTheTabShell() throws Exception {
        MainActivity main = launch();
        assertTrue(new File(TestHost.APP_DIR, "json/navigation.js").exists());
        assertTrue(new File(TestHost.APP_DIR, "json/home.js").exists());
        List<String> labels = new ArrayList<>();
        for (TextView label : TestHost.views(main.getWindow().getDecorView(), TextView.class))
            labels.add(label.getText().toString());
        assertTrue(labels.toString(), labels.containsAll(List.of("首页", "企业新闻", "产品中心", "图片展示", "更多")));
        // The home tab is a MainActivityGroup held by the shell's LocalActivityManager under the
        // id home.
        assertTrue(main.getLocalActivityManager().getActivity("home") instanceof MainActivityGroup);

        // the next start fetches the navigation again and stores the device id where the poll reads it
        main.finish();
        // Removing imei first means the check below sees a value written by the second launch, not
        // one left by the first.
        main.getSharedPreferences("data1", Context.MODE_PRIVATE).edit().remove("imei").commit();
        launch();
        assertEquals(TestHost.DEVICE_ID, main.getSharedPreferences("data1", Context.MODE_PRIVATE).getString("imei", null));
    }

    @Test
    public void aFailedFirstLaunchStaysAFirstLaunch() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash only shows the failure toast. Restoring the network
        // then lets a normal launch write navigation.js, so the failed run did not count as the
        // first launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash();
        assertEquals("网络连接失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        launch();
        assertTrue(new File(TestHost.APP_DIR, "json/navigation.js").exists());
    }

    @Test
    public void aSavedNavigationWithoutChannelsShowsTheFailureTip() throws Exception {
        // onCreate alone: the download's answer then waits for the test to run the clock
        Robolectric.buildActivity(SplashActivity.class).create();
        // the server answered with an error, saved as navigation.js before the splash reads it
        File navigation = new File(TestHost.APP_DIR, "json/navigation.js");
        // The file appears without the main looper running, so the test polls real time, up to 30
        // s in 50 ms steps. It overwrites the file before the splash reads it.
        for (long end = System.currentTimeMillis() + 30_000; !navigation.exists() && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        // An error object with code 1 and no channels is what makes the splash show 数据下载失败.
        Files.write(navigation.toPath(), "{\"code\":1,\"msg\":\"服务器忙\"}".getBytes(StandardCharsets.UTF_8));
        assertTrue(TestHost.idle(() -> "数据下载失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theCurrentTabShowsItsHoverIcon() throws Exception {
        MainActivity main = launch();
        // The test keeps the array itself, so later tab switches show up as different bitmap
        // objects in slots 0 and 1.
        Bitmap[] icons = ((MainAdapter) main.getTabelAdapter()).getBarIcon();
        Bitmap homeSelected = icons[0];
        Bitmap newsNormal = icons[1];
        main.switchActivity(1);
        // the tab's page downloads to json/temp.js: it finishes here, not in the next test
        assertTrue(TestHost.idle(() -> page(main, "first_template").mParser != null));
        // After switching to tab 1, both the home slot and the news slot hold other bitmaps than
        // before.
        assertNotSame(homeSelected, icons[0]);
        assertNotSame(newsNormal, icons[1]);
        main.switchActivity(0);
        // Back on tab 0 the very same bitmap object is in slot 0 again, not a new one.
        assertSame(homeSelected, icons[0]);
        assertFalse(main.getLocalActivityManager().getCurrentActivity() instanceof TemplateFirstActivityGroup);
    }

    @Test
    public void backAfterATabSwitchReturnsOneLevel() throws Exception {
        TemplateActivity.secondTemplateStack = null;
        MainActivity main = launch();
        // each step waits for its page: all of them download to json/temp.js
        main.switchActivity(2);
        // The folder tab shows 9 rows on its first page; tapping row 0 pushes a level, making the
        // stack size 2, and the child's items show in the grid.
        assertTrue(TestHost.idle(() -> ClassicChannelPageTest.rows(page(main, "second_template").mLv) == 9));
        TemplateActivity folder = page(main, "second_template");
        folder.mLv.performItemClick(null, 0, 0);
        assertEquals(2, TemplateActivity.getSecondTemplateStack().size());
        assertTrue(TestHost.idle(() -> folder.mGv.getAdapter() != null));

        main.switchActivity(3);
        assertTrue(TestHost.idle(() -> page(main, "third_template").mParser != null));
        main.switchActivity(2);
        // After leaving for tab 3 and coming back, one pop gives a new folder page with 9 rows,
        // and the stack drops to 1.
        TemplateSecondActivityGroup.sendBackPopIntent();
        assertTrue(TestHost.idle(() -> page(main, "second_template") != folder
                && ClassicChannelPageTest.rows(page(main, "second_template").mLv) == 9));
        assertEquals(1, TemplateActivity.getSecondTemplateStack().size());
        // the third tab, shown again, takes each of its broadcasts once
        main.switchActivity(3);
        // Showing tab 3 a second time must leave exactly one receiver for its pop-back action, not
        // one per showing.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(TemplateThirdActivityGroup.THIRD_TEMPLATE_POP_BACK_ACTION)).size());
    }

    /** The current page of the tab's group. */
    private static TemplateActivity page(MainActivity main, String tab) {
        // Each tab id names an ActivityGroup, and the group's own manager holds the tab's current
        // page.
        return (TemplateActivity) ((ActivityGroup) main.getLocalActivityManager().getActivity(tab))
                .getLocalActivityManager().getCurrentActivity();
    }
}
