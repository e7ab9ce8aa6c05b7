/*
 * Checks the refund flow for one seeded order, going from my orders to the order's detail and then
 * to the refund screen, and submitting either with a chosen reason or without one. Setup sets
 * order 16004's status back to 1 in the server store before logging in, so each test starts from
 * the same state whatever an earlier test changed. The success case delivers results by hand to
 * the detail and list screens. It then checks that they reload: the status text changes, the
 * payment rows are not doubled, and the order leaves the list.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.widget.ListView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.bean.OrderBean;
import com.acme.travelbox.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundSubmitActivityTest {

    private Store mStore;

    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        // the seeded paid order these tests refund, paid again for each
        mStore.find("orders", "orderid", "16004").addProperty("status", 1);
        // Logging in comes after the reset, so the screens opened later read the order with status
        // 1.
        LoginActivityTest.logIn("13800000000", "123456");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** My orders → the paid order's detail → its refund button. */
    private static Activity[] openRefund() throws Exception {
        // Opens my orders on the tab with index 2, the tab the success test later expects to stop
        // listing the order.
        Activity orders = OrderListActivityTest.openOrders(2);
        Activity detail = OrderListActivityTest.openOrder(orders, "16004");
        // All three screens are returned because the success test later delivers results to the
        // list and the detail, not only to the refund screen.
        return new Activity[]{orders, detail, AppDriver.click(detail, "right_btn")};
    }

    @Test
    public void aRefundWithAReasonIsSubmittedAndTheOrderReadsRefunded() throws Exception {
        Activity[] screens = openRefund();
        Activity refund = screens[2];
        AppDriver.click(refund, "refund_cause_container");
        // The reason list is read from the latest popup window, so it must be the popup the click
        // just before opened.
        ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content_list);
        // Picks position 1; the check below expects it to be stored as reason id "2".
        AppDriver.tapItem(reasons, 1);
        Activity result = AppDriver.click(refund, "submit_refund");

        assertEquals(RefundResultActivity.class, result.getClass());
        // The stored status moves from the 1 set in setup to 7.
        assertEquals(7, mStore.find("orders", "orderid", "16004").get("status").getAsInt());
        assertEquals("2", mStore.find("orders", "orderid", "16004").get("refundreasonid").getAsString());
        // the detail, told of the refund, reads the order again
        shadowOf(screens[1]).receiveResult(refund.getIntent(), Activity.RESULT_OK, null);
        AppDriver.idle();
        assertEquals("已退款", OrderListActivityTest.text(screens[1], R.id.order_status));
        // read again, its payment rows are not doubled
        assertEquals(1, Collections.frequency(Screens.texts(screens[1]), "购买数量"));
        // back on my orders, the list refreshes from page 0 and the paid tab no longer lists it
        shadowOf(screens[0]).receiveResult(screens[1].getIntent(), Activity.RESULT_OK, null);
        // Gives the list's reload half a second before it is inspected.
        Screens.wait(500);
        // Fails if any list item is an OrderBean whose order number is 16004.
        assertFalse(OrderListActivityTest.listed(screens[0], item -> item instanceof OrderBean && "16004".equals(((OrderBean) item).getOrderNo())));
    }

    @Test
    public void withoutAReasonNothingIsSubmitted() throws Exception {
        Activity refund = openRefund()[2];
        AppDriver.click(refund, "submit_refund");

        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        // Status stays at the 1 set in setup, so nothing reached the server.
        assertEquals(1, mStore.find("orders", "orderid", "16004").get("status").getAsInt());
        AppDriver.tap(refund.findViewById(R.id.back_btn));
        // The back button finishes the refund screen without submitting.
        assertTrue(refund.isFinishing());
    }
}
