/*
 * Tests the car-rental screens opened from the main screen's 聚伙租车 item. The first test covers the
 * store and car lists, the model filter and its reset, the radar's list of spots, choosing a city
 * and store, and opening a car's booking page. The other two tests cover the pick-up calendar.
 * touchDay finds a day's cell on the vertical calendar and dispatches a down and up pair at its
 * centre, so the calendar's own touch handling picks the day. The late-evening test sets the
 * default time zone to one where it is 21:00 and restores it afterwards.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarRentalActivityTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** From the launcher's Main screen, the Find tab's car-rental item. */
    public static Activity openCarRental() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        // ScreenText.click returns the screen that the item with this text starts. Other tests
        // reuse this, so it is public.
        return ScreenText.click(main, "聚伙租车");
    }

    @Test
    public void aStoreChosenInACityShowsItsCarsAndACarOpensItsBookingPage() throws Exception {
        Activity carRental = openCarRental();
        assertTrue(carRental instanceof CarRentalActivity);
        for (String text : Arrays.asList("西湖房车行", "依维柯A型房车", "滨江房车行", "海曙房车行")) {
            assertTrue(text, ScreenText.has(carRental, text));
        }

        // the car-model filter keeps the C type's cars; the filter row's 重置 brings every car back
        AppDriver.click(carRental, "rl_car_model");
        AppDriver.tap(ScreenText.find(Screens.popup(), "C型"));
        AppDriver.tap(Screens.popup().findViewById(R.id.confirm));
        AppDriver.idle();
        assertTrue(ScreenText.has(carRental, "大通C型房车"));
        assertFalse(ScreenText.has(carRental, "依维柯A型房车"));
        AppDriver.click(carRental, "ll_chognzhi");
        assertTrue(ScreenText.has(carRental, "依维柯A型房车"));

        // the radar's list tab shows the touring-car spots; a spot's call dials it, its navigate offers the maps
        Activity radar = AppDriver.click(carRental, "img_radar");
        ((ViewPager) radar.findViewById(R.id.radar_viewpager)).setCurrentItem(1, false);
        AppDriver.idle();
        assertTrue(ScreenText.has(radar, "西湖房车营地"));
        AppDriver.tap(radar.findViewById(R.id.img_call));
        // The call button starts an intent whose data string is the spot's tel: URI.
        assertEquals("tel:057188880001", shadowOf(radar).getNextStartedActivity().getDataString());
        AppDriver.tap(radar.findViewById(R.id.img_daohang));
        // Navigate opens a dialog of map choices rather than starting navigation; its bt_camera
        // button carries the first choice's label.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用高德地图导航", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera)).getText().toString());
        radar.finish();

        // the place: no fix, so the user picks the city, then one of its stores
        Activity place = AppDriver.click(carRental, "rl_choose_place");
        assertTrue(place instanceof SearchAddressActivity);
        Activity city = AppDriver.click(place, "tv_city");
        assertTrue(city instanceof ChooseCityActivity);
        // The city screen is first left through its back button, which closes it without a choice,
        // before it is opened again to pick one.
        AppDriver.tap(city.findViewById(R.id.back_btn));
        assertTrue(city.isFinishing());
        city = AppDriver.click(place, "tv_city");
        assertTrue("宁波's row shows with 杭州's", ScreenText.find(city, "宁波") != null);
        ScreenText.click(city, "宁波");
        assertTrue(city.isFinishing());
        assertEquals("宁波", ((TextView) place.findViewById(R.id.tv_city)).getText().toString());
        ScreenText.click(place, "海曙房车行");
        assertTrue(place.isFinishing());

        // After the other city's store is picked, the car list shows that store's car and no
        // longer lists 西湖房车行.
        assertTrue(ScreenText.has(carRental, "福特A型房车"));
        assertFalse(ScreenText.has(carRental, "西湖房车行"));

        Activity booking = ScreenText.click(carRental, "福特A型房车");
        assertTrue(booking instanceof WebJsActivity);
        // The booking page is a web screen; its url extra names the chosen car.
        assertTrue(booking.getIntent().getStringExtra("url").startsWith("https://h5.travelbox.example/limo/car.html?limoid=31&"));

        AppDriver.click(carRental, "back_img");
        assertTrue(carRental.isFinishing());
    }

    @Test
    public void aDayPickedAfterClearingAPickUpTimeIsTheNewPickUpTime() throws Exception {
        Activity time = AppDriver.click(openCarRental(), "rl_selection_time_01");
        assertTrue(time instanceof SelectionTimeActivity);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        // The 10th of next month lies in the future whatever today is, and it sits in the
        // calendar's second month.
        day.set(Calendar.DAY_OF_MONTH, 10);
        touchDay(time, day);
        AppDriver.tap(Screens.dialog().findViewById(R.id.btn_confirm));
        assertTrue(((TextView) time.findViewById(R.id.tv_start_time)).getText().toString()
                .startsWith(new SimpleDateFormat("MM月dd日 ").format(day.getTime())));

        // 清空 starts over: the next day picked is the pick-up day again
        AppDriver.tap(time.findViewById(R.id.tv_clear));
        day.set(Calendar.DAY_OF_MONTH, 20);
        touchDay(time, day);
        AppDriver.tap(Screens.dialog().findViewById(R.id.btn_confirm));
        assertTrue(((TextView) time.findViewById(R.id.tv_start_time)).getText().toString()
                .startsWith(new SimpleDateFormat("MM月dd日 ").format(day.getTime())));
        assertEquals(time.getString(R.string.car_give_time_hint), ((TextView) time.findViewById(R.id.tv_end_time)).getText().toString());
    }

    /** From 21:00 a pick-up is four hours on, on the next day: today has no hour left, tomorrow opens at 01 (02 from 22:00). */
    @Test
    public void lateInTheEveningThePickUpFallsOnTheNextDay() throws Exception {
        // The zone in force now is kept so finally can restore it for the other tests.
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is 21 o'clock now
        int offset = (21 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
        // %+03d prints a sign and two digits, giving for example GMT-08:00 or GMT+04:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            Activity time = AppDriver.click(openCarRental(), "rl_selection_time_01");
            Calendar day = Calendar.getInstance();
            // Touching today only shows a toast. The latest dialog stays the same object as before
            // the touch, so no time dialog opened.
            Dialog before = ShadowDialog.getLatestDialog();
            touchDay(time, day);
            assertEquals("今天已没有可选的时间", ShadowToast.getTextOfLatestToast());
            assertSame(before, ShadowDialog.getLatestDialog());

            day.add(Calendar.DAY_OF_MONTH, 1);
            touchDay(time, day);
            AppDriver.tap(Screens.dialog().findViewById(R.id.btn_confirm));
            // A trailing 0 in the pattern checks that tomorrow's first pick-up hour is a single
            // digit with a leading zero.
            assertTrue(((TextView) time.findViewById(R.id.tv_start_time)).getText().toString(),
                    ((TextView) time.findViewById(R.id.tv_start_time)).getText().toString()
                            .startsWith(new SimpleDateFormat("MM月dd日 0").format(day.getTime())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Touches a day on the time screen's calendar, whose months start at this one, as a finger does. */
    private static void touchDay(Activity time, Calendar day) {
        RecyclerView calendar = (RecyclerView) time.findViewById(R.id.mnCalendarVertical);
        Calendar now = Calendar.getInstance();
        // The calendar's months start at the current one, so the position is the month difference.
        // For example, a day in January seen from December gives 1 × 12 + 0 − 11 = 1.
        int position = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        calendar.scrollToPosition(position);
        // scrollToPosition only takes effect at the next layout, which layOut forces before
        // findViewByPosition looks for the month.
        Screens.layOut(calendar);
        View month = calendar.getLayoutManager().findViewByPosition(position);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells count from a Sunday column: the weekday offset of the 1st plus the day minus one.
        // For example, a month starting on Wednesday (DAY_OF_WEEK 4) puts day 10 at cell 4 − 1 + 9
        // = 12, which is row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // a month shows its title (40dp) and weekday row (30dp) above rows of days 48dp high
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, time.getResources().getDisplayMetrics());
        float x = month.getLeft() + (cell % 7 + 0.5f) * month.getWidth() / 7;
        // x is the middle of the cell's column, and y the middle of its row below the 70dp of
        // title and weekday row. Both are converted with the screen's density.
        float y = month.getTop() + 70 * dp + (cell / 7 + 0.5f) * 48 * dp;
        long down = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press at the same point, so the calendar sees a short
        // tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }
}
