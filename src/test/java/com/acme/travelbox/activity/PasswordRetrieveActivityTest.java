/*
 * Checks password reset on PasswordRetrieveActivity, launched fresh and logged out before each
 * test. The type and tap helpers drive the form by view id, and tap idles afterwards so the
 * server's answer and any toast arrive before the checks. The code sent to a mobile is read back
 * from the Store.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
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

@RunWith(RobolectricTestRunner.class)
public class PasswordRetrieveActivityTest {

    private Store mStore;
    private Activity mActivity;

    @Before
    public void openRetrieve() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        mActivity = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), PasswordRetrieveActivity.class));
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    /**
     * Idles after each tap so the click's server round trip and its toast land before the next
     * step.
     */
    private void tap(int id) {
        AppDriver.tap(mActivity.findViewById(id));
        AppDriver.idle();
    }

    @Test
    public void resetPasswordThenLogsInWithIt() throws Exception {
        // a user of its own, so the seeded user keeps its password
        JsonObject user = mStore.userByMobile("13800000000").deepCopy();
        // A copy of a seeded user under a new id and mobile, so the reset changes only this copy's
        // password.
        user.addProperty("userid", "301");
        user.addProperty("mobile", "13800000301");
        mStore.rows("users").add(user);

        type(R.id.phone, "13800000301");
        tap(R.id.retrieve_password);
        // R.id.password holds the code, which is the one the Store recorded for this mobile when
        // the previous tap requested it.
        type(R.id.password, mStore.getCode("13800000301"));
        type(R.id.password_1, "abc654");
        type(R.id.password_2, "abc654");
        tap(R.id.register);

        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());
        // Logging in with the new password and getting the copy's id shows the reset reached the
        // server.
        LoginActivityTest.logIn("13800000301", "abc654");
        assertEquals("301", UserInfo.getUId());
    }

    @Test
    public void unknownMobileGetsNoCode() {
        // No user holds this mobile, so no code is sent and the screen stays open.
        type(R.id.phone, "13800000399");
        tap(R.id.retrieve_password);

        assertEquals(mActivity.getString(R.string.mobile_unused), ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
    }
}
