/*
 * Robolectric tests of the activity detail screen, each opened from its row in the recommendation
 * list of MainActivity's tab 1. Before each test an extra order by user 101 for activity 1 is
 * added to the server's store. After each test that same object is removed, so the next test sees
 * the seeded orders again. pickDate opens the date popup and reads every date from its adapter. It
 * taps the wanted one and confirms, which reloads the detail held in mDetail. The tests cover what
 * the detail shows, its partner list, changing date, the charges and route tabs, leaving, and
 * booking.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FindFragmentTest;
import com.acme.travelbox.fragment.activityDetail.ActivityDetailRoute;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    /** The detail of an activity, opened from its row in the mall tab. */
    public static Activity openDetail(String name) throws Exception {
        AppDriver.server();
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(1);
        AppDriver.idle();
        // The id names the pull-to-refresh wrapper; getRefreshableView gives the RecyclerView
        // inside, whose rows clickRow searches.
        RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.activity_recommend_recycle_view)).getRefreshableView();
        // Returns the screen that tapping the row showing name starts.
        return FindFragmentTest.clickRow(main, list, name, 0);
    }

    /**
     * The detail that pickDate works on. The route test points it at the detail it opens itself.
     */
    private Activity mDetail;
    /** 阿山's second order of 千岛湖骑行两日, which lists him once among its partners all the same. */
    private final JsonObject mSecondOrder = JsonParser.parseString("{orderid: '1503', userid: '101', activityid: '1', status: '1'}").getAsJsonObject();

    @Before
    public void openTheDetail() throws Exception {
        // Added before the detail opens, so the partner list is built with the duplicate order
        // present.
        AppDriver.server().getStore().rows("orders").add(mSecondOrder);
        mDetail = openDetail("千岛湖骑行两日");
    }

    @After
    public void closeScreens() throws Exception {
        // Removes the very object added in setup.
        AppDriver.server().getStore().rows("orders").remove(mSecondOrder);
        AppDriver.close();
    }

    @Test
    public void showsTheActivityItsDatesAndItsPartners() throws Exception {
        assertTrue(mDetail instanceof ActivityDetailActivity);
        // A background that is not null is taken as the sign that 报名 is drawn as a button.
        assertTrue("报名 looks a button", mDetail.findViewById(R.id.buy).getBackground() != null);
        List<String> texts = FindFragmentTest.texts(mDetail);
        assertTrue(texts.toString(), texts.contains("千岛湖骑行两日"));
        // The start date before any date is picked.
        assertEquals("2027-05-01", ((TextView) mDetail.findViewById(R.id.travel_start_date)).getText().toString());

        // the partners are the users who ordered it
        AppDriver.tap(mDetail.findViewById(R.id.partener_contianer));
        AppDriver.idle();
        Activity partners = AppDriver.follow(mDetail);
        assertTrue(partners instanceof PartnerListActivity);
        texts = FindFragmentTest.texts(partners);
        assertTrue(texts.toString(), texts.contains("阿山") && texts.contains("小海"));
        // A second entry for 阿山 from his extra order would make this count 2.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "阿山"));

        // picking a date reloads the detail under a progress dialog, which the result takes away
        pickDate("2027-05-08");
        // The latest dialog must be the progress dialog, already dismissed once the reload's
        // result came in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        texts = FindFragmentTest.texts(mDetail);
        assertTrue(texts.toString(), texts.contains("千岛湖骑行两日"));
        // the detail now is the trip that departs on that date
        assertEquals("2027-05-08", ((TextView) mDetail.findViewById(R.id.travel_start_date)).getText().toString());

        // the charges tab reads as plain text
        ((ViewPager) mDetail.findViewById(R.id.activity_detail_viewPager)).setCurrentItem(2, false);
        // Page index 2 is the charges tab.
        AppDriver.idle();
        texts = FindFragmentTest.texts(mDetail);
        assertTrue(texts.toString(), texts.contains("费用包含：住宿、早餐、保险"));

        // the title bar's arrow leaves the detail
        AppDriver.tap(mDetail.findViewById(R.id.back_btn));
        // finish() marks the activity finishing at once, so no idle is needed before this check.
        assertTrue(mDetail.isFinishing());
    }

    /** Picks a date in the detail's date chooser, which must list it among the dates the server holds. */
    private void pickDate(String date) {
        AppDriver.tap(mDetail.findViewById(R.id.time_selector_contianer));
        AppDriver.idle();
        // The date chooser is read as the latest popup window that the application shadow
        // recorded.
        PopupWindow dates = shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
        ListView days = (ListView) dates.getContentView().findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh row for each position, so every date is
            // read, not only the rows laid out on screen.
            shown.add(((TextView) days.getAdapter().getView(i, null, days).findViewById(R.id.text)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains(date));
        // indexOf gives the first row showing the date; its text view is tapped as a user taps
        // that day.
        AppDriver.tap(AppDriver.row(days, shown.indexOf(date)).findViewById(R.id.text));
        // 取消 and 确定 side by side
        assertEquals(dates.getContentView().findViewById(R.id.cancel).getTop(), dates.getContentView().findViewById(R.id.ok).getTop());
        // Only 确定 applies the pick; the idle lets the reload run.
        AppDriver.tap(dates.getContentView().findViewById(R.id.ok));
        AppDriver.idle();
    }

    @Test
    public void bookingAfterADateIsPickedOrdersThatDate() throws Exception {
        // Logs in as the seeded user with mobile 13800000000 before booking.
        LoginActivityTest.logIn("13800000000", "123456");
        pickDate("2027-05-08");
        // Clicks the view with id name buy, then create_order on the screen that opens.
        AppDriver.click(AppDriver.click(mDetail, "buy"), "create_order");

        Store store = AppDriver.server().getStore();
        JsonArray orders = store.rows("orders");
        // The last order row is the one just created. Its activityid names the trip, which must
        // depart on the picked date because each date is its own activity row.
        String trip = orders.get(orders.size() - 1).getAsJsonObject().get("activityid").getAsString();
        assertEquals("2027-05-08", store.find("activities", "id", trip).get("departtime").getAsString());
    }

    @Test
    public void anActivitysRouteTabShowsItsBriefAndItsViews() throws Exception {
        // Opens a second detail on top of the one from setup, and points mDetail at it so pickDate
        // acts on it.
        Activity detail = openDetail("西湖夜骑");
        mDetail = detail;
        pickDate("2027-01-23");
        ((ViewPager) detail.findViewById(R.id.activity_detail_viewPager)).setCurrentItem(1, false);
        // Page index 1 is the route tab.
        AppDriver.idle();

        List<String> texts = FindFragmentTest.texts(detail);
        assertTrue(texts.toString(), texts.contains("8人浏览"));
        List<RecyclerView> lists = new ArrayList<>();
        AppDriver.collect(detail.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            // Of the several lists on the screen, only the one with RouteAdapter supplies the
            // route texts. If none has it, texts stays the page's texts.
            if (list.getAdapter() instanceof ActivityDetailRoute.RouteAdapter) {
                texts = FindFragmentTest.listTexts(list);
            }
        }
        assertTrue(texts.toString(), texts.contains("夜色里沿西湖骑一圈，断桥、白堤、苏堤一路看过去"));
    }
}
