package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private Store mStore;

    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        LoginActivityTest.logIn("13800000000", "123456");
        // the log-in screen, opened alone, leads to the main screen; these tests go on from a detail
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The detail of an activity, opened as ActivityDetailActivity.jump does, then its booking button. */
    private static Activity book(String activityId) throws Exception {
        Activity detail = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), ActivityDetailActivity.class)
                .putExtra("activityId", activityId));
        return AppDriver.click(detail, "buy");
    }

    private static Activity confirm(Activity confirm, String name, String phone) throws Exception {
        ((EditText) confirm.findViewById(R.id.name)).setText(name);
        ((EditText) confirm.findViewById(R.id.phone)).setText(phone);
        return AppDriver.click(confirm, "create_order");
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
        Activity pay = confirm(book("16"), "李雷", "13900000001");
        assertEquals(PayActivity.class, pay.getClass());

        AppDriver.click(pay, "alipay");
        Activity result = AppDriver.click(pay, "pay");

        assertEquals(PayResultActivity.class, result.getClass());
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.title)).getText().toString());
        JsonObject order = mStore.rows("orders").get(mStore.rows("orders").size() - 1).getAsJsonObject();
        assertEquals("李雷", order.getAsJsonArray("linkmans").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, order.get("status").getAsInt());
    }
}
