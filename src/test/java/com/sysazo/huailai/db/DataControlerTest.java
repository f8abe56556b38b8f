/*
 * Robolectric tests of DataControler against the real SQLite file. The first test stores an about
 * row and two pushes and reads them back, once through a separate read-only connection. The second
 * starts from a database created at schema version 2 and checks that channels are inserted and
 * then found by parent id. Each test begins with TestHost.setUp, which gives a fresh connection
 * and a wiped data dir.
 */
package com.sysazo.huailai.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.huailai.bean.AboutEntity;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.PushInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about cache and the push history go through DBDao into mobileenterprise.db. */
@RunWith(RobolectricTestRunner.class)
public class DataControlerTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void aboutRowIsCommittedAndPushesReadBackInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        DataControler controler = new DataControler(app);
        AboutEntity about = new AboutEntity();
        // A single quote and non-ASCII text, both of which must come back unchanged.
        about.setIntroduction("O'Neil 公司");
        about.setGeo("116.3,39.9");
        about.setTelephone("010-1");
        about.setEmail("a@b.c");
        about.setWebsite("www.example.com");
        controler.insertAbout(about);
        // Inserted in this order; getPushInfo below must return them in the same order.
        for (String title : new String[] { "first", "second" }) {
            PushInfo push = new PushInfo();
            push.setTitle(title);
            push.setContent(title + " body");
            controler.insertPush(push);
        }

        // Another connection sees only committed rows.
        SQLiteDatabase other = SQLiteDatabase.openDatabase(app.getDatabasePath("mobileenterprise.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = other.rawQuery("SELECT introduction FROM about_store", null);
        c.moveToFirst();
        // One insertAbout call gives exactly one row in about_store.
        assertEquals(1, c.getCount());
        assertEquals("O'Neil 公司", c.getString(0));
        c.close();
        other.close();

        // Read back through the controller, the geo and website fields must also match what was
        // stored.
        List<AboutEntity> abouts = controler.getAboutUs();
        assertEquals(1, abouts.size());
        assertEquals("116.3,39.9", abouts.get(0).getGeo());
        assertEquals("www.example.com", abouts.get(0).getWebsite());
        List<PushInfo> pushes = controler.getPushInfo();
        assertEquals(2, pushes.size());
        assertEquals("first", pushes.get(0).getTitle());
        assertEquals("second body", pushes.get(1).getContent());
    }

    @Test
    public void channelsAreFoundUnderTheirParentAfterAnUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        // a database left by the app's previous version
        new DBHelper(app, "mobileenterprise.db", null, 2).getWritableDatabase().close();
        DataControler controler = new DataControler(app);
        ChannelEntity channel = new ChannelEntity();
        channel.setParentChannelId(7);
        channel.setChannelId(12);
        channel.setName("企业新闻");
        // insert takes a list and reports success as a boolean.
        assertTrue(controler.insert(Arrays.asList(channel)));

        // Looked up by the parent id 7, not by the channel's own id 12.
        List<ChannelEntity> children = controler.getChannelList(7);
        assertEquals(1, children.size());
        assertEquals(12, children.get(0).getChannelId());
        assertEquals("企业新闻", children.get(0).getName());
        // Read through the shared DBDao connection: the yxt_setting row must exist afterwards with
        // message_set equal to 1.
        Cursor c = DBDao.getInstance(app).queryData("SELECT message_set FROM yxt_setting", null);
        c.moveToFirst();
        assertEquals("1", c.getString(0));
        c.close();
    }
}
