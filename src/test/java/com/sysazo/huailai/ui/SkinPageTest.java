package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.ShadowAppStyle;
import com.sysazo.huailai.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each skin's channel page as a home tile opens it (the extras of HomeActivity.startTemplate,
 * which SkinHomeTest checks), in a build with that skin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppStyle.class)
public class SkinPageTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache(); // as the splash does
        TemplateActivity.firstTemplateStack = null;
        TemplateActivity.secondTemplateStack = null;
        TemplateActivity.thirdTemplateStack = null;
    }

    private static <T extends TemplateActivity> T open(String style, Class<T> page, String name, int channel,
            String entrance) throws Exception {
        ShadowAppStyle.style = style;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("page_level", true)
                .putExtra("title_name", name).putExtra("channel_id", channel).putExtra("access_entrance", entrance);
        if (page == ShortnoteActivity.class)
            i.putExtra("header_position", 10);
        T p = Robolectric.buildActivity(page, i).setup().get();
        assertTrue(TestHost.idle(() -> p.mLv.getAdapter() != null && p.mLv.getAdapter().getCount() > 0));
        return p;
    }

    /** The title shown on the row at position in the page's list. */
    private static String row(TemplateActivity page, int position) {
        ListAdapter a = page.mLv.getAdapter();
        return ((TextView) a.getView(position, null, page.mLv).findViewById(R.id.desc_title)).getText().toString();
    }

    @Test
    public void blueTileOpensTheChannelsContentsInTheCrystalPage() throws Exception {
        CrystalBlueActivity page = open("blue", CrystalBlueActivity.class, "企业新闻", 1, "first_template");
        assertEquals("企业新闻", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals("公司成立二十周年庆典", row(page, 0));
    }

    @Test
    public void noteTileOpensTheChannelWithItsAdUnderTheList() throws Exception {
        ShortnoteActivity page = open("note", ShortnoteActivity.class, "企业新闻", 1, "first_template");
        assertEquals("公司成立二十周年庆典", row(page, 0));
        RelativeLayout.LayoutParams ad = (RelativeLayout.LayoutParams) page.adImg.getLayoutParams();
        RelativeLayout.LayoutParams list = (RelativeLayout.LayoutParams) page.mLv.getLayoutParams();
        assertNotEquals(0, ad.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(page.adImg.getId(), list.getRule(RelativeLayout.ABOVE));
    }

    @Test
    public void winphoneTileOpensTheFoldersChannelsInTheWinphonePage() throws Exception {
        WinphoneActivity page = open("winphone", WinphoneActivity.class, "产品中心", 2, "second_template");
        assertEquals("产品中心", ((TextView) page.findViewById(R.id.winph_title)).getText().toString());
        assertEquals("茶具系列", row(page, 0));
    }
}
