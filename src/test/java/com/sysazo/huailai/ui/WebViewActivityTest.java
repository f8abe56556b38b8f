/*
 * Runs WebViewActivity under Robolectric with a link_url extra and checks three things in order:
 * the WebView first loads that address, its WebViewClient takes a followed link and loads it in
 * the same WebView, and BACK calls goBack on the WebView only while its history can still go back.
 * Robolectric's ShadowWebView records the loaded URL, the goBack count and a history list that the
 * test fills itself, so the order of steps below matters.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page: shows link_url, keeps links inside, BACK steps back through its history first. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void showsLinkUrlAndBackGoesBackInHistoryFirst() {
        // Cuts a trailing "/interface.action?" off host_url to get the site root; for example
        // "X/interface.action?" becomes "X". The dot in the pattern matches any character, and a
        // host_url without that ending is left unchanged.
        String host = RuntimeEnvironment.getApplication().getString(R.string.host_url).replaceFirst("/interface.action\\?$", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("link_url", host + "/web/event.html");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(host + "/web/event.html", shadow.getLastLoadedUrl());

        // a link on the page stays in the WebView
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, host + "/web/partner.html"));
        assertEquals(host + "/web/partner.html", shadow.getLastLoadedUrl());
        // the shadow keeps no history of its own: record the two pages the WebView visited
        shadow.pushEntryToHistory(host + "/web/event.html");
        shadow.pushEntryToHistory(host + "/web/partner.html");

        // True means the activity consumed the key; the count then shows it was spent on exactly
        // one goBack.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        // back at the first page: BACK is the activity's own again
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After that goBack the shadow's history holds one entry, so this press is not sent to the
        // WebView and the count stays at 1.
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
