/*
 * Checks what the self page on the main screen's fifth tab shows against the server's store. One
 * test builds a user by copying the user with mobile 13800000000 and stores follows. It logs that
 * user in, then adds fans and changes counts before the page opens, so the shown values must come
 * from the server at that moment. The other test checks that, with no user, tapping the fans count
 * starts LoginActivity. startLoggedOut clears UserInfo before each test.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.LoginActivityTest;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {

    /**
     * The tests add rows to this store's users and collections.
     */
    private Store mStore;

    @Before
    public void startLoggedOut() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** MainActivity on its fifth tab, the Self page. */
    private static Activity openSelf() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        return main;
    }

    /** A follow, as following someone (setcollect_1_1 of type 3) keeps it. */
    private void follows(String userId, String targetId) {
        // Each follow is one collections row with type 3 in which userid follows objectid. For
        // example, follows("501", "101") stores user 501 following user 101.
        JsonObject follow = new JsonObject();
        follow.addProperty("userid", userId);
        follow.addProperty("type", "3");
        follow.addProperty("objectid", targetId);
        mStore.rows("collections").add(follow);
    }

    @Test
    public void showsTheCountsTheServerHasNow() throws Exception {
        // a user of its own (its stored counts are the copied user's), who follows two users and
        // gets five fans, three of them new, and another coupon once logged in
        JsonObject user = mStore.userByMobile("13800000000").deepCopy();
        // deepCopy leaves the row for 13800000000 unchanged while userid, mobile and nickname are
        // set on the new object.
        user.addProperty("userid", "501");
        user.addProperty("mobile", "13800000501");
        user.addProperty("nickname", "自己页");
        mStore.rows("users").add(user);
        follows("501", "101");
        follows("501", "180");
        // The five fans and the new counts are added only after this login. The page can therefore
        // show 粉丝 5 and 2张可用 only if it reads them when it opens.
        LoginActivityTest.logIn("13800000501", "123456");
        for (String fan : new String[]{"100", "101", "102", "180", "181"}) {
            follows(fan, "501");
        }
        // The test expects newfansnum 3 to make ic_fans_tip visible.
        user.addProperty("newfansnum", "3");
        user.addProperty("couponnum", "2");

        Activity main = openSelf();

        // Two follows from 501 give 关注 2, the five rows with objectid 501 give 粉丝 5, and couponnum
        // 2 shows as 2张可用.
        assertEquals("关注 2", ((TextView) main.findViewById(R.id.follow)).getText().toString());
        assertEquals("粉丝 5", ((TextView) main.findViewById(R.id.fans)).getText().toString());
        assertEquals("2张可用", ((TextView) main.findViewById(R.id.coupon_num_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ic_fans_tip).getVisibility());
        assertEquals("自己页", ((TextView) main.findViewById(R.id.user_nickname)).getText().toString());
    }

    @Test
    public void withNoUserTheFansCountAsksToLogIn() throws Exception {
        Activity main = openSelf();
        // No one is logged in here, because startLoggedOut only cleared UserInfo.
        AppDriver.tap(main.findViewById(R.id.fans));

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
