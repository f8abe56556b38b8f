/*
 * Opens FriendActivity with a from extra (2 to invite, 1 to share) and drives its buttons: bu0 and
 * bu01 hand the invitation text to SMS and mail, while bu1 and bu2 share through SINA and TENCENT
 * accounts kept in the UserManager singleton. An unbound account first starts the share SDK's
 * SNSLoginActivity; signIn completes that screen and feeds its result back, after which the
 * activity stores the user and shares. Because UserManager outlives each test, tearDown removes
 * both accounts.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.share.sns.SNSLoginActivity;
import com.share.sns.SNSType;
import com.share.sns.bean.Token;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.bean.UserBean;
import com.sysazo.huailai.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: share the app (More's share button, from=1) or invite a friend (the recommend row, from=2). */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        // Without this, a binding made by one test would make the next test's account look bound
        // already.
        UserManager.getInstance().remove(SNSType.SINA.name());
        UserManager.getInstance().remove(SNSType.TENCENT.name());
    }

    private static FriendActivity start(int from) {
        Intent i = new Intent();
        Bundle bundles = new Bundle();
        bundles.putInt("from", from);
        i.putExtras(bundles);
        return Robolectric.buildActivity(FriendActivity.class, i).setup().get();
    }

    /** Signs in on the share SDK's screen that the activity opened, and hands the answer back. */
    public static void signIn(Activity activity, String name) {
        // Takes the intent the share button just started; it must target the SDK's login screen.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(SNSLoginActivity.class.getName(), login.getComponent().getClassName());
        SNSLoginActivity sns = Robolectric.buildActivity(SNSLoginActivity.class, login).setup().get();
        // The login layout's root holds the name box at child 0 and the confirm button at child 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) sns.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(name);
        box.getChildAt(1).performClick();
        // Passes the login screen's result code and intent back as if it had finished, which runs
        // the activity's result handling.
        shadowOf(activity).receiveResult(login, shadowOf(sns).getResultCode(), shadowOf(sns).getResultIntent());
    }

    @Test
    public void inviteSendsTheAppTextBySmsAndMail() {
        FriendActivity a = start(2);
        assertEquals("好友邀请", ((TextView) a.findViewById(R.id.toptext)).getText().toString());

        a.findViewById(R.id.bu0).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("怀来历史文化悠久，红色旅游资源丰富，生态旅游资源广泛。怀来已成为北京周边一个生态旅游亮点,欢迎您到怀来!",
                sms.getStringExtra("sms_body"));

        a.findViewById(R.id.bu01).performClick();
        // The started intent wraps the mail intent under EXTRA_INTENT, so the mail fields are read
        // from the inner one.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(a.getString(R.string.action_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(sms.getStringExtra("sms_body"), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unboundSinaSignsInKeepsTheUserAndShares() {
        FriendActivity a = start(1);
        assertEquals("分享客户端", ((TextView) a.findViewById(R.id.toptext)).getText().toString());
        a.findViewById(R.id.bu1).performClick();
        signIn(a, "friend-sina");
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        // The nickname typed on the login screen becomes the stored SINA user.
        assertEquals("friend-sina", UserManager.getInstance().getUserBean(SNSType.SINA.name()).nickname);
    }

    @Test
    public void boundTencentSharesOnceThenRefusesAndFailsWithoutToken() {
        UserBean bean = new UserBean();
        bean.nickname = "bound-tencent";
        bean.setToken(new Token("friend-bound-tencent"));
        UserManager.getInstance().putUserBean(SNSType.TENCENT.name(), bean);
        FriendActivity a = start(1);
        TextView bu2 = (TextView) a.findViewById(R.id.bu2);
        // The button label is the bound nickname after two ideographic spaces.
        assertEquals("　　bound-tencent", bu2.getText().toString());

        bu2.performClick();
        // A bound account shares directly, so no login screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        bu2.performClick();
        assertEquals("不能重复分享！", ShadowToast.getTextOfLatestToast());

        // With the token cleared, the next tap is expected to fail rather than repeat the
        // duplicate refusal.
        bean.setToken(null);
        bu2.performClick();
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSignInShowsOauthFailure() {
        FriendActivity a = start(1);
        a.findViewById(R.id.bu2).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        // RESULT_CANCELED with no data stands for a sign-in the user backed out of.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.oauthorfail), ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUserBean(SNSType.TENCENT.name()));
    }
}
