/*
 * Checks the settings screen in three cases. Signing out clears the saved user and starts the
 * login screen. The message-alert row toggles a stored preference off and back on. With nobody
 * logged in, the sign-out button is hidden. Setup clears the saved user, so each test starts
 * logged out and logs in only where it needs to.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.chat.widget.EaseSwitchButton;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void startLoggedOut() throws Exception {
        AppDriver.server();
        // Tests that need a user log in themselves after this.
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static Activity openSettings() throws Exception {
        return AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), SettingsActivity.class));
    }

    @Test
    public void signOutForgetsTheUserAndOpensLogin() throws Exception {
        LoginActivityTest.logIn("13800000000", "123456");
        Activity settings = openSettings();
        AppDriver.tap(settings.findViewById(R.id.sign_out_button));
        AppDriver.idle();

        assertFalse(UserInfo.isLogin());
        // After sign-out the user id reads as an empty string rather than null.
        assertEquals("", UserInfo.getUId());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMessageAlertRowTurnsAlertsOffAndOn() throws Exception {
        LoginActivityTest.logIn("13800000000", "123456");
        // The first click on the settings row opens the alert screen; the second, on a row with
        // the same id on that screen, switches alerts off.
        Activity alert = AppDriver.click(openSettings(), "message_silent_layout");
        AppDriver.click(alert, "message_silent_layout");
        assertFalse(((EaseSwitchButton) alert.findViewById(R.id.switch_btn)).isSwitchOpen());
        // Passing true as the default makes this check fail if the key was never written, so false
        // here proves it was stored.
        assertFalse(PreferenceUtil.getInstance().getBooleanPreference("key_message_alert", true));

        AppDriver.click(alert, "message_silent_layout");
        // Here the default is false, so true shows that the third click wrote the key back on.
        assertTrue(PreferenceUtil.getInstance().getBooleanPreference("key_message_alert", false));
    }

    @Test
    public void withNoUserThereIsNoSignOut() throws Exception {
        // INVISIBLE rather than GONE is expected.
        assertEquals(View.INVISIBLE, openSettings().findViewById(R.id.sign_out_button).getVisibility());
    }
}
