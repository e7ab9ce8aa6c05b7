package com.acme.travelbox.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16, asking about an activity, as the app offers it: the 问答 tab of the activity's detail
 * (TravelsQAPartFragment), whose add button opens the question window.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationActivityTest {

    private Store mStore;
    private Activity mDetail;

    /** A logged-in user opens the 问答 tab of activity 1's detail, from its row in the mall tab. */
    @Before
    public void openTheQuestions() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        LoginActivityTest.logIn("13800000000", "123456");
        mDetail = openTheQuestionTab();
    }

    private static Activity openTheQuestionTab() throws Exception {
        Activity detail = ActivityDetailActivityTest.openDetail("千岛湖骑行两日");
        // the user swipes the header up, out of the way, and the pages over to the last tab
        ((AppBarLayout) detail.findViewById(R.id.appBar)).setExpanded(false, false);
        ViewPager pages = (ViewPager) detail.findViewById(R.id.activity_detail_viewPager);
        pages.setCurrentItem(3, false);
        AppDriver.idle();
        assertEquals("问答", pages.getAdapter().getPageTitle(3));
        return detail;
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Taps the add button, types a question in the question window and sends it. */
    private void ask(String question) {
        View add = mDetail.findViewById(R.id.add_comment_btn);
        AppDriver.tap(add);
        // under the collapsed header the button shows whole, none of it cut off at the bottom
        Rect shown = new Rect();
        assertTrue(add.getGlobalVisibleRect(shown) && shown.height() == add.getHeight());
        AppDriver.idle();
        PopupWindow window = shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.consultation_edit)).setText(question);
        AppDriver.tap(window.getContentView().findViewById(R.id.send));
        AppDriver.idle();
    }

    private JsonObject asked(String question) {
        for (JsonElement row : mStore.rows("travelqa")) {
            if (question.equals(row.getAsJsonObject().get("content").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void twoQuestionsAreStoredAndListed() throws Exception {
        ask("几点在哪里集合？");
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        ask("雨天照常出发吗？");
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

        for (String question : new String[]{"几点在哪里集合？", "雨天照常出发吗？"}) {
            JsonObject row = asked(question);
            assertNotNull(question, row);
            assertEquals("100", row.get("userid").getAsString());
            assertEquals("1", row.get("objectid").getAsString());
        }
        // the server lists both when the tab is opened again
        Activity again = openTheQuestionTab();
        assertTrue(ScreenText.has(again, "几点在哪里集合？") && ScreenText.has(again, "雨天照常出发吗？"));
    }

    @Test
    public void anEmptyQuestionIsRefused() {
        int before = mStore.rows("travelqa").size();
        ask("");

        assertEquals(mDetail.getString(R.string.question_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, mStore.rows("travelqa").size());
    }
}
