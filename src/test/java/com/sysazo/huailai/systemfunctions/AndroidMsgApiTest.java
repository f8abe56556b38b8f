package com.sysazo.huailai.systemfunctions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidMsgApiTest {

    /** A mail app takes text; an email share with no pictures must reach it. */
    @Test
    public void emailWithoutPicturesReachesAMailApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // activity, so an intent that misses the filter fails the test.
        shadowOf(app).checkActivities(true);
        new AndroidMsgApi(app).shareToEmail("subject", "text", null);
        // Takes the intent that shareToEmail started; its EXTRA_TEXT must be the body passed in.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
