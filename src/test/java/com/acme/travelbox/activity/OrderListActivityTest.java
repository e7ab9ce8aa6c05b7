package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.OrderBean;
import com.acme.travelbox.bean.OrderMemberInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void logIn() throws Exception {
        AppDriver.server();
        LoginActivityTest.logIn("13800000000", "123456");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The main screen on its Self tab. */
    static Activity openSelf() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        return main;
    }

    /** Self tab → My orders, on the tab of the given position. */
    static Activity openOrders(int tab) throws Exception {
        Activity orders = AppDriver.click(openSelf(), "my_order");
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(tab, false);
        AppDriver.idle();
        return orders;
    }

    /** Taps the shown list's row of an order and returns the screen it opens. */
    static Activity openOrder(Activity orders, String orderId) throws Exception {
        return tapRow(orders, item -> item instanceof OrderBean && orderId.equals(((OrderBean) item).getOrderNo()));
    }

    /** Taps the first row of a shown list (on the pager's page in view) whose item matches and returns the screen it opens. */
    static Activity tapRow(Activity screen, Predicate<Object> matches) throws Exception {
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(screen.getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists) {
            for (int i = 0; list.isShown() && list.getGlobalVisibleRect(new Rect()) && i < list.getCount(); i++) {
                if (matches.test(list.getItemAtPosition(i))) {
                    AppDriver.tapItem(list, i);
                    AppDriver.idle();
                    return AppDriver.follow(screen);
                }
            }
        }
        throw new AssertionError("no such row on " + screen.getClass().getSimpleName());
    }

    /** Whether a shown list of the screen has a row whose item matches. */
    static boolean listed(Activity screen, Predicate<Object> matches) {
        return row(screen, matches) != null;
    }

    /** The row of the first item of a shown list of the screen that matches, as its adapter makes it, or null. */
    static View row(Activity screen, Predicate<Object> matches) {
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(screen.getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists) {
            for (int i = 0; list.isShown() && i < list.getCount(); i++) {
                if (matches.test(list.getItemAtPosition(i))) {
                    return list.getAdapter().getView(i, null, list);
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidOrderOfTheListShowsItsDetail() throws Exception {
        Activity detail = openOrder(openOrders(0), "16002");

        assertEquals(OrderDetailsActivity.class, detail.getClass());
        assertEquals("千岛湖骑行两日", text(detail, R.id.activity_title));
        assertEquals("已付款", text(detail, R.id.order_status));
        assertEquals("张伟", text(detail, R.id.text_user_name));
        // the order was paid without points, whatever points its user holds now
        assertNull(ScreenText.find(detail, "积分抵扣"));

        Activity travellers = AppDriver.click(detail, "identity_parent");
        assertEquals(OrderIdentifyListActivity.class, travellers.getClass());
        assertTrue(listed(travellers, item -> item instanceof OrderMemberInfo && "张静".equals(((OrderMemberInfo) item).getName())));
    }

    @Test
    public void anotherUserSeesHisOwnOrders() throws Exception {
        LoginActivityTest.logIn("13800000001", "123456");
        Activity orders = openOrders(0);

        assertTrue(listed(orders, item -> item instanceof OrderBean && "1501".equals(((OrderBean) item).getOrderNo())));
        assertFalse(listed(orders, item -> item instanceof OrderBean && "16002".equals(((OrderBean) item).getOrderNo())));
    }

    @Test
    public void anUnpaidOrdersDetailOpensPaymentAgain() throws Exception {
        // placed ten minutes ago (to the minute): some twenty of its thirty minutes to pay are left
        AppDriver.server().getStore().find("orders", "orderid", "16001").addProperty("createtime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 10 * 60 * 1000)));
        Activity detail = openOrder(openOrders(1), "16001");
        assertTrue("the time left stands off the edge", detail.findViewById(R.id.pay_left_time).getPaddingLeft() > 0);
        String left = text(detail, R.id.pay_left_time);
        assertTrue(left, left.matches("剩余支付时间 (1\\d:\\d\\d|20:00)"));
        Activity pay = AppDriver.click(detail, "right_btn");

        assertEquals(PayActivity.class, pay.getClass());
        assertEquals("西湖夜骑", text(pay, R.id.pay_activity_name));
    }

    @Test
    public void anUnpaidOrderWhoseTimeIsUpIsListedAsClosed() throws Exception {
        // seed order 16001 was placed weeks ago, so its half hour to pay is long over
        View order = row(openOrders(1), item -> item instanceof OrderBean && "16001".equals(((OrderBean) item).getOrderNo()));
        assertEquals("已关闭", ((TextView) order.findViewById(R.id.roder_state)).getText().toString());
    }

    @Test
    public void anExpertActivitysOrderOpensItsOwnDetail() throws Exception {
        Activity detail = openOrder(openOrders(0), "16003");

        assertEquals(DarenOrderDetailActivity.class, detail.getClass());
        assertEquals("莫干山徒步", text(detail, R.id.activity_title));
    }
}
