/*
 * Tests AddCommentActivity. It is opened through the intent that CommentListActivity's right
 * button starts, and posts a comment that must then head the reloaded list. Blank text is refused
 * with a toast, and for content 999 the server's refusal text is shown. open builds the page with
 * a content_id extra, and post types the text and taps right_btn.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Writing a comment, as the comment list's 写评论 opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
    }

    private static AddCommentActivity open(int contentId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class);
        i.putExtra("content_id", contentId);
        return Robolectric.buildActivity(AddCommentActivity.class, i).setup().get();
    }

    private static void post(AddCommentActivity a, String text) {
        ((EditText) a.findViewById(R.id.comment_in)).setText(text);
        a.findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void postedCommentShowsOnTheListAgain() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        i.putExtra("content_id", 201);
        // The list is built first so that its own button produces the intent the comment page is
        // opened with.
        ActivityController<CommentListActivity> list = Robolectric.buildActivity(CommentListActivity.class, i).setup();
        list.get().findViewById(R.id.right_btn).performClick();
        Intent write = shadowOf(list.get()).getNextStartedActivity();
        // Pausing and stopping the list stands in for leaving it; the restart below brings it back
        // to the front.
        list.pause().stop();
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, write).setup().get();
        // '&' and '=' would cut the query short unless the text is URL-encoded.
        String text = "釉色很美 & 手感=好 " + System.nanoTime();
        post(a, text);
        assertTrue(TestHost.idle(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful post the input field is emptied.
        assertEquals("", ((EditText) a.findViewById(R.id.comment_in)).getText().toString());
        list.restart().start().resume();
        ListView lv = CommentListActivityTest.list(list.get());
        // Waits until the reloaded adapter holds more than one entry before reading rows.
        assertTrue(TestHost.idle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        // The newest comment must be row 0, and its text ends with " | " and the posted text; the
        // row text is the failure message.
        assertTrue(CommentListActivityTest.row(lv, 0), CommentListActivityTest.row(lv, 0).endsWith(" | " + text));
    }

    @Test
    public void blankCommentIsRefused() throws Exception {
        AddCommentActivity a = open(201);
        // Spaces and a newline only count as blank.
        post(a, "  \n ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        AddCommentActivity a = open(999);
        post(a, "没有这条内容");
        assertTrue(TestHost.idle(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
