/*
 * Tests rebinding a user's mobile. openBind goes from the profile through the screen that checks
 * the current phone to the bind screen. bind sends a code to the new number and submits it with a
 * password. Codes are read back from the server's store with getCode, so each send comes before
 * its read. The tests check the profile, UserInfo and the store after a bind, and that a wrong
 * code or password leaves the user under the old mobile.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static Store store() throws Exception {
        return AppDriver.server().getStore();
    }

    /** Profile → my phone: a code sent to the bound mobile and entered → the screen to bind a new one. */
    private static Activity openBind(Activity profile, String mobile) throws Exception {
        Activity myPhone = AppDriver.click(profile, "user_phone_container");
        assertEquals(mobile, ((TextView) myPhone.findViewById(R.id.phone)).getText().toString());
        // send_vercode comes first, so the store holds a code for this mobile when getCode reads
        // it.
        AppDriver.click(myPhone, "send_vercode");
        ((EditText) myPhone.findViewById(R.id.verfcode)).setText(store().getCode(mobile));
        return AppDriver.click(myPhone, "next_btn");
    }

    /** Sends a code to the new mobile, then binds it with the given code (null: the code sent) and password. */
    private static void bind(Activity bind, String mobile, String code, String password) throws Exception {
        ((EditText) bind.findViewById(R.id.phone)).setText(mobile);
        AppDriver.click(bind, "send_vercode");
        ((EditText) bind.findViewById(R.id.verfcode)).setText(code != null ? code : store().getCode(mobile));
        ((EditText) bind.findViewById(R.id.password)).setText(password);
        AppDriver.click(bind, "bind_btn");
    }

    @Test
    public void theNewMobileBecomesTheUsers() throws Exception {
        // Each test uses its own user, so a bind in one test cannot move a number another test
        // relies on.
        Activity profile = UserInfoActivityTest.openProfile("13800000141");
        Activity bind = openBind(profile, "13800000141");
        bind(bind, "13800000241", null, "123456");

        assertTrue(bind.isFinishing());
        assertEquals("13800000241", ((TextView) profile.findViewById(R.id.user_phone_num)).getText().toString());
        assertEquals("13800000241", UserInfo.getMobile());
        // The user keeps userid 141 under the new mobile, and no user is found under the old one.
        assertEquals("141", store().userByMobile("13800000241").get("userid").getAsString());
        assertNull(store().userByMobile("13800000141"));
    }

    @Test
    public void aWrongCodeOrPasswordIsRefused() throws Exception {
        Activity bind = openBind(UserInfoActivityTest.openProfile("13800000144"), "13800000144");
        // five digits never match the four-digit code sent
        bind(bind, "13800000244", "00000", "123456");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.verfcode)).setText(store().getCode("13800000244"));
        ((EditText) bind.findViewById(R.id.password)).setText("654321");
        AppDriver.click(bind, "bind_btn");
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // After both refusals the user is still found under the old mobile.
        assertEquals("144", store().userByMobile("13800000144").get("userid").getAsString());

        AppDriver.click(bind, "back_img");
        assertTrue(bind.isFinishing());
    }
}
