/*
 * Drives WebActivity as the Find tab's banner opens it, and plays the page's side of the
 * JavaScript bridge. Setup logs a user in, launches MainActivity, moves the banner pager to its
 * third page, taps the image tagged 2 and follows to the screen that opens. call posts JSON
 * messages to the interface registered as WebViewJavascriptBridgeNative and idles so each
 * handler's effect can be checked. The single test walks the handlers in order and ends with Back,
 * which finishes the screen, so that call must come last.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FindFragmentTest;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private Activity mWeb;
    private WebView mPage;

    /** A logged-in user taps the Find tab's third banner, an H5 page. */
    @Before
    public void openTheBannersPage() throws Exception {
        AppDriver.server();
        // Clearing the user first makes the log-in below start from no user.
        UserInfo.clear();
        LoginActivityTest.logIn("13800000000", "123456");
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ViewPager banners = (ViewPager) main.findViewById(R.id.find_banner_viewpager);
        // Without smooth scrolling the third page (index 2) is set at once; idle then lets the
        // pager build its pages.
        banners.setCurrentItem(2, false);
        AppDriver.idle();
        List<View> images = new ArrayList<>();
        // The pager can hold views for several pages, so its whole tree is collected and only the
        // banner image whose tag is 2 is tapped.
        AppDriver.collect(banners, View.class, images);
        for (View image : images) {
            // Integer.valueOf(2).equals is false for a null or non-Integer tag, so other images
            // are skipped without a cast.
            if (image.getId() == R.id.find_banner_item_image && Integer.valueOf(2).equals(image.getTag())) {
                AppDriver.tap(image);
            }
        }
        AppDriver.idle();
        mWeb = AppDriver.follow(main);
        mPage = (WebView) mWeb.findViewById(R.id.webview);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Sends a message to a native handler as the page's bridge script does. */
    private void call(String handler, String data) throws Exception {
        // Each message carries a handler name and a fixed callback id; data is added only when
        // given, since h5GetToken and Back send none.
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", "cb1");
        if (data != null) {
            message.put("data", data);
        }
        Object bridge = shadowOf(mPage).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method post = bridge.getClass().getMethod("post", String.class);
        // Lets reflection call post even when the interface's class isn't public.
        post.setAccessible(true);
        post.invoke(bridge, message.toString());
        AppDriver.idle();
    }

    @Test
    public void loadsTheBannersLinkAndAnswersThePagesCalls() throws Exception {
        assertTrue(mWeb instanceof WebActivity);
        // The loaded URL is also the assertion's message, so a failure shows what was loaded.
        assertTrue(shadowOf(mPage).getLastLoadedUrl(), shadowOf(mPage).getLastLoadedUrl().endsWith("/h5/summer?from=banner"));

        call("h5GetToken", null);
        String token = PreferenceUtil.getInstance().getStringPreference("token");
        // The token reply goes back to the page as evaluated JavaScript, so the last evaluated
        // script must contain the stored token.
        assertTrue(shadowOf(mPage).getLastEvaluatedJavascript(), shadowOf(mPage).getLastEvaluatedJavascript().contains(token));

        call("actDetail", "{\"actId\":\"2\"}");
        // actDetail must open ActivityDetailActivity with the actId from the data, "2", as its
        // activityId extra.
        Intent detail = shadowOf(mWeb).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("activityId"));

        call("Back", null);
        assertTrue(mWeb.isFinishing());
    }
}
