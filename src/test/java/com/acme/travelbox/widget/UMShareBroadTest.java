/*
 * Drives the app from a car's booking page through the share board that the page opens over its
 * JavaScript bridge, then reads the server's share rows and the My points screen to check the
 * outcome. Before each test, the seeded user 13800000000 is cloned into a fresh user with zero
 * credit, and the test logs in as that user, so shares and points start from nothing. closeScreens
 * ends every test. A board must come from openShareBoard before it is tapped, and myPoints
 * relaunches the main screen by itself.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.CarRentalActivityTest;
import com.acme.travelbox.activity.LoginActivityTest;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.WebJsActivity;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UMShareBroadTest {

    /** Each test logs in a user of its own: 503, 504, ... */
    private static int sUsers;

    private Store mStore;
    /**
     * The id of the user this test logged in as; share rows are matched against it.
     */
    private String mUserId;

    @Before
    public void logInAUserOfItsOwn() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        mUserId = String.valueOf(503 + sUsers++);
        // deepCopy leaves the seeded row untouched, while the clone keeps that row's other fields.
        JsonObject user = mStore.userByMobile("13800000000").deepCopy();
        user.addProperty("userid", mUserId);
        // With id 503 the mobile becomes 13800000503, eleven digits like the seeded number, and it
        // is the login name used below.
        user.addProperty("mobile", "13800000" + mUserId);
        // Starting credit at 0 is why a board closed unused leaves My points at "0" and one share
        // shows exactly "5".
        user.addProperty("credit", "0");
        mStore.rows("users").add(user);
        LoginActivityTest.logIn("13800000" + mUserId, "123456");
    }

    @After
    public void closeScreens() {
        // Closes what AppDriver opened so the next test starts with no screens.
        AppDriver.close();
    }

    /** A car's booking page (Find → car rental → a car) whose page asks to share the car. */
    private static PopupWindow openShareBoard() throws Exception {
        Activity page = ScreenText.click(CarRentalActivityTest.openCarRental(), "依维柯A型房车");
        assertTrue(page instanceof WebJsActivity);
        List<BridgeWebView> views = new ArrayList<>();
        AppDriver.collect(page.getWindow().getDecorView(), BridgeWebView.class, views);
        // The bridge object the page's script calls is found by the name it was registered under
        // on the first BridgeWebView.
        Object bridge = shadowOf(views.get(0)).getJavascriptInterface("WebViewJavascriptBridgeNative");
        JsonObject data = new JsonObject();
        data.addProperty("link", "https://h5.travelbox.example/limo/car.html?limoid=11");
        data.addProperty("title", "依维柯A型房车");
        data.addProperty("desc", "六座房车");
        data.addProperty("image", "");
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", "CustomShare");
        // The bridge message carries its data as a JSON string, not as a nested object.
        message.addProperty("data", data.toString());
        // post is looked up on the bridge object's runtime class and opened with setAccessible,
        // since the test has no compile-time type for that object.
        java.lang.reflect.Method post = bridge.getClass().getMethod("post", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message.toString());
        // Runs the queued main-thread work so that the board can be showing before it is fetched.
        AppDriver.idle();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        return board;
    }

    private int sharesOf(String userid) {
        int shares = 0;
        for (JsonElement share : mStore.rows("shares")) {
            // Counts only the rows of this test's user, so shares left by other tests' users are
            // ignored.
            shares += userid.equals(share.getAsJsonObject().get("userid").getAsString()) ? 1 : 0;
        }
        return shares;
    }

    /** Self → My points: the points the page shows. */
    private static String myPoints() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // The My points row is found by comparing each item id with this integer resource rather
        // than by position; if no id matches, nothing is tapped.
        int points = main.getResources().getInteger(R.integer.action_self_menu_my_vantages);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getItemIdAtPosition(i) == points) {
                AppDriver.tapItem(menu, i);
            }
        }
        AppDriver.idle();
        return ((TextView) AppDriver.follow(main).findViewById(R.id.point)).getText().toString();
    }

    @Test
    public void aShareToWeChatIsCountedAndItsMissionPointsShowInMyPoints() throws Exception {
        PopupWindow board = openShareBoard();
        GridView platforms = (GridView) board.getContentView().findViewById(R.id.content);
        // Position 0 in the board's grid is the platform this test treats as WeChat.
        AppDriver.tapItem(platforms, 0);
        AppDriver.idle();

        assertFalse(board.isShowing());
        assertEquals(1, sharesOf(mUserId));
        assertEquals("5", myPoints());
    }

    @Test
    public void aBoardClosedWithoutAPlatformSharesNothing() throws Exception {
        PopupWindow board = openShareBoard();
        // A tap on the board's content view itself, not on any platform, is what closes it.
        AppDriver.tap(board.getContentView());
        AppDriver.idle();

        assertFalse(board.isShowing());
        assertEquals(0, sharesOf(mUserId));
        assertEquals("0", myPoints());
    }
}
