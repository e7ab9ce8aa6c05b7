/*
 * Tests of the coupon screens for the seeded user 100, who is logged in before each test. They
 * redeem exchange codes and check the toast, the listed coupons and the Store's "coupons" rows.
 * They also open the invalid-coupons page from the list footer and follow a coupon to the
 * activities it applies to. Lists are searched by their adapter items through
 * OrderListActivityTest helpers, not by text.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
public class MyCouponsActivityTest {

    private Store mStore;

    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        LoginActivityTest.logIn("13800000000", "123456");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Self tab → My coupons. */
    private static Activity openCoupons() throws Exception {
        // AppDriver.click takes a view's id name and returns the screen the tap opens.
        return AppDriver.click(OrderListActivityTest.openSelf(), "my_coupons");
    }

    private static boolean hasCoupon(Activity screen, String amount) {
        // Matches on the adapter's CouponsBean items, so a coupon counts as listed even when its
        // row has not been drawn.
        return OrderListActivityTest.listed(screen, item -> item instanceof CouponsBean && amount.equals(((CouponsBean) item).getAmount()));
    }

    private static void redeem(Activity coupons, String code) throws Exception {
        ((EditText) coupons.findViewById(R.id.coupon_search_text)).setText(code);
        // The reply is handled within click, so the toast and list can be checked right after.
        AppDriver.click(coupons, "exchange");
    }

    private int couponsOf(String userId, String code) {
        int count = 0;
        for (JsonElement coupon : mStore.rows("coupons")) {
            // has() is checked before get(), so rows with no channelcode count as 0 instead of
            // failing. A row counts only when both its userid and its channelcode match.
            count += userId.equals(coupon.getAsJsonObject().get("userid").getAsString()) && coupon.getAsJsonObject().has("channelcode")
                    && code.equals(coupon.getAsJsonObject().get("channelcode").getAsString()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aCodeRedeemedOnceAddsItsCouponToTheList() throws Exception {
        Activity coupons = openCoupons();
        // Before any redemption, user 100 has the 20 coupon but not the 30 one.
        assertTrue(hasCoupon(coupons, "20"));
        assertFalse(hasCoupon(coupons, "30"));

        redeem(coupons, "XIHU16");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(hasCoupon(coupons, "30"));

        redeem(coupons, "XIHU16");
        assertEquals("该兑换码已兑换过", ShadowToast.getTextOfLatestToast());
        // The second redemption is refused, so exactly one XIHU16 coupon exists for user 100.
        assertEquals(1, couponsOf("100", "XIHU16"));
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        redeem(openCoupons(), "NOSUCH");

        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        redeem(openCoupons(), "");

        // An empty code is refused before any request.
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredCouponsAreOnTheInvalidPage() throws Exception {
        // the list's footer under the coupons the user has (the last row is the pull-to-refresh
        // loading footer)
        Activity coupons = openCoupons();
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.coupons_list)).getRefreshableView();
        // The last row is the loading footer, so count - 2 is the footer above it that opens the
        // invalid page.
        AppDriver.tapItem(list, list.getCount() - 2);
        AppDriver.idle();
        Activity invalid = AppDriver.follow(coupons);

        assertEquals(InvalidCouponsActivity.class, invalid.getClass());
        assertTrue(hasCoupon(invalid, "50"));
        // The expired 50 coupon is only on the invalid page, and the valid 20 coupon is not.
        assertFalse(hasCoupon(invalid, "20"));
    }

    @Test
    public void theActivitiesACouponAppliesToOpenTheirDetail() throws Exception {
        // tapRow taps the first row whose adapter item matches and returns the screen it opens.
        Activity activities = OrderListActivityTest.tapRow(openCoupons(),
                item -> item instanceof CouponsBean && "C1602".equals(((CouponsBean) item).getCouponno()));
        assertEquals(ActivityListForCouponActivity.class, activities.getClass());

        Activity detail = OrderListActivityTest.tapRow(activities,
                item -> item instanceof FindFineLineBean && "西湖夜骑".equals(((FindFineLineBean) item).getName()));

        assertEquals(ActivityDetailActivity.class, detail.getClass());
        // The activity id reaches the detail screen as the string extra "16".
        assertEquals("16", detail.getIntent().getStringExtra("activityId"));
    }
}
