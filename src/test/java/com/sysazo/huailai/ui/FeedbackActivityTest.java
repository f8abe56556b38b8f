/*
 * Fills FeedbackActivity's contact and message boxes through send, which then taps the submit
 * button, and checks the toasts and box contents that follow. setUp creates the cache before
 * building a new activity for each test. A successful send clears only the message box; a contact
 * of one space counts as empty, and both refusals show their toast at once, without waiting on
 * TestHost.idle.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** Feedback, as the More screen's row opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private FeedbackActivity a;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
        a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private void send(String contact, String message) {
        ((EditText) a.findViewById(R.id.contact_in)).setText(contact);
        ((EditText) a.findViewById(R.id.suggest_in)).setText(message);
        a.findViewById(R.id.submit_comment).performClick();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        send("138 0000 0000", "希望增加夜间模式 & 收藏功能");
        // Success arrives later, so the toast is awaited; the contact is then expected to survive
        // for the next message.
        assertTrue(TestHost.idle(() -> "提交反馈成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((EditText) a.findViewById(R.id.suggest_in)).getText().toString());
        assertEquals("138 0000 0000", ((EditText) a.findViewById(R.id.contact_in)).getText().toString());
    }

    @Test
    public void emptyContactIsRefused() {
        send(" ", "希望增加夜间模式");
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageIsRefused() {
        send("13800000000", "");
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
    }
}
