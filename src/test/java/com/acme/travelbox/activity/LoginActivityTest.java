/*
 * Tests of LoginActivity for both password and check-code login against the test server. They
 * check what ends up in PreferenceUtil and UserInfo, the toast on failure, and whether the screen
 * finishes. openLogin gets the server running, clears any stored user and launches a fresh login
 * screen for each test. The static logIn helper is used by other test classes to get a logged-in
 * user before opening their own screens.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Activity mActivity;

    @Before
    public void openLogin() throws Exception {
        // The returned server is not needed here; only the call is.
        AppDriver.server();
        UserInfo.clear();
        mActivity = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), LoginActivity.class));
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private void signIn(String mobile, String password) {
        // Drives the screen opened in openLogin; the static overload below takes any login screen.
        signIn(mActivity, mobile, password);
    }

    private static void signIn(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        AppDriver.tap(login.findViewById(R.id.mobile_sign_in_button));
        // The sign-in reply comes from the server, so idle() lets it be handled before callers
        // assert on preferences or finishing.
        AppDriver.idle();
    }

    /** Logs in with a password on a new login screen, as the tests of screens that need a user do first. */
    public static void logIn(String mobile, String password) throws Exception {
        // A new login screen, separate from any test's mActivity, so other test classes can log in
        // without a login test's setup.
        signIn(AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), LoginActivity.class)), mobile, password);
        // the screens the log-in started (MainActivity, when it was the only one) are not followed
        while (shadowOf(TravelboxApplication.getAppInstance()).getNextStartedActivity() != null) {
            // Emptying the started-intent queue leaves the caller's own getNextStartedActivity
            // checks to see only what it starts next.
            continue;
        }
    }

    /** On the code tab: asks for a check code, then logs in with the code sent or, when not null, the code given. */
    private void codeSignIn(String mobile, String code) throws Exception {
        // The code fields belong to the code tab, so that tab is chosen before they are filled.
        AppDriver.tap(mActivity.findViewById(R.id.verify_code_login));
        ((EditText) mActivity.findViewById(R.id.code_phone)).setText(mobile);
        AppDriver.tap(mActivity.findViewById(R.id.send_code));
        // idle() lets the send-code request reach the server, so the Store holds a code for this
        // mobile before it is read.
        AppDriver.idle();
        ((EditText) mActivity.findViewById(R.id.verify_code)).setText(code != null ? code : AppDriver.server().getStore().getCode(mobile));
        AppDriver.tap(mActivity.findViewById(R.id.mobile_sign_in_button));
        AppDriver.idle();
    }

    @Test
    public void passwordLoginKeepsTheUserAndItsTokenAndCloses() {
        signIn("13800000000", "123456");

        // 13800000000 with password 123456 is the seeded user 100. Only the token's presence is
        // checked, because its value comes from the server.
        assertEquals("100", PreferenceUtil.getInstance().getStringPreference("uid"));
        assertEquals("小旅", PreferenceUtil.getInstance().getStringPreference("nickname"));
        assertFalse(PreferenceUtil.getInstance().getStringPreference("token").isEmpty());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        signIn("13800000000", "654321");

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void codeLoginOfAKnownMobileKeepsTheUserAndCloses() throws Exception {
        codeSignIn("13800000000", null);

        assertEquals("100", PreferenceUtil.getInstance().getStringPreference("uid"));
        assertEquals("13800000000", UserInfo.getMobile());
        assertFalse(PreferenceUtil.getInstance().getStringPreference("token").isEmpty());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void codeLoginOfANewMobileOpensTheProfileFormToRegister() throws Exception {
        // 13800000101 belongs to no seeded user, so a valid code does not log in. Instead it
        // starts UserInfoEditActivity with the phone and a token to register.
        codeSignIn("13800000101", null);

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000101", next.getStringExtra("phone"));
        assertFalse(next.getStringExtra("token").isEmpty());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStays() throws Exception {
        // five digits never match the four-digit code sent
        codeSignIn("13800000000", "00000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void theActiveTabIsDrawnApartFromTheOther() {
        TextView password = (TextView) mActivity.findViewById(R.id.password_login);
        TextView code = (TextView) mActivity.findViewById(R.id.verify_code_login);
        AppDriver.tap(code);

        // Only a difference between the tab colours is required, not which colours they are.
        assertNotEquals(password.getCurrentTextColor(), code.getCurrentTextColor());
    }
}
