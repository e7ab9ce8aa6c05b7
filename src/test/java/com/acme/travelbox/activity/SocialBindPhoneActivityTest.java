/*
 * Tests social log-in from the login screen. An account already linked logs straight in, and a new
 * one is sent to the bind screen, where a mobile, a code and a password link it to a user. Setup
 * clears the saved user and opens the login screen. bindPhone fills and submits the bind form,
 * taking the code from the server store unless the test passes one. The cases cover a successful
 * bind that copies profile fields from the social account, a known mobile with the wrong password,
 * and a wrong code, each checked against the store and the toast.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in with WeChat, QQ or Weibo: the stand-in sign-in answers with that platform's stand-in account. */
@RunWith(RobolectricTestRunner.class)
public class SocialBindPhoneActivityTest {

    private Store mStore;
    /**
     * Kept so tests can click its social buttons and check that it finishes.
     */
    private Activity mLogin;

    @Before
    public void openLogin() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        mLogin = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), LoginActivity.class));
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Fills the bind form with a mobile, the code sent to it (or the code given) and a password, and submits. */
    private void bindPhone(Activity bind, String mobile, String code) throws Exception {
        // Only the wrong-password case needs a password other than this one.
        bindPhone(bind, mobile, code, "123456");
    }

    private void bindPhone(Activity bind, String mobile, String code, String password) throws Exception {
        ((EditText) bind.findViewById(R.id.phone)).setText(mobile);
        // The code must be sent before the store is asked for it, since getCode reads what the
        // server issued for that mobile.
        AppDriver.click(bind, "send_vercode");
        ((EditText) bind.findViewById(R.id.verfcode)).setText(code != null ? code : mStore.getCode(mobile));
        ((EditText) bind.findViewById(R.id.password)).setText(password);
        AppDriver.tap(bind.findViewById(R.id.submit));
        // Runs the queued work, so the server's reply and its toast are in place before the caller
        // checks them.
        AppDriver.idle();
    }

    @Test
    public void aWeChatAccountSeenBeforeLogsIn() throws Exception {
        AppDriver.click(mLogin, "wechat_login");

        // The WeChat account is already linked to user 143, whose id and nickname are saved
        // without any bind step.
        assertEquals("143", PreferenceUtil.getInstance().getStringPreference("uid"));
        assertEquals("微信旅友", UserInfo.getNickName());
        // A token must be saved as well, not only the id.
        assertFalse(PreferenceUtil.getInstance().getStringPreference("token").isEmpty());
        assertTrue(mLogin.isFinishing());
    }

    @Test
    public void aNewQQAccountBindsAMobileAndIsLoggedIn() throws Exception {
        Activity bind = AppDriver.click(mLogin, "qq_login");
        assertEquals(SocialBindPhoneActivity.class, bind.getClass());
        // Passing null makes bindPhone type the real code from the store.
        bindPhone(bind, "13800000243", null);

        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = mStore.userByMobile("13800000243");
        // The new user row records the QQ account's appid, which links the two.
        assertEquals("standin-qq-1", user.get("appid").getAsString());
        // the QQ profile's area "浙江 杭州" gives the province and the city
        assertEquals("浙江", user.get("province").getAsString());
        assertEquals("杭州", user.get("city").getAsString());
        // The saved uid is the user the bind created on the server.
        assertEquals(user.get("userid").getAsString(), PreferenceUtil.getInstance().getStringPreference("uid"));
        // Hands the bind screen's result back to the login screen, which then finishes.
        UserInfoActivityTest.returnResult(mLogin, bind);
        assertTrue(mLogin.isFinishing());
    }

    @Test
    public void aKnownMobileWithAWrongPasswordIsNotBound() throws Exception {
        Activity bind = AppDriver.click(mLogin, "weibo_login");
        // This mobile is already registered with a different password, so the bind is refused.
        bindPhone(bind, "13800000001", null, "654321");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // The user row gains no appid, so the account was not linked.
        assertFalse(mStore.userByMobile("13800000001").has("appid"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Activity bind = AppDriver.click(mLogin, "weibo_login");
        // five digits never match the four-digit code sent
        bindPhone(bind, "13800000245", "00000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The bind screen stays open so the user can try again.
        assertFalse(bind.isFinishing());
    }
}
