/*
 * Walks booking and payment from an activity's detail screen through order confirmation to payment
 * and its result, and checks both the screens and the orders the test server's Store records. book
 * opens the detail and taps its booking button; confirm fills the contact form and places the
 * order; lastOrder reads the order last appended to the Store. Without a shadow the Alipay answer
 * leaves an order unpaid, while PaidAlipay replaces PayTask.pay in one test so the order is marked
 * paid and the answer is success. Other tests cover coupons, points, packages, free activities,
 * saved travellers and refused orders.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.server.Store;
import com.alipay.sdk.app.PayTask;
import com.daimajia.swipe.SwipeLayout;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Read by lastOrder and changed by tests that add rows or take away places.
     */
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

    /** The detail of an activity, opened as ActivityDetailActivity.jump does, then its booking button. */
    private static Activity book(String activityId) throws Exception {
        // The activity id travels as the extra named activityId, the one the detail screen reads.
        Activity detail = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), ActivityDetailActivity.class)
                .putExtra("activityId", activityId));
        return AppDriver.click(detail, "buy");
    }

    private static Activity confirm(Activity confirm, String name, String phone) throws Exception {
        ((EditText) confirm.findViewById(R.id.name)).setText(name);
        ((EditText) confirm.findViewById(R.id.phone)).setText(phone);
        // Returns the screen the order button leads to, which is the confirm screen itself when
        // the form is refused, as withoutANameNoOrderIsPlaced relies on.
        return AppDriver.click(confirm, "create_order");
    }

    /** The last order the server holds. */
    private JsonObject lastOrder() {
        // Takes the last element of the orders array, so it relies on new orders being appended at
        // the end.
        return mStore.rows("orders").get(mStore.rows("orders").size() - 1).getAsJsonObject();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
        Activity pay = confirm(book("16"), "李雷", "13900000001");
        assertEquals(PayActivity.class, pay.getClass());
        // A positive left padding shows the countdown text is set in from the screen edge.
        assertTrue("the time left stands off the edge", pay.findViewById(R.id.pay_left_time).getPaddingLeft() > 0);

        AppDriver.click(pay, "alipay");
        // PayTask is not shadowed here, and the result screen is expected to show failure while
        // the order keeps status 0.
        Activity result = AppDriver.click(pay, "pay");

        assertEquals(PayResultActivity.class, result.getClass());
        assertEquals("支付失败", title(result));
        // The contact typed into confirm is stored as the first linkman of the new order.
        assertEquals("李雷", lastOrder().getAsJsonArray("linkmans").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, lastOrder().get("status").getAsInt());
    }

    @Test
    public void anActivitySoldInPackagesIsOrderedByPackage() throws Exception {
        // Activity 18 is sold in packages, so booking opens the package confirmation screen
        // instead of the contact form.
        Activity sets = book("18");
        assertEquals(SetOrderConfirmActivity.class, sets.getClass());

        Activity pay = AppDriver.click(sets, "create_order");

        assertEquals(PayActivity.class, pay.getClass());
        // The package total and the first package's name are read from the order the server
        // recorded.
        assertEquals("200", lastOrder().get("pricesum").getAsString());
        assertEquals("单人帐篷", lastOrder().getAsJsonArray("pricelist").get(0).getAsJsonObject().get("tcname").getAsString());
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaid() throws Exception {
        Activity pay = confirm(book("16"), "李雷", "13900000001");
        AppDriver.click(pay, "wechatpay");

        // The pay tap opens no new screen, so click returns the same PayActivity.
        assertEquals(pay, AppDriver.click(pay, "pay"));
        assertEquals(0, lastOrder().get("status").getAsInt());
        // the WeChat order came back, so the screen waits for WeChat, which never answers
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePointsSwitchTakesThePointsOffThePrice() throws Exception {
        Activity pay = confirm(book("16"), "李雷", "13900000001");
        AppDriver.click(pay, "switch_btn");

        // Keeps only digits and dots, so labels or currency marks around the sum don't matter;
        // 95.00 is the price expected once the points switch is on.
        assertEquals("95.00", ((TextView) pay.findViewById(R.id.pay_sums_text)).getText().toString().replaceAll("[^0-9.]", ""));
        assertEquals(true, lastOrder().get("usecredit").getAsBoolean());
    }

    /**
     * Alipay as it answers once the user has paid, for the success path: Alipay's server tells the
     * app's server that the order is paid, and the app gets "9000". Test code alone.
     */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected String pay(String payInfo) throws Exception {
            // Pulls the order id out of out_trade_no="..." in the payment string by replacing the
            // whole string with the captured group.
            String orderId = payInfo.replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1");
            // Marks the order paid in the Store before answering, so the app's later check finds
            // status 1.
            AppDriver.server().getStore().find("orders", "orderid", orderId).addProperty("status", 1);
            // A resultStatus of 9000 is the answer that sends the app down its success path.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /**
     * The shadow applies to this test only; instrumentedPackages has Robolectric instrument the
     * Alipay SDK so the shadow can replace PayTask.pay.
     */
    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayOrderOpensTheSuccessPage() throws Exception {
        Activity pay = confirm(book("16"), "韩梅梅", "13900000002");
        AppDriver.click(pay, "alipay");
        Activity result = AppDriver.click(pay, "pay");

        assertEquals("支付成功", title(result));
        assertEquals(1, lastOrder().get("status").getAsInt());
    }

    @Test
    public void aCouponThatCoversTheOrderPaysItWithoutAlipay() throws Exception {
        // 西湖夜骑's trip of 2027-01-23: C1602, for 西湖夜骑, covers it too
        Activity pay = confirm(book("20"), "李雷", "13900000001");
        // Opens the coupon list from the payment screen; whichever coupon has amount 100 is
        // tapped, wherever it sits in the list.
        Activity coupons = AppDriver.click(pay, "coupon_container");
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.recyclerView)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof CouponsBean && "100".equals(((CouponsBean) list.getItemAtPosition(i)).getAmount())) {
                AppDriver.tapItem(list, i);
            }
        }
        AppDriver.idle();
        // The coupon screen's result is handed to the payment screen by hand: RESULT_OK only if
        // the coupon screen finished after the tap, otherwise 0, which is RESULT_CANCELED.
        shadowOf(pay).receiveResult(coupons.getIntent(), coupons.isFinishing() ? Activity.RESULT_OK : 0,
                shadowOf(coupons).getResultIntent());
        AppDriver.idle();
        // The coupon's 100 appears as a deduction.
        assertEquals("-100", ((TextView) pay.findViewById(R.id.coupon_count)).getText().toString());

        Activity result = AppDriver.click(pay, "pay");

        assertEquals("支付成功", title(result));
        assertEquals(1, lastOrder().get("status").getAsInt());
        // The coupon named on the order now has status "1" in the Store.
        assertEquals("1", mStore.find("coupons", "couponno", lastOrder().get("couponno").getAsString()).get("status").getAsString());
    }

    @Test
    public void aFreeActivityIsBookedStraightAndItsGroupChatOpens() throws Exception {
        // Activity 17 is free, so confirming goes straight to the result screen, and the blank
        // phone does not stop the order.
        Activity result = confirm(book("17"), "李雷", "");

        assertEquals(PayResultActivity.class, result.getClass());
        // 5 is the status the server gives this free booking.
        assertEquals(5, lastOrder().get("status").getAsInt());
        Activity chat = AppDriver.click(result, "activity_group_chat");
        assertEquals("group17", chat.getIntent().getStringExtra("userId"));
        // The user with id 100 is now a member of the activity's group.
        assertTrue(EMGroupManager.getInstance().getGroup("group17").getMembers().contains("100"));
        // the chat bears the activity's name, which opens the group's details with its members
        AppDriver.tap(Screens.text(chat, "龙井问茶"));
        AppDriver.idle();
        Activity details = AppDriver.follow(chat);
        // The members entry is the string resource formatted with "1", the single member expected.
        assertNotNull(Screens.text(details, String.format(details.getString(R.string.chat_group_seting_actvity_viewmembers), "1")));
    }

    /** The saved traveller's row of the quick-add screen. */
    private static View savedTraveller(Activity add, String name) {
        // Matches a name view by both its id and its text, then takes its row with Screens.row.
        List<TextView> names = new ArrayList<>();
        AppDriver.collect(add.getWindow().getDecorView(), TextView.class, names);
        for (TextView view : names) {
            if (view.getId() == R.id.member_name && name.equals(view.getText().toString())) {
                return Screens.row(view);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aSavedTravellerFillsTheFormAndARemovedOneIsGone() throws Exception {
        // A saved traveller of the test's own for user 100, so deleting it leaves the seeded ones
        // in place.
        mStore.rows("linkmans").add(JsonParser.parseString(
                "{id: '1690', userid: '100', name: '赵六', phone: '13900000069', identity: ''}").getAsJsonObject());
        Activity confirm = book("16");
        Activity add = AppDriver.click(confirm, "action_quick_add_member");

        View removed = savedTraveller(add, "赵六");
        ((SwipeLayout) removed.findViewById(R.id.swipe)).open(false);
        AppDriver.tap(removed.findViewById(R.id.delete));
        AppDriver.idle();
        // The delete reached the server: no row with id 1690 is left in the Store.
        assertEquals(null, mStore.find("linkmans", "id", "1690"));

        AppDriver.idle();
        AppDriver.tap(savedTraveller(add, "王小明").findViewById(R.id.item));
        AppDriver.click(add, "right_btn");
        // The quick-add screen's result reaches the confirm screen by hand, as RESULT_OK with the
        // intent it set.
        shadowOf(confirm).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        AppDriver.idle();
        assertEquals("王小明", ((EditText) confirm.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aQuickAddedTravellerFillsTheBlankFormAddedLast() throws Exception {
        Activity confirm = book("16");
        ((EditText) confirm.findViewById(R.id.name)).setText("李雷");
        ((EditText) confirm.findViewById(R.id.phone)).setText("13900000001");
        // Adds a second, blank traveller form after the filled first one.
        AppDriver.click(confirm, "add_member");
        Activity add = AppDriver.click(confirm, "action_quick_add_member");
        AppDriver.tap(savedTraveller(add, "王小明").findViewById(R.id.item));
        AppDriver.click(add, "right_btn");
        shadowOf(confirm).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        AppDriver.idle();

        ViewGroup forms = (ViewGroup) confirm.findViewById(R.id.travel_members_info);
        // The picked traveller goes into the blank second form rather than over the first, and no
        // third form is added.
        assertEquals(2, forms.getChildCount());
        assertEquals("王小明", ((EditText) forms.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void whenTheLastPlacesAreGoneMeanwhileTheOrderIsRefused() throws Exception {
        // Order count before, to show afterwards that no order was added.
        int orders = mStore.rows("orders").size();
        Activity confirm = book("16");
        JsonObject activity = mStore.find("activities", "id", "16");
        String left = activity.get("leftpplsum").getAsString();
        // Places drop to 0 only after the confirm screen has opened, as if they sold out
        // meanwhile; the finally block puts the old value back even if confirm throws, so other
        // tests see the seeded count.
        activity.addProperty("leftpplsum", "0");
        try {
            confirm(confirm, "李雷", "13900000001");
        } finally {
            activity.addProperty("leftpplsum", left);
        }

        assertEquals("余票不足", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, mStore.rows("orders").size());
    }

    @Test
    public void withoutANameNoOrderIsPlaced() throws Exception {
        int orders = mStore.rows("orders").size();
        Activity confirm = confirm(book("16"), "", "13900000001");

        // The name error is shown and the order count is unchanged.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.error_for_name).getVisibility());
        assertEquals(orders, mStore.rows("orders").size());
    }
}
