package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FindFragmentTest;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultationActivityTest {

    private Store mStore;
    private Activity mList;

    /** A logged-in user opens the questions of activity 1, as a club's reply about it does. */
    @Before
    public void openTheQuestions() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        LoginActivityTest.logIn("13800000000", "123456");
        mList = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), ConsultationActivity.class)
                .putExtra("activityId", "1"));
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Types a question in the question window and sends it. */
    private void ask(String question) {
        AppDriver.tap(mList.findViewById(R.id.consultation_edit));
        AppDriver.idle();
        PopupWindow window = shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.consultation_edit)).setText(question);
        AppDriver.tap(window.getContentView().findViewById(R.id.send));
        AppDriver.idle();
    }

    @Test
    public void showsTheQuestionsAndANewQuestionReachesTheServer() {
        List<String> texts = FindFragmentTest.texts(mList);
        assertTrue(texts.toString(), texts.contains("可以带小孩吗？"));

        ask("几点集合？");

        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JsonObject asked = null;
        for (JsonElement row : mStore.rows("activityqa")) {
            if ("几点集合？".equals(row.getAsJsonObject().get("question").getAsString())) {
                asked = row.getAsJsonObject();
            }
        }
        assertEquals("100", asked.get("quserid").getAsString());
        assertEquals("1", asked.get("activityid").getAsString());
    }

    @Test
    public void anEmptyQuestionIsRefused() {
        int before = mStore.rows("activityqa").size();
        ask("");

        assertEquals(mList.getString(R.string.question_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, mStore.rows("activityqa").size());
    }
}
