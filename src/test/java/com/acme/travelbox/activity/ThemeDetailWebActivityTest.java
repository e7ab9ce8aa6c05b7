package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.constants.Config;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailWebActivityTest {

    private Store mStore;
    private Activity mTheme;

    /** A logged-in user opens theme 5 as a collected subject's row does (SubjectBean.toTheme). */
    @Before
    public void openTheTheme() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        LoginActivityTest.logIn("13800000000", "123456");
        Theme theme = new Theme();
        theme.setId("5");
        theme.setTemplateNo("1");
        theme.setLinkurl(Config.getIpAddress() + "/h5/theme?id=5");
        mTheme = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), ThemeDetailWebActivity.class)
                .putExtra("theme", theme));
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private boolean collected() {
        for (JsonElement row : mStore.rows("collections")) {
            JsonObject collection = row.getAsJsonObject();
            if ("100".equals(collection.get("userid").getAsString()) && "1".equals(collection.get("type").getAsString())
                    && "5".equals(collection.get("objectid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsTheThemesPageAndCollectsIt() {
        WebView page = (WebView) mTheme.findViewById(R.id.webview);
        assertEquals(Config.getIpAddress() + "/h5/theme?id=5", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, mTheme.findViewById(R.id.favor).getVisibility());

        AppDriver.tap(mTheme.findViewById(R.id.favor));
        AppDriver.idle();

        assertEquals(mTheme.getString(R.string.favor_success), ShadowToast.getTextOfLatestToast());
        assertTrue(collected());
    }
}
