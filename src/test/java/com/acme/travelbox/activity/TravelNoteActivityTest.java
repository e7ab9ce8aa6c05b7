package com.acme.travelbox.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.fragment.FootPrintFragmentNewTest;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelNoteActivityTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** Scrolls the list on screen row by row, as a user does, until a row shows the text; null when none does. */
    private static TextView scrollTo(Activity activity, String text) {
        TextView found = ScreenText.find(activity, text);
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists) {
            for (int position = 0; found == null && list.getGlobalVisibleRect(new Rect()) && position < list.getCount(); position++) {
                AppDriver.row(list, position);
                found = ScreenText.find(list, text);
            }
        }
        return found;
    }

    @Test
    public void theVideoListShowsVideosOnlyAndOpensOne() throws Exception {
        ScreenText.logInNewUser("741", "看视频");
        Activity videos = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "短视频");

        assertEquals("短视频", title(videos));
        assertNull(scrollTo(videos, "西湖边的早晨"));
        assertNotNull(scrollTo(videos, "骑行千岛湖"));
        Activity detail = ScreenText.tap(videos, "骑行千岛湖");
        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("短视频详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theStrategyListOpensAStrategy() throws Exception {
        ScreenText.logInNewUser("742", "看攻略");
        Activity strategies = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "游记攻略");

        assertEquals("游记攻略", title(strategies));
        assertNotNull(scrollTo(strategies, "杭州三日攻略"));
        Activity detail = ScreenText.tap(strategies, "杭州三日攻略");
        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("攻略详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // the body is the H5 page the server names, in the list's first row; the rows under it show
        // the strategy's counts
        ScreenText.frame();
        RecyclerView rows = ((PullToRefreshRecyclerView) detail.findViewById(R.id.content_container)).getRefreshableView();
        String body = shadowOf((WebView) rows.getChildAt(0)).getLastLoadedUrl();
        assertTrue(body, body.endsWith("/h5/strategy?id=3"));
        TextView comments = (TextView) detail.findViewById(R.id.comment_num);
        assertTrue(comments != null && comments.isShown());
        assertEquals("0", comments.getText().toString());
    }
}
