/*
 * Robolectric tests of the profile screen and its edit screens: nickname, gender, introduction and
 * location. openProfile logs in and opens the profile the way a user does, through the menu row of
 * the Self tab. returnResult hands an edit screen's result back to the profile, and withText finds
 * a view by its shown text. Each test checks the profile view, UserInfo or preferences, and the
 * user row in the fake server's store. The helpers are public static.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * The id must name a TextView on that screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Logs in, then opens the profile from the Self tab's menu row, as a user does. */
    public static Activity openProfile(String mobile) throws Exception {
        AppDriver.server();
        UserInfo.clear();
        LoginActivityTest.logIn(mobile, "123456");
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        // Switching to tab 4 shows the Self page; idling lets its lists fill before they are
        // searched.
        AppDriver.idle();
        List<ListView> lists = new ArrayList<>();
        // Gathers every ListView in the window, since the menu list is found by type rather than
        // by id.
        AppDriver.collect(main.getWindow().getDecorView(), ListView.class, lists);
        // The menu row is matched by the item id the adapter reports, taken from an integer
        // resource, not by its position.
        long row = main.getResources().getInteger(R.integer.action_self_menu_user_info);
        for (ListView list : lists) {
            ListAdapter adapter = list.getAdapter();
            // Lists without an adapter are skipped by the loop condition.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItemId(i) == row) {
                    AppDriver.tapItem(list, i);
                    AppDriver.idle();
                    // The first row whose id matches is tapped, and the screen it starts is
                    // returned.
                    return AppDriver.follow(main);
                }
            }
        }
        throw new AssertionError("no profile row on the Self page");
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        // Passes the child's start intent, result code and result intent, so the parent receives
        // them through onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    /** The first view under a screen showing the given text, once the screen has drawn a frame. */
    public static View withText(Activity activity, String text) {
        // Runs the main looper for 50 ms of its clock so posted layout work is done before views
        // are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            // Only a whole, exact text match counts; the first such view in collection order is
            // returned.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static JsonObject user(String mobile) throws Exception {
        Store store = AppDriver.server().getStore();
        // Returns the store's current user row for the mobile, so changes the app sent are read
        // back.
        return store.userByMobile(mobile);
    }

    @Test
    public void showsTheLoggedInUsersProfileFromTheServer() throws Exception {
        AppDriver.server();
        LoginActivityTest.logIn("13800000000", "123456");
        // The profile is launched directly here, not through the Self menu as openProfile does.
        Activity profile = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), UserInfoActivity.class));

        assertEquals("小旅", text(profile, R.id.user_nickname));
        // The picture's left edge is expected at 12, lined up with the labels.
        assertEquals("the picture lines up with the labels", 12, profile.findViewById(R.id.user_icon).getLeft());
        assertEquals("13800000000", text(profile, R.id.user_phone_num));
        assertEquals("浙江 杭州", text(profile, R.id.location));
        assertEquals(R.id.radio_male, ((RadioGroup) profile.findViewById(R.id.grounp_sexual)).getCheckedRadioButtonId());
        // The introduction is read from preferences, where loading the profile stores it, and not
        // from a view.
        assertEquals("爱走路的人", PreferenceUtil.getInstance().getStringPreference("introduction"));
    }

    @Test
    public void aNewNicknameIsKeptAndShown() throws Exception {
        Activity profile = openProfile("13800000140");
        Activity change = AppDriver.click(profile, "user_nickname_container");
        ((EditText) change.findViewById(R.id.nickname)).setText("新名字");
        AppDriver.click(change, "right_btn");
        // The edit screen finishes with a result; only after returnResult does the profile show
        // the new name.
        returnResult(profile, change);

        assertTrue(change.isFinishing());
        assertEquals("新名字", text(profile, R.id.user_nickname));
        assertEquals("新名字", UserInfo.getNickName());
        assertEquals("新名字", user("13800000140").get("nickname").getAsString());
    }

    @Test
    public void aClearedNicknameCannotBeSaved() throws Exception {
        Activity change = AppDriver.click(openProfile("13800000140"), "user_nickname_container");
        AppDriver.click(change, "clear");

        // With the field cleared, the save button is hidden rather than disabled.
        assertEquals(View.INVISIBLE, change.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void choosingFemaleIsKept() throws Exception {
        Activity profile = openProfile("13800000140");
        // Picking female saves at once, with no separate save step, and shows the success toast.
        AppDriver.click(profile, "radio_female");

        assertEquals(profile.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.radio_female, ((RadioGroup) profile.findViewById(R.id.grounp_sexual)).getCheckedRadioButtonId());
        // The store records female as gender "0".
        assertEquals("0", user("13800000140").get("gender").getAsString());
    }

    @Test
    public void aNewIntroductionIsKept() throws Exception {
        Activity edit = AppDriver.click(openProfile("13800000140"), "user_introduction");
        EditText body = (EditText) edit.findViewById(R.id.introduction_body);
        // The edit screen opens with the account's current introduction filled in.
        assertEquals("原来的简介", body.getText().toString());
        body.setText("喜欢山和海");
        AppDriver.click(edit, "save");

        assertEquals(edit.getString(R.string.submit_introduce_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("喜欢山和海", PreferenceUtil.getInstance().getStringPreference("introduction"));
        assertEquals("喜欢山和海", user("13800000140").get("introduce").getAsString());
    }

    @Test
    public void aCityChosenFromTheShippedListIsKeptAndShown() throws Exception {
        Activity profile = openProfile("13800000140");
        Activity choose = AppDriver.click(profile, "user_location");
        AppDriver.tap(withText(choose, "四川"));
        AppDriver.idle();
        // Province first, then city: each tap waits through withText so the city list for 四川 is
        // shown before 绵阳 is searched.
        AppDriver.tap(withText(choose, "绵阳"));
        AppDriver.idle();
        returnResult(profile, choose);

        // The profile joins province and city with a single space.
        assertEquals("四川 绵阳", text(profile, R.id.location));
        assertEquals("四川", user("13800000140").get("province").getAsString());
        assertEquals("绵阳", user("13800000140").get("city").getAsString());
    }
}
