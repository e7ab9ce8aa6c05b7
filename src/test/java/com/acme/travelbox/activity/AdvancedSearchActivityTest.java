/*
 * Tests the keyword search screen reached from the Find tab. setUp types 莫干山 into the main
 * screen's search box, and mSearch holds the screen that search starts for each test. The tests
 * check the results list, the plate, theme and 更多 filter windows, and the empty view. Two tests
 * change the server's stored rows before searching and undo the change in a finally block, so the
 * edit does not outlive the test.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FindFragmentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchActivityTest {

    private Activity mSearch;

    /** Types a keyword in the Find tab's search box and sends it with the keyboard's search key. */
    @Before
    public void searchFromTheFindTab() throws Exception {
        // Called before launching, so the server exists when the main screen starts. Its return
        // value is not needed here.
        AppDriver.server();
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        TextView box = (TextView) main.findViewById(R.id.title_search_text);
        box.setText("莫干山");
        // IME_ACTION_SEARCH acts as the keyboard's search key. idle lets the main screen start the
        // search screen, which follow then opens.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
        mSearch = AppDriver.follow(main);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void showsTheActivitiesWhoseNameHasTheKeyword() {
        assertTrue(mSearch instanceof AdvancedSearchActivity);
        List<String> texts = FindFragmentTest.texts(mSearch);
        assertTrue(texts.toString(), texts.contains("莫干山徒步"));
        assertFalse(texts.toString(), texts.contains("舟山看海"));
    }

    /** The rows of the filter window that a tab of the filter row opens. */
    private List<String> filterWindow(int tab) {
        // The filter window is read from the application's shadow after idle. Each row is built
        // through the adapter's getView with no recycled view, so rows that would be off screen
        // are read too.
        AppDriver.tap(mSearch.findViewById(tab));
        AppDriver.idle();
        PopupWindow window = shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
        ListView rows = (ListView) window.getContentView().findViewById(R.id.listview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.add(((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
        }
        // Dismissing the window means the next tab's window is the latest one, so
        // getLatestPopupWindow returns it.
        window.dismiss();
        return texts;
    }

    @Test
    public void theFilterWindowsListThePlatesAndThemesTheServerHolds() {
        List<String> plates = filterWindow(R.id.search_catagory_bg);
        assertTrue(plates.toString(), plates.contains("摄影"));
        List<String> themes = filterWindow(R.id.search_theme_bg);
        assertTrue(themes.toString(), themes.contains("海岛度假"));
        // 更多: its parts labelled, the dates listed once
        AppDriver.tap(mSearch.findViewById(R.id.search_more_bg));
        List<String> more = Screens.texts(Screens.popup());
        // indexOf equal to lastIndexOf means 1周内 is not listed twice.
        assertTrue(more.toString(), more.contains("出发日期") && more.indexOf("1周内") == more.lastIndexOf("1周内"));
    }

    @Test
    public void aThemeListedAfterARepeatedNameSearchesItsOwnTheme() throws Exception {
        // the server holds 亲子游 twice, its second copy ahead of 户外徒步: the window lists it once
        JsonArray themes = AppDriver.server().getStore().rows("themes");
        // A copy of the first theme with themeid 9 is appended. The loop then moves rows 1 to
        // size-2 to the end, one at a time. For example, [A, B, C] plus the twin T becomes [A, C,
        // T, B] and then [A, T, B, C], with the twin second.
        JsonObject twin = themes.get(0).getAsJsonObject().deepCopy();
        twin.addProperty("themeid", "9");
        themes.add(twin);
        for (int i = 2; i < themes.size(); i++) {
            themes.add(themes.remove(1));
        }
        try {
            // setUp's search already loaded the themes, so it runs again to make a new main screen
            // and search screen see the reordered rows.
            searchFromTheFindTab();
            AppDriver.tap(mSearch.findViewById(R.id.search_theme_bg));
            AppDriver.idle();
            AppDriver.tap(ScreenText.find(Screens.popup(), "户外徒步"));
            AppDriver.idle();
        } finally {
            // The twin is removed even when the search fails.
            themes.remove(twin);
        }
        // 莫干山徒步 is a 户外徒步 trip
        assertTrue(FindFragmentTest.texts(mSearch).toString(), FindFragmentTest.texts(mSearch).contains("莫干山徒步"));
    }

    @Test
    public void aKeywordNothingMatchesShowsTheEmptyView() {
        ((TextView) mSearch.findViewById(R.id.title_search_text)).setText("火星");
        AppDriver.tap(mSearch.findViewById(R.id.start_search));
        AppDriver.idle();

        assertEquals(View.VISIBLE, mSearch.findViewById(R.id.empty_result).getVisibility());
        assertEquals("没有找到相关活动", ((TextView) mSearch.findViewById(R.id.empty_result)).getText().toString());
        assertFalse(FindFragmentTest.texts(mSearch).contains("莫干山徒步"));
    }

    @Test
    public void moresDateRangeFindsATripLeavingInIt() throws Exception {
        JsonObject trip = AppDriver.server().getStore().find("activities", "id", "2");
        String date = trip.get("departtime").getAsString();
        // it leaves in ten days, whatever today is: 1周-1个月
        trip.addProperty("departtime", LocalDate.now().plusDays(10).toString());
        try {
            AppDriver.tap(mSearch.findViewById(R.id.search_more_bg));
            AppDriver.idle();
            View window = Screens.popup();
            AppDriver.tap(ScreenText.find(window, "1周-1个月"));
            AppDriver.tap(window.findViewById(R.id.confirm));
            AppDriver.idle();
        } finally {
            trip.addProperty("departtime", date);
        }
        assertTrue(FindFragmentTest.texts(mSearch).contains("莫干山徒步"));
    }
}
