/*
 * Walks registration by mobile number through the code, password and profile screens into the main
 * screen. It also checks that an already registered mobile is refused at the code step. Setup
 * clears the saved user and opens a fresh register screen. The code is read from the server store
 * only after the send button is tapped, so the send must come first. The main path tries a
 * nickname the store already holds before a free one, and ends by checking that the saved token
 * belongs to the saved user id on the server.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private Store mStore;
    private Activity mActivity;

    @Before
    public void openRegister() throws Exception {
        mStore = AppDriver.server().getStore();
        // Clears the saved user, so UserInfo afterwards shows only what this flow saved.
        UserInfo.clear();
        mActivity = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), RegisterActivity.class));
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps and then runs the queued work, so any request the tap sends has finished before the
     * next step.
     */
    private static void tap(Activity activity, int id) {
        AppDriver.tap(activity.findViewById(id));
        AppDriver.idle();
    }

    @Test
    public void newMobileGoesThroughCodePasswordAndProfileToMainAndKeepsTheNewUser() throws Exception {
        type(mActivity, R.id.phone, "13800000201");
        // Sends the code; this must come before getCode, which reads the code the server issued
        // for this mobile.
        tap(mActivity, R.id.retrieve_password);
        // The code is typed into the field with id password, which is where this screen takes it.
        type(mActivity, R.id.password, mStore.getCode("13800000201"));
        tap(mActivity, R.id.register);

        Activity password = AppDriver.follow(mActivity);
        assertTrue(password instanceof PassWordActivity);
        type(password, R.id.password_1, "abc123");
        type(password, R.id.password_2, "abc123");
        tap(password, R.id.password_submit);

        Activity profile = AppDriver.follow(password);
        assertTrue(profile instanceof UserInfoEditActivity);
        type(profile, R.id.nickname, "小旅");
        // The first nickname is refused with the nickname_used message, and the profile screen
        // stays open for a second try.
        tap(profile, R.id.userinfo_submit);
        assertEquals(profile.getString(R.string.nickname_used), ShadowToast.getTextOfLatestToast());

        type(profile, R.id.nickname, "新旅人");
        tap(profile, R.id.userinfo_submit);

        // Success starts MainActivity and finishes the profile screen.
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertEquals("新旅人", UserInfo.getNickName());
        assertEquals("13800000201", UserInfo.getMobile());
        // the token kept is the new user's on the server
        assertEquals(UserInfo.getUId(), mStore.userOfToken(UserInfo.getToken()).get("userid").getAsString());
    }

    @Test
    public void takenMobileIsRefusedAndAnotherCanBeTried() {
        // This is the mobile the other tests log in with, so it is already registered.
        type(mActivity, R.id.phone, "13800000000");
        tap(mActivity, R.id.retrieve_password);

        assertEquals(mActivity.getString(R.string.mobile_used), ShadowToast.getTextOfLatestToast());
        // The send button stays enabled after the refusal, so the user can change the number and
        // try again.
        assertTrue(mActivity.findViewById(R.id.retrieve_password).isEnabled());
    }
}
