/*
 * Tests ProductDetailActivity under Robolectric against the local server at HOST, opening it in
 * two ways: as a list row does, with a content id, or as an activity link does, reading the saved
 * activities.js. Helpers take the body layout from the title's grandparent, collect its visible
 * children of one type, search the decor tree for the GridView bar, and read or tap its cells.
 * Each test then checks labels, icons and the intent a tap starts. setUp resets the
 * DetailStyleInfo statics before each test because several tests change them and later tests
 * expect 18, black and white.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.ShadowAppStyle;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.net.HttpHandler;
import com.sysazo.huailai.util.DetailStyleInfo;
import com.sysazo.huailai.util.Tools;
import com.sysazo.huailai.wxapi.WXEntryActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Content detail: by id from the list, or an activity's content from activities.js. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    /**
     * Base URL used by the downloaded pages; web links and picture URLs in activities.js begin
     * with it, so saveActivity9 can point them at another address by plain text replacement.
     */
    private static final String HOST = "http://127.0.0.1:18765";
    private static final String TITLE = "公司成立二十周年庆典";
    /**
     * File names are appended directly, so this path has to end in a slash.
     */
    private static final String JSON = TestHost.APP_DIR + "/json/";

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
        // With these defaults the normal button brings the title to 18 and the time to 14, which
        // the resize test relies on.
        DetailStyleInfo.textSize = 18;
        DetailStyleInfo.textColor = Color.BLACK;
        DetailStyleInfo.backgroudColor = Color.WHITE;
    }

    /** As ClassicActivity's content row click starts it. */
    private ProductDetailActivity openFromList(int contentId, String title) throws Exception {
        // title_name is passed as a list row passes it, but the shown title comes from the
        // content: openActivity passes a different title_name and still sees TITLE.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("content_id", contentId);
        i.putExtra("access_entrance", "LIST_ACCESS");
        i.putExtra("title_name", title);
        final ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        // setup() returns before the content arrives, and the title is filled only after that, so
        // waiting for non-empty title text is what makes the returned page ready to check.
        assertTrue(TestHost.idle(() -> ((TextView) a.findViewById(R.id.news_title)).length() > 0));
        return a;
    }

    /** As HomeView does for activity 9: get_activites saved as json/activities.js (with edits). */
    private void saveActivity9(String... replace) throws Exception {
        // The file is fetched through HttpHandler and then edited in place, so the page reads the
        // edited text when it opens.
        File file = new File(JSON + "activities.js");
        new HttpHandler(file.getPath()).httpConnection(HOST + "/interface.action?method=get_activites&ver=1.0&uid=1&activites_id=9");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // replace holds pairs, so its length must be even: replace[0] becomes replace[1],
        // replace[2] becomes replace[3]. Each pair changes every occurrence in the whole text.
        for (int k = 0; k < replace.length; k += 2)
            text = text.replace(replace[k], replace[k + 1]);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** As HomeView.forward starts it for an activity that links to content. */
    private ProductDetailActivity openActivity() {
        // There is no content_id here; with activies_access the page reads its content from the
        // saved activities.js, so saveActivity9 must run first. Unlike openFromList, this does not
        // wait for the title.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("page_level", false);
        i.putExtra("title_name", "二十周年庆典");
        i.putExtra("access_entrance", "activies_access");
        return Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
    }

    private static LinearLayout body(ProductDetailActivity a) {
        // The same layout's parent is the ScrollView whose background the style test checks.
        return (LinearLayout) a.findViewById(R.id.news_title).getParent().getParent();
    }

    private static List<View> children(ViewGroup g, Class<?> type) {
        // Only VISIBLE children count, so hidden views in the body are left out of the paragraph,
        // picture and link checks.
        List<View> out = new ArrayList<>();
        for (int k = 0; k < g.getChildCount(); k++)
            if (type.isInstance(g.getChildAt(k)) && g.getChildAt(k).getVisibility() == View.VISIBLE)
                out.add(g.getChildAt(k));
        return out;
    }

    private static GridView bar(View v) {
        // Depth-first search that returns the first GridView found, or null; a subtree that
        // contains one is searched twice, once to test and once to return.
        if (v instanceof GridView)
            return (GridView) v;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
                if (bar(((ViewGroup) v).getChildAt(k)) != null)
                    return bar(((ViewGroup) v).getChildAt(k));
        return null;
    }

    private static String cells(ProductDetailActivity a) {
        // Each cell's view is built from the adapter rather than read from laid-out children, and
        // the labels are joined with single spaces, for example 电话 地图 分享 评论 for four cells.
        GridView g = bar(a.getWindow().getDecorView());
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < g.getAdapter().getCount(); k++)
            sb.append(((TextView) g.getAdapter().getView(k, null, g).findViewById(R.id.text_view)).getText()).append(' ');
        return sb.toString().trim();
    }

    private static int icon(ProductDetailActivity a, int cell) {
        GridView g = bar(a.getWindow().getDecorView());
        ImageView iv = g.getAdapter().getView(cell, null, g).findViewById(R.id.icon);
        // getCreatedFromResId gives the drawable resource behind the cell's icon, which is
        // compared with R.drawable ids.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private static Intent tapCell(ProductDetailActivity a, int cell) {
        GridView g = bar(a.getWindow().getDecorView());
        ListAdapter ad = g.getAdapter();
        // The adapter's view, its position and its id go to the bar's item listener. The started
        // intent is then popped, so each tap sees only its own intent, and a tap that starts
        // nothing gives null.
        g.performItemClick(ad.getView(cell, null, g), cell, cell);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The resource the picture shows, or -1 for a downloaded bitmap. */
    private static int picture(ImageView iv) {
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contentByIdShowsTitleTimeParagraphsPicturesAndBar() throws Exception {
        // Content 101 has a phone, a location and two pictures, so all four bar cells appear.
        ProductDetailActivity a = openFromList(101, TITLE);
        assertEquals(TITLE, ((TextView) a.findViewById(R.id.news_title)).getText().toString());
        assertEquals("2024-09-18 10:00", ((TextView) a.findViewById(R.id.news_time)).getText().toString());
        StringBuilder words = new StringBuilder();
        for (View v : children(body(a), TextView.class))
            words.append(((TextView) v).getText());
        assertTrue(words.toString(), words.toString().contains("九月十八日，公司在总部园区举行成立二十周年庆典。")
                && words.toString().contains("晚间的文艺汇演由员工自编自演。"));
        List<View> pictures = children(body(a), ImageView.class);
        assertEquals(2, pictures.size());
        // The pictures are downloaded in the background, so the test waits until both drawables
        // are bitmaps (-1) rather than a resource.
        assertTrue(TestHost.idle(() -> picture((ImageView) pictures.get(0)) == -1 && picture((ImageView) pictures.get(1)) == -1));
        // The first picture is cached as image/p101a, the same path the share cell later passes as
        // filePath.
        assertTrue(new File(TestHost.APP_DIR, "image/p101a").isFile());
        assertEquals("电话 地图 分享 评论", cells(a));
        assertEquals(R.drawable.call, icon(a, 0));
        assertEquals(R.drawable.comment, icon(a, 3));
    }

    @Test
    public void barDialsMapsSharesAndOpensComments() throws Exception {
        ProductDetailActivity a = openFromList(101, TITLE);
        // Cells run in order: dial, map, share, comments.
        Intent dial = tapCell(a, 0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the digits are dialled: activity 9's number appears as 010-62345678 in
        // activities.js and is dialled as tel:01062345678.
        assertEquals("tel:01062345678", dial.getDataString());
        Intent map = tapCell(a, 1);
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("115.52,40.41", map.getStringExtra("location"));
        assertEquals(TITLE, map.getStringExtra("title_name"));
        Intent share = tapCell(a, 2);
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(TITLE, share.getStringExtra("shareTitle"));
        // shareContent is the paragraph 晚间的文艺汇演由员工自编自演。, not the opening paragraph 九月十八日….
        assertEquals("晚间的文艺汇演由员工自编自演。", share.getStringExtra("shareContent"));
        assertEquals(Tools.getRoot(a) + "image/p101a", share.getStringExtra("filePath"));
        Intent comments = tapCell(a, 3);
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra("content_id", 0));
    }

    @Test
    public void contentWithPhoneOnlyHasThreeCellsAndNoPicture() throws Exception {
        // Content 102 has a phone but no location and no pictures, so the map cell drops out.
        // Share moves to index 1 and sends no filePath.
        ProductDetailActivity a = openFromList(102, "公司获得质量管理体系认证");
        assertEquals("电话 分享 评论", cells(a));
        assertEquals("tel:01062345679", tapCell(a, 0).getDataString());
        assertNull(tapCell(a, 1).getStringExtra("filePath"));
    }

    @Test
    public void linksOpenTheChannelTheOtherContentAndTheWebPage() throws Exception {
        ProductDetailActivity a = openFromList(101, TITLE);
        List<String> names = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        for (View v : children(body(a), TextView.class))
            if (((TextView) v).getCurrentTextColor() == Color.BLUE) {
                names.add(((TextView) v).getText().toString());
                v.performClick();
                started.add(shadowOf(a).getNextStartedActivity());
            }
        assertEquals("[图片展示, 公司获得质量管理体系认证, 访问合作伙伴网站]", names.toString());
        Intent channel = started.get(0);
        assertEquals(ClassicActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(3, channel.getIntExtra("channel_id", 0));
        // A channel link opens ClassicActivity at page level, with the link's text as its title.
        assertTrue(channel.getBooleanExtra("page_level", false));
        assertEquals("图片展示", channel.getStringExtra("title_name"));
        Intent content = started.get(1);
        assertEquals(ProductDetailActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(102, content.getIntExtra("content_id", 0));
        // A content link opens another detail page by id, with the same LIST_ACCESS entrance a
        // list row uses.
        assertEquals("LIST_ACCESS", content.getStringExtra("access_entrance"));
        Intent web = started.get(2);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // An http link opens with ACTION_VIEW on the full URL.
        assertEquals(HOST + "/web/partner.html", web.getDataString());
    }

    @Test
    public void textButtonsResizeTitleAndTimeFromTheSizeSetInMoreAndKeepTheBody() throws Exception {
        // With textSize 26 the title starts at 26 and the time at 22, four less. smaller and
        // bigger move both by 1 (25/21, then 27/23). normal goes back to 18/14 and ignores the 26
        // set here.
        DetailStyleInfo.textSize = 26;
        ProductDetailActivity a = openFromList(101, TITLE);
        TextView title = a.findViewById(R.id.news_title);
        TextView time = a.findViewById(R.id.news_time);
        assertEquals(26f, title.getTextSize(), 0.01);
        assertEquals(22f, time.getTextSize(), 0.01);
        int before = body(a).getChildCount();
        a.findViewById(R.id.smaller).performClick();
        assertEquals(25f, title.getTextSize(), 0.01);
        assertEquals(21f, time.getTextSize(), 0.01);
        a.findViewById(R.id.bigger).performClick();
        a.findViewById(R.id.bigger).performClick();
        assertEquals(27f, title.getTextSize(), 0.01);
        assertEquals(23f, time.getTextSize(), 0.01);
        a.findViewById(R.id.normal).performClick();
        assertEquals(18f, title.getTextSize(), 0.01);
        assertEquals(14f, time.getTextSize(), 0.01);
        // Resizing changes only the title and time; the body keeps the same children, including
        // both pictures.
        assertEquals(before, body(a).getChildCount());
        assertEquals(2, children(body(a), ImageView.class).size());
    }

    @Test
    public void detailStyleInfoSetsBodySizeColourAndClassicBackground() throws Exception {
        // The body paragraph ends up four below textSize (24 gives 20). The colour is used as set,
        // and the background goes on the ScrollView around the body.
        DetailStyleInfo.textSize = 24;
        DetailStyleInfo.textColor = Color.RED;
        DetailStyleInfo.backgroudColor = Color.YELLOW;
        ProductDetailActivity a = openFromList(102, "公司获得质量管理体系认证");
        TextView paragraph = null;
        for (View v : children(body(a), TextView.class))
            if (((TextView) v).getText().toString().startsWith("认证审核组"))
                paragraph = (TextView) v;
        assertEquals(20f, paragraph.getTextSize(), 0.01);
        assertEquals(Color.RED, paragraph.getCurrentTextColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) ((ScrollView) body(a).getParent()).getBackground()).getColor());
    }

    @Test
    public void activityContentHasItsPhoneMapAndSharePicture() throws Exception {
        // Activity 9 links to content 101, so the bar cells and their intents match the by-id
        // case.
        saveActivity9();
        ProductDetailActivity a = openActivity();
        assertEquals(TITLE, ((TextView) a.findViewById(R.id.news_title)).getText().toString());
        assertEquals("电话 地图 分享 评论", cells(a));
        assertEquals("tel:01062345678", tapCell(a, 0).getDataString());
        assertEquals("115.52,40.41", tapCell(a, 1).getStringExtra("location"));
        assertEquals(Tools.getRoot(a) + "image/p101a", tapCell(a, 2).getStringExtra("filePath"));
        assertEquals(101, tapCell(a, 3).getIntExtra("content_id", 0));
    }

    @Test
    public void secureWebLinkOpensAsItIs() throws Exception {
        // The partner link becomes an https address, and the tap must open it unchanged.
        saveActivity9(HOST + "/web/partner.html", "https://example.com/partner.html");
        ProductDetailActivity a = openActivity();
        for (View v : children(body(a), TextView.class))
            if ("访问合作伙伴网站".equals(((TextView) v).getText().toString()))
                v.performClick();
        assertEquals("https://example.com/partner.html", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void numberWithoutDigitsIsRefused() throws Exception {
        // With the number replaced by text there are no digits left: the phone cell still shows,
        // but a tap starts nothing and shows a toast.
        saveActivity9("010-62345678", "请拨总机");
        ProductDetailActivity a = openActivity();
        assertEquals("电话 地图 分享 评论", cells(a));
        assertNull(tapCell(a, 0));
        assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureShowsThePlaceholderWhileLoadingAndTheFailureImageWhenItFails() throws Exception {
        // The second picture comes from a server that answers nothing until it hangs up.
        try (ServerSocket slow = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // Only the second picture's URL points at the socket; the first still loads from HOST.
            saveActivity9(HOST + "/img/p101b.png", "http://127.0.0.1:" + slow.getLocalPort() + "/img/p101z.png");
            ProductDetailActivity a = openActivity();
            ImageView second = (ImageView) children(body(a), ImageView.class).get(1);
            // accept waits at most 10 seconds for the page's request, so the test fails instead of
            // hanging if no request comes.
            slow.setSoTimeout(10000);
            Socket call = slow.accept();
            // Running the main looper while the connection stays open lets the placeholder be
            // drawn before any answer.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.drawable.details_downloading, picture(second));
            // Closing the accepted socket and the server ends the download with nothing, after
            // which the failure image must appear.
            call.close();
            slow.close();
            assertTrue(TestHost.idle(() -> picture(second) == R.drawable.home_loaded_failure));
        }
    }

    @Test
    @Config(shadows = ShadowAppStyle.class)
    public void blueSkinBarKeepsTheCrystalIcons() throws Exception {
        // The blue skin keeps the same four cells but uses the crystal icon set.
        ShadowAppStyle.style = "blue";
        ProductDetailActivity a = openFromList(101, TITLE);
        assertEquals("电话 地图 分享 评论", cells(a));
        assertEquals(R.drawable.crystal_call, icon(a, 0));
        assertEquals(R.drawable.crystal_map, icon(a, 1));
        assertEquals(R.drawable.crystal_share, icon(a, 2));
        assertEquals(R.drawable.crystal_comment, icon(a, 3));
    }
}
