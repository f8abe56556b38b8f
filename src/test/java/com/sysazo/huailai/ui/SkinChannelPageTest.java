/*
 * Runs the blue, note and winphone channel pages through one shared walk of folder channel 2; the
 * runs differ only in the page class, the skin set on ShadowAppStyle, and how back is given.
 * walkFolder counts rows with ClassicChannelPageTest's helpers, loads a next page by reporting an
 * idle scroll, and goes into child folders. It then returns through the given back action until
 * the page finishes. setUp clears TemplateActivity.secondTemplateStack, the static stack that
 * keeps folder levels, so one test's depth does not carry into the next.
 */
package com.sysazo.huailai.ui;

import static com.sysazo.huailai.ui.ClassicChannelPageTest.nextStarted;
import static com.sysazo.huailai.ui.ClassicChannelPageTest.rowTitle;
import static com.sysazo.huailai.ui.ClassicChannelPageTest.rows;
import static com.sysazo.huailai.ui.ClassicChannelPageTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.ShadowAppStyle;
import com.sysazo.huailai.TestHost;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The blue, note and winphone channel pages, started as HomeActivity.startTemplate starts them (its
 * extras are checked in SkinHomeTest), in a build with that skin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppStyle.class)
public class SkinChannelPageTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
        TemplateActivity.secondTemplateStack = null;
    }

    /**
     * Folder 2: next page below the first, its child 会员专享 from the child's first page, a content, back to the
     * folder's first page, its child 办公用品 to its next page, back to the folder's first page, back out.
     */
    private <T extends TemplateActivity> T walkFolder(String style, Class<T> skin, Consumer<T> back)
            throws Exception {
        ShadowAppStyle.style = style;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), skin).putExtra("page_level", true)
                .putExtra("title_name", "产品中心").putExtra("channel_id", 2)
                .putExtra("access_entrance", "second_template");
        // Only the note page is given header_position, as its home passes one (checked against
        // AD_BOTTOM_POSITION in SkinHomeTest); the ad layout checks depend on it.
        if (skin == ShortnoteActivity.class)
            intent.putExtra("header_position", 10);
        T page = Robolectric.buildActivity(skin, intent).setup().get();
        // The folder's first page has 9 rows; an idle scroll loads its next page, giving 11, with
        // 会员专享 at row 9, just past the first page.
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 9));
        page.onScrollStateChanged(page.mLv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 11));
        assertEquals("会员专享", rowTitle(page.mLv, 9));
        tapRow(page.mLv, 9);
        // The child folder's first page has one row, 商务礼盒, which opens content 207.
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 1));
        assertEquals("商务礼盒", rowTitle(page.mLv, 0));
        tapRow(page.mLv, 0);
        assertEquals(207, nextStarted().getIntExtra("content_id", 0));
        // Back returns to the folder's first page of 9 rows, not the two-page list that was left,
        // so 茶具系列 is at row 0 again.
        back.accept(page);
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 9));
        assertEquals("茶具系列", rowTitle(page.mLv, 0));
        // 办公用品 paged to its end: back gives the folder's first page again
        tapRow(page.mLv, 2);
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 9));
        // Here the next page adds only one row, 9 to 10.
        page.onScrollStateChanged(page.mLv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 10));
        back.accept(page);
        assertTrue(TestHost.idle(() -> rows(page.mLv) == 9));
        assertEquals("茶具系列", rowTitle(page.mLv, 0));
        // A back at the folder's top level finishes the page rather than reloading it.
        back.accept(page);
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void blueFolderChildAndBack() throws Exception {
        walkFolder("blue", CrystalBlueActivity.class, page -> page.findViewById(R.id.left_btn).performClick());
    }

    @Test
    public void noteFolderChildAndBack() throws Exception {
        ShortnoteActivity page = walkFolder("note", ShortnoteActivity.class,
                p -> p.findViewById(R.id.left_btn).performClick());
        // the note home asks for the ad under the list
        RelativeLayout.LayoutParams ad = (RelativeLayout.LayoutParams) page.adImg.getLayoutParams();
        // ALIGN_PARENT_BOTTOM is a rule without an anchor, so any non-zero value means it is set;
        // the list is then placed above the ad by the ad's id.
        assertNotEquals(0, ad.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(page.adImg.getId(), ((RelativeLayout.LayoutParams) page.mLv.getLayoutParams()).getRule(RelativeLayout.ABOVE));
    }

    @Test
    public void winphoneFolderChildAndBackKey() throws Exception {
        // The winphone page takes back as the hardware key through onKeyDown, while the other two
        // use the title bar's left button.
        walkFolder("winphone", WinphoneActivity.class,
                page -> page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
