package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void showsTheLoggedInUsersProfileFromTheServer() throws Exception {
        AppDriver.server();
        LoginActivityTest.logIn("13800000000", "123456");
        Activity profile = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), UserInfoActivity.class));

        assertEquals("小旅", text(profile, R.id.user_nickname));
        assertEquals("13800000000", text(profile, R.id.user_phone_num));
        assertEquals("浙江 杭州", text(profile, R.id.location));
        assertEquals(R.id.radio_male, ((RadioGroup) profile.findViewById(R.id.grounp_sexual)).getCheckedRadioButtonId());
        assertEquals("爱走路的人", PreferenceUtil.getInstance().getStringPreference("introduction"));
    }
}
