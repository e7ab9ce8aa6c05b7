/*
 * Robolectric tests that drive the expert-activity detail screen through AppDriver against a test
 * server whose Store rows the tests read and write directly. Each test starts logged out, adds and
 * logs in a user of its own, then opens the detail by an Intent carrying an activityId extra. From
 * there it taps through sign-up, the partners list or the report menu. Outcomes are checked on the
 * screens, in the latest toast and in the Store's orders and reports rows, and @After closes the
 * screens after every test.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DarenActivityDetailActivityTest {

    /**
     * The test server's data; rows added here are what the app's later requests are answered from.
     */
    private Store mStore;

    @Before
    public void startLoggedOut() throws Exception {
        mStore = AppDriver.server().getStore();
        // Clears any login left by an earlier test, so only the user logged in by the test itself
        // is current.
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Logs in a new plain user of its own (a copy of 13800000002 under another id and mobile). */
    private void logInNewUser(String userid, String nickname) throws Exception {
        // The copy keeps every field of the source row except the three overwritten below, and
        // deepCopy leaves the source row untouched; for userid 611 the mobile becomes 13800000611,
        // the number the login below uses.
        JsonObject user = mStore.userByMobile("13800000002").deepCopy();
        user.addProperty("userid", userid);
        user.addProperty("mobile", "13800000" + userid);
        user.addProperty("nickname", nickname);
        // The row goes into the store before logging in, so the login below can find a user with
        // that mobile.
        mStore.rows("users").add(user);
        LoginActivityTest.logIn("13800000" + userid, "123456");
    }

    /** The detail of an expert activity, opened as its openers (moments, my lists, an order) open it. */
    private static Activity openDetail(String activityId) throws Exception {
        return AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), DarenActivityDetailActivity.class)
                .putExtra("activityId", activityId));
    }

    /**
     * Returns the first order row whose userid and activityid both equal the given strings, or
     * null when none does.
     */
    private JsonObject orderOf(String userid, String activityId) {
        for (JsonElement row : mStore.rows("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (userid.equals(order.get("userid").getAsString()) && activityId.equals(order.get("activityid").getAsString())) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void signingUpToAFreeActivityShowsTheEnlistResultAndThenTheApplication() throws Exception {
        // A distinct user id per test keeps each test's orders apart from the others' in orderOf.
        logInNewUser("611", "报名者");
        Activity detail = openDetail("EA1");
        assertEquals("龙井村采茶", ((TextView) detail.findViewById(R.id.travel_title)).getText().toString());
        assertTrue(ScreenText.has(detail, "跟着茶农上山采一天茶"));
        TextView block = ScreenText.find(detail.getWindow().getDecorView(), "跟着茶农上山采一天茶");
        // A quarter of the root view's height bounds the block, so a block stretched to fill the
        // page fails.
        assertTrue("a 行程介绍 block as high as its text", block.getHeight() < block.getRootView().getHeight() / 4);
        assertEquals("报名", ((TextView) detail.findViewById(R.id.buy)).getText().toString());

        Activity confirm = AppDriver.click(detail, "buy");
        assertEquals(DarenOrderConfirmActivity.class, confirm.getClass());
        Activity result = AppDriver.click(confirm, "create_order");

        assertEquals(PayResultActivity.class, result.getClass());
        assertEquals("1", orderOf("611", "EA1").get("count").getAsString());
        Activity again = openDetail("EA1");
        assertEquals("已报名", ((TextView) again.findViewById(R.id.buy)).getText().toString());
        assertFalse(again.findViewById(R.id.buy).isEnabled());
    }

    @Test
    public void theApplicantsShowAmongThePartners() throws Exception {
        logInNewUser("612", "看同伴");
        Activity partners = AppDriver.click(openDetail("EA3"), "partener_contianer");

        assertEquals(PartnerListActivity.class, partners.getClass());
        List<TextView> texts = new ArrayList<>();
        AppDriver.collect(partners.getWindow().getDecorView(), TextView.class, texts);
        // Ors a match over every collected TextView, so the order of the list doesn't matter and
        // one match is enough.
        boolean shown = false;
        for (TextView text : texts) {
            shown |= "小海".equals(text.getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void aFullActivityRefusesTheSignUpWithTheServersMessage() throws Exception {
        logInNewUser("613", "来晚了");
        Activity confirm = AppDriver.click(openDetail("EA3"), "buy");
        // the last places go to someone else while the form is open
        JsonObject other = orderOf("102", "EA3").deepCopy();
        other.addProperty("userid", "100");
        other.addProperty("count", 6);
        mStore.rows("orders").add(other);

        AppDriver.click(confirm, "create_order");

        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
        // A refused sign-up leaves the form open rather than finishing it.
        assertFalse(confirm.isFinishing());
        assertEquals(null, orderOf("613", "EA3"));
    }

    /** Kept once and told once, also after an earlier detail's menu (each menu listens for reports). */
    @Test
    public void aReportIsKeptByTheServer() throws Exception {
        logInNewUser("614", "举报者");
        // an earlier detail whose menu was opened, then left
        Activity earlier = openDetail("EA1");
        AppDriver.tap(earlier.findViewById(R.id.daren_activity_detail_more_option));
        AppDriver.close();
        // Counted after the earlier screen is closed, so the check below allows exactly one new
        // toast; a listener left by the earlier menu would add a second.
        int toasts = shadowOf(earlier.getApplication()).getShownToasts().size();

        DarenActivityDetailActivity detail = (DarenActivityDetailActivity) openDetail("EA2");
        AppDriver.tap(detail.findViewById(R.id.daren_activity_detail_more_option));
        // Reads the menu from the activity's field, which is why the launched activity is cast.
        AppDriver.tap(detail.mDarenActivityDetailMenu.getWindow().getContentView().findViewById(R.id.jubao));
        ListView options = (ListView) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.content_list);
        // Index 1 picks the second reason in the list, the one expected in reportcomment below.
        AppDriver.tapItem(options, 1);
        AppDriver.idle();

        assertEquals("举报提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, shadowOf(detail.getApplication()).getShownToasts().size());
        JsonObject report = mStore.find("reports", "userid", "614");
        assertNotNull(report);
        assertEquals("EA2", report.get("exactivity").getAsString());
        assertEquals("广告或垃圾信息", report.get("reportcomment").getAsString());
    }
}
