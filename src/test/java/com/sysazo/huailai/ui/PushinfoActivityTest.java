/*
 * Checks PushinfoActivity's message list against the local server, setting a different device id
 * per test on the shadow TelephonyManager. One test waits for the list, checks that three messages
 * were stored through DataControler and shown with the newest first, then opens row 0 in
 * PushinfoDetailActivity from the intent the list started. The other test first takes that
 * device's messages straight from the server, so the activity finds nothing, and expects the empty
 * toast with no adapter.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.db.DataControler;
import com.sysazo.huailai.util.Tools;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 消息: push with the device id, each new message stored, all shown newest first; one message opened. */
@RunWith(RobolectricTestRunner.class)
public class PushinfoActivityTest {
    private MobileEnterpriseApp app;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = (MobileEnterpriseApp) RuntimeEnvironment.getApplication();
        app.mkCache();
    }

    private void deviceId(String imei) {
        // The activity is given this id when it asks the telephony service, so it picks which imei
        // the push request carries.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void newMessagesAreStoredAndShownNewestFirstAndARowOpensIt() throws Exception {
        deviceId("more9-push-list");
        PushinfoActivity a = Robolectric.buildActivity(PushinfoActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.tlist);
        // The adapter is set only once the push answer is handled, so its appearance marks the end
        // of loading.
        assertTrue(TestHost.idle(() -> list.getAdapter() != null));
        assertEquals(3, new DataControler(app).getPushInfo().size());
        assertEquals(3, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("服务通知", first.getText().toString());

        // A null view is enough; the click is identified by position 0 and id 0.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PushinfoDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail page is built from the very intent the row click started, so its extras carry
        // the chosen message.
        PushinfoDetailActivity detail = Robolectric.buildActivity(PushinfoDetailActivity.class, open).setup().get();
        assertEquals("服务通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("客服热线服务时间调整为每天八点至二十点。",
                ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void nothingStoredShowsNoContent() throws Exception {
        // This device had its messages delivered before, to an install whose data is gone.
        try (InputStream in = new URL(Tools.getHostUrl(app) + "method=push&imei=more9-push-none").openStream()) {
            in.readAllBytes();
        }
        // The direct request above already took this device's messages, and nothing is stored
        // locally, so the activity's own request finds nothing to show.
        deviceId("more9-push-none");
        PushinfoActivity a = Robolectric.buildActivity(PushinfoActivity.class).setup().get();
        assertTrue(TestHost.idle(() -> "没有内容".equals(ShadowToast.getTextOfLatestToast())));
        // In the empty case no adapter is set at all, not just an empty one.
        assertNull(((ListView) a.findViewById(R.id.tlist)).getAdapter());
    }
}
