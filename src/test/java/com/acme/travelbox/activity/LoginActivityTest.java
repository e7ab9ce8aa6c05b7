package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Activity mActivity;

    @Before
    public void openLogin() throws Exception {
        AppDriver.server();
        mActivity = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), LoginActivity.class));
    }

    private void signIn(String mobile, String password) {
        ((EditText) mActivity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) mActivity.findViewById(R.id.password)).setText(password);
        mActivity.findViewById(R.id.mobile_sign_in_button).performClick();
        AppDriver.idle();
    }

    @Test
    public void passwordLoginKeepsTheUserAndItsTokenAndCloses() {
        signIn("13800000000", "123456");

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
}
