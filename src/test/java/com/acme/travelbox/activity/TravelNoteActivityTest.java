package com.acme.travelbox.activity;

import android.app.Activity;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.fragment.FootPrintFragmentNewTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TravelNoteActivityTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void theVideoListShowsVideosOnlyAndOpensOne() throws Exception {
        ScreenText.logInNewUser("741", "看视频");
        Activity videos = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "短视频");

        assertEquals("短视频", title(videos));
        assertNotNull(ScreenText.find(videos, "骑行千岛湖"));
        assertNull(ScreenText.find(videos, "西湖边的早晨"));
        Activity detail = ScreenText.tap(videos, "骑行千岛湖");
        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("短视频详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theStrategyListOpensAStrategy() throws Exception {
        ScreenText.logInNewUser("742", "看攻略");
        Activity strategies = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "游记攻略");

        assertEquals("游记攻略", title(strategies));
        Activity detail = ScreenText.tap(strategies, "杭州三日攻略");
        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("攻略详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
