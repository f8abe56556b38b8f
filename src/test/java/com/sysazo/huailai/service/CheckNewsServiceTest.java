/*
 * Drives CheckNewsService through Robolectric. One test stores an imei in the "data1" preferences,
 * starts the service, and waits until the polled unread count is stored under "newscount". It then
 * checks that MoreActivity's news_count badge shows that count. The other test checks that the
 * service's Timer thread ends once the service is destroyed.
 */
package com.sysazo.huailai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.ui.MoreActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The unread poll: the imei the splash stored, push&pushNumber=true, newscount for the badge. */
@RunWith(RobolectricTestRunner.class)
public class CheckNewsServiceTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void pollStoresTheServersUnreadCountForTheBadge() throws Exception {
        final SharedPreferences data1 = RuntimeEnvironment.getApplication().getSharedPreferences("data1", 0);
        data1.edit().putString("imei", "more9-news-poll").commit();
        Robolectric.buildService(CheckNewsService.class).create().startCommand(0, 1);
        assertTrue(CheckNewsService.isRunning);
        // TestHost.idle repeatedly checks the condition; the test server is expected to answer 3
        // for this imei.
        assertTrue(TestHost.idle(() -> data1.getInt("newscount", 0) == 3));

        // The activity is built after the count is stored, so it reads the badge value from the
        // same preferences.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("3", ((TextView) more.findViewById(R.id.news_count)).getText().toString());
    }

    @Test
    public void destroyedServiceStopsItsTimer() throws Exception {
        // Threads alive before create are recorded, so the set difference leaves only threads that
        // create started.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ServiceController<CheckNewsService> service = Robolectric.buildService(CheckNewsService.class).create();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // Keeps threads named with java.util.Timer's default "Timer" prefix; exactly one must
        // remain.
        timers.removeIf(t -> !t.getName().startsWith("Timer"));
        assertEquals(1, timers.size());
        service.destroy();
        Thread timer = timers.iterator().next();
        // Waits up to 5 seconds for the timer thread to end after destroy; if it is still alive,
        // the assertion fails.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }
}
