/*
 * Tests WXEntryActivity in its two roles. As the share screen it starts with a bundle of
 * shareTitle, shareContent and filePath; button bu0 shares by SMS and bu1 shares to SNSType.SINA
 * after a sign-in done through FriendActivityTest.signIn. As the entry WeChat starts, a
 * wx_req_type extra forwards to SplashActivity and a wx_resp_errcode extra shows a toast, and in
 * both cases the activity finishes. The sign-in leaves a SINA user in the UserManager singleton,
 * so tearDown removes it to keep one test's login from reaching the next.
 */
package com.sysazo.huailai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.share.sns.SNSType;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.ui.FriendActivityTest;
import com.sysazo.huailai.ui.SplashActivity;
import com.sysazo.huailai.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J11: share a content from its detail bar; J12: the entry WeChat starts. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().remove(SNSType.SINA.name());
    }

    /** As ProductDetailActivity.showshare sends it. */
    private static WXEntryActivity share(String title, String content, String filePath) {
        // The extras go in as one Bundle under the same keys the share screen reads; a null
        // content or filePath is stored as null, which is what contentWithoutWordsFailsToShare
        // relies on. setup() takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shareTitle", title);
        bundle.putString("shareContent", content);
        bundle.putString("filePath", filePath);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void sharesTheContentBySmsAndOnSinaAfterSignIn() {
        WXEntryActivity a = share("展会", "展会正文 wx-sms-sina", "/data/data/com.sysazo.huailai/image/a.png");
        // The started SMS intent's body must be the title, a newline, then the content, for
        // example "展会\n展会正文 wx-sms-sina"; the filePath does not appear in it.
        a.findViewById(R.id.bu0).performClick();
        assertEquals("展会\n展会正文 wx-sms-sina", shadowOf(a).getNextStartedActivity().getStringExtra("sms_body"));

        // The Sina share only goes on after sign-in, so the success toast and the stored nickname
        // are checked after signIn completes.
        a.findViewById(R.id.bu1).performClick();
        FriendActivityTest.signIn(a, "wx-sina");
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-sina", UserManager.getInstance().getUserBean(SNSType.SINA.name()).nickname);
    }

    @Test
    public void contentWithoutWordsFailsToShare() {
        // A title with null content and no file must still end in the failure toast, even after a
        // successful sign-in.
        WXEntryActivity a = share("展会", null, null);
        a.findViewById(R.id.bu1).performClick();
        FriendActivityTest.signIn(a, "wx-empty");
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestFromWeChatOpensTheApp() {
        // Both request types must give the same result: SplashActivity starts with the type copied
        // into its intent unchanged, and the entry finishes.
        for (int type : new int[] {3, 4}) {
            Intent intent = new Intent().putExtra("wx_req_type", type);
            WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("wx_req_type", 0));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void aResponseFromWeChatToastsItsErrcodeAndCloses() {
        // codes and texts are read in pairs by index, so a new case must be added to both arrays
        // at the same position; -1 is expected to give errcode_unknown.
        int[] codes = {0, -2, -4, -1};
        int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown};
        for (int i = 0; i < codes.length; i++) {
            Intent intent = new Intent().putExtra("wx_resp_errcode", codes[i]);
            WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
            assertEquals(a.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
        // WeChat may also hand its answer to the open entry.
        ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        c.newIntent(new Intent().putExtra("wx_resp_errcode", -2));
        assertEquals(c.get().getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
    }
}
