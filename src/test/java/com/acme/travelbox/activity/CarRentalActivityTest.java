package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertEquals("tel:057188880001", shadowOf(radar).getNextStartedActivity().getDataString());
        AppDriver.tap(radar.findViewById(R.id.img_daohang));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用高德地图导航", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera)).getText().toString());
        radar.finish();

        // the place: no fix, so the user picks the city, then one of its stores
        Activity place = AppDriver.click(carRental, "rl_choose_place");
        assertTrue(place instanceof SearchAddressActivity);
        Activity city = AppDriver.click(place, "tv_city");
        assertTrue(city instanceof ChooseCityActivity);
        AppDriver.tap(city.findViewById(R.id.back_btn));
        assertTrue(city.isFinishing());
        city = AppDriver.click(place, "tv_city");
        assertTrue("宁波's row shows with 杭州's", ScreenText.find(city, "宁波") != null);
        ScreenText.click(city, "宁波");
        assertTrue(city.isFinishing());
        assertEquals("宁波", ((TextView) place.findViewById(R.id.tv_city)).getText().toString());
        ScreenText.click(place, "海曙房车行");
        assertTrue(place.isFinishing());

        assertTrue(ScreenText.has(carRental, "福特A型房车"));
        assertFalse(ScreenText.has(carRental, "西湖房车行"));

        Activity booking = ScreenText.click(carRental, "福特A型房车");
        assertTrue(booking instanceof WebJsActivity);
        assertTrue(booking.getIntent().getStringExtra("url").startsWith("https://h5.travelbox.example/limo/car.html?limoid=31&"));

        AppDriver.click(carRental, "back_img");
        assertTrue(carRental.isFinishing());
    }
}
