/*
 * Opens CommentListActivity through open, which passes the id as the content_id extra, and checks
 * what it shows for content 101 (two comments) and 102 (none), where its write button leads and
 * how its retry text recovers. Views are found by walking the decor tree with find, and list rows
 * are rendered straight from the adapter by row. Tests that expect a working download call mkCache
 * first; retryDownloadsAgain opens before calling it, so only its retry can succeed.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comments on a content item, as the detail screen's 评论 cell opens them. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /**
     * Calls the app's mkCache; the retry test shows that a download cannot be written before this
     * has run.
     */
    private static void mkCache() {
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
    }

    static CommentListActivity open(int contentId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        i.putExtra("content_id", contentId);
        // setup() runs create, start and resume before the activity is handed back.
        return Robolectric.buildActivity(CommentListActivity.class, i).setup().get();
    }

    /** The first view under v that is a T and, for a TextView, shows text (any text when null). */
    static <T extends View> T find(View v, Class<T> type, String text) {
        // Pre-order and depth-first: v itself is checked before its children. A non-null text only
        // works when T is TextView or a subclass, because the match casts v to TextView.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                T found = find(((ViewGroup) v).getChildAt(k), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static ListView list(CommentListActivity a) {
        return find(a.getWindow().getDecorView(), ListView.class, null);
    }

    /** "time | word" of the row at position. */
    static String row(ListView lv, int position) {
        // A null convertView makes the adapter build a fresh row, so the result does not depend on
        // what the ListView has laid out.
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(R.id.time)).getText() + " | " + ((TextView) row.findViewById(R.id.comment_text)).getText();
    }

    @Test
    public void commentsShowWithTheirTimes() throws Exception {
        mkCache();
        CommentListActivity a = open(101);
        // TestHost.idle must return true for the condition that the adapter exists and holds both
        // comments.
        assertTrue(TestHost.idle(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 2));
        // For content 101 the 20:45 comment comes before the 12:10 one, so rows run newest first.
        assertEquals("2024-09-18 20:45 | 文艺汇演太精彩了。", row(list(a), 0));
        assertEquals("2024-09-18 12:10 | 祝公司越办越好！", row(list(a), 1));
    }

    @Test
    public void noCommentsShowsTheNotice() throws Exception {
        mkCache();
        CommentListActivity a = open(102);
        assertTrue(TestHost.idle(() -> "没有评论内容".equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, an empty-list text must be somewhere in the window.
        assertNotNull(find(a.getWindow().getDecorView(), TextView.class, "暂无评论"));
    }

    @Test
    public void writeCommentOpensTheEditorForThisContent() throws Exception {
        mkCache();
        CommentListActivity a = open(101);
        a.findViewById(R.id.right_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 differs from 101, so this proves the id was passed on and not defaulted.
        assertEquals(101, next.getIntExtra("content_id", 0));
    }

    @Test
    public void retryDownloadsAgain() throws Exception {
        // No json/ directory yet, so the first download cannot be written.
        CommentListActivity a = open(101);
        View decor = a.getWindow().getDecorView();
        assertTrue(TestHost.idle(() -> find(decor, TextView.class, "点击此处  重新下载数据") != null));
        assertEquals("数据下载失败,请重试", ShadowToast.getTextOfLatestToast());
        // Creating the cache only now means the retry, not the first attempt, is what fills the
        // list.
        mkCache();
        find(decor, TextView.class, "点击此处  重新下载数据").performClick();
        assertTrue(TestHost.idle(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 2));
    }
}
