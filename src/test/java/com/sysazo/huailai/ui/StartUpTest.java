package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysazo.huailai.TestHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher fetches the navigation, the icons and the home data, then opens the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void firstLaunchReachesTheTabShell() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(TestHost.idle(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(TestHost.APP_DIR, "json/navigation.js").exists());
        assertTrue(new File(TestHost.APP_DIR, "json/home.js").exists());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        assertNotNull(main.getLocalActivityManager().getActivity("home"));
    }
}
