/*
 * Tests AboutUsActivity. With nothing stored, it downloads the company info, shows it and stores
 * exactly one row. With a row written through store, it shows that row and each contact icon
 * starts a map, dial, mail chooser or browser intent. If the coordinate or website is missing, or
 * the phone is empty, a toast is shown and no intent is started. Each test starts from
 * TestHost.setUp and a fresh app cache.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.bean.AboutEntity;
import com.sysazo.huailai.db.DataControler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 关于我们: the stored row first, else get_about, stored for next time; the four contact icons. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Inserts one AboutEntity through DataControler. Geo, email and website are fixed, and only
     * introduction and telephone vary per test.
     */
    private static void store(String introduction, String telephone) {
        AboutEntity about = new AboutEntity();
        about.setIntroduction(introduction);
        about.setGeo("116.30,39.90");
        about.setTelephone(telephone);
        about.setEmail("info@example.com");
        about.setWebsite("www.example.com");
        new DataControler(RuntimeEnvironment.getApplication()).insertAbout(about);
    }

    @Test
    public void downloadsWhenNothingIsStoredAndStoresIt() throws Exception {
        final AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // In the download case, the introduction view appears only after the reply has been
        // handled, so the test waits for it.
        assertTrue(TestHost.idle(() -> a.findViewById(R.id.introduction) != null));
        assertTrue(text(a, R.id.introduction).startsWith("公司成立于2004年"));
        // The address field shows the raw geo string from the reply.
        assertEquals("115.52,40.41", text(a, R.id.company_addr_text));
        assertEquals("010-62345678", text(a, R.id.company_tel_text));
        // The download must leave exactly one stored row, holding the same telephone that the page
        // shows.
        List<AboutEntity> stored = new DataControler(a).getAboutUs();
        assertEquals(1, stored.size());
        assertEquals("010-62345678", stored.get(0).getTelephone());
    }

    @Test
    public void storedRowIsShownAndItsIconsOpenMapDialerMailAndBrowser() {
        // The row is stored before the activity is built, so the page shows it instead of
        // downloading.
        store("库中的简介", "010-8888 1234");
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("库中的简介", text(a, R.id.introduction));

        a.findViewById(R.id.addr_icon).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the stored geo string unchanged as the "location" extra.
        assertEquals("116.30,39.90", map.getStringExtra("location"));

        a.findViewById(R.id.tel_icon).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Spaces and hyphens are stripped from the number: "010-8888 1234" becomes
        // "tel:01088881234".
        assertEquals("tel:01088881234", dial.getDataString());

        a.findViewById(R.id.email_icon).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        a.findViewById(R.id.websit_icon).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com", web.getDataString());
    }

    @Test
    public void companyWithoutLocationOrWebsiteGetsTipsFromTheirIcons() throws Exception {
        // get_about answers without coordinate and website: the reply is edited before the page reads
        // it, which waits for the test to run the clock after onCreate alone
        final AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).create().get();
        // The downloaded reply is written to json/temp.js under TestHost.APP_DIR.
        File reply = new File(TestHost.APP_DIR, "json/temp.js");
        // Polls for up to 30 seconds until the file exists and ends with "}}", which the test
        // takes as a complete reply.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && !(reply.exists() && new String(Files.readAllBytes(reply.toPath()), StandardCharsets.UTF_8).endsWith("}}")); )
            Thread.sleep(50);
        String text = new String(Files.readAllBytes(reply.toPath()), StandardCharsets.UTF_8);
        // The first alternative removes "coordinate" with its trailing comma, and the second
        // removes "website" with its leading comma, so the JSON stays well formed.
        Files.write(reply.toPath(), text.replaceAll("\"coordinate\":\"[^\"]*\",|,\"website\":\"[^\"]*\"", "")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(TestHost.idle(() -> a.findViewById(R.id.introduction) != null));

        a.findViewById(R.id.addr_icon).performClick();
        assertEquals("没有可查看的位置信息", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.websit_icon).performClick();
        assertEquals("没有提供网址", ShadowToast.getTextOfLatestToast());
        // Neither icon may start an activity once its toast is shown.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefused() {
        // An empty telephone string, with every other field filled in.
        store("没有电话", "");
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        a.findViewById(R.id.tel_icon).performClick();
        assertEquals("没有提供联系电话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
