/*
 * Tests of MyCarRentalOrderActivity opened from the Self tab. Logged in as user 102, the list must
 * show only that user's orders. The completed tab must hold only completed ones, and an order must
 * open its web page. With no user, the same menu row starts LoginActivity instead.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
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
public class MyCarRentalOrderActivityTest {

    @Before
    public void startLoggedOut() throws Exception {
        AppDriver.server();
        // Clearing the user here is what makes the second test run logged out.
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** MainActivity on its Self tab. */
    private static Activity openSelf() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        // idle() lets the queued tab switch run so the Self tab's views exist.
        AppDriver.idle();
        return main;
    }

    @Test
    public void showsTheUsersOrdersByStatusAndAnOrderOpensItsPage() throws Exception {
        // 13800000002 (user 102) has an order in hand and a completed one; 101's order isn't theirs
        LoginActivityTest.logIn("13800000002", "123456");
        // AppDriver.click takes the view's id name, taps it and returns the screen it opens.
        Activity orders = AppDriver.click(openSelf(), "my_carrental_order");
        assertTrue(orders instanceof MyCarRentalOrderActivity);

        assertTrue(ScreenText.has(orders, "订单编号ZC2026010100001"));
        assertTrue(ScreenText.has(orders, "订单编号ZC2026010200002"));
        // This order belongs to user 101, so its absence shows the list is filtered by user.
        assertFalse(ScreenText.has(orders, "订单编号ZC2026010300003"));

        // the tab of completed orders
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(2, false);
        AppDriver.idle();
        assertTrue(ScreenText.has(orders, "订单编号ZC2026010200002"));
        assertFalse(ScreenText.has(orders, "订单编号ZC2026010100001"));

        Activity page = ScreenText.click(orders, "订单编号ZC2026010200002");
        assertTrue(page instanceof WebJsActivity);
        // The url extra must carry the completed order's guid, L2.
        assertEquals("https://h5.travelbox.example/limo/order.html?orderguid=L2", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void withNoUserTheOrdersAskToLogIn() throws Exception {
        Activity main = openSelf();
        AppDriver.tap(main.findViewById(R.id.my_carrental_order));

        // Without a login the row does not open the orders; the next started activity is
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
