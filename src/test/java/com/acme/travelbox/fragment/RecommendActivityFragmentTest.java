/*
 * Opens the main screen's second tab before each test and keeps the activity and the list inside
 * its pull-to-refresh view in fields. Both tests drive that list with FindFragmentTest's static
 * helpers. One reads the texts of every row and opens an activity's detail. The other taps a plate
 * row and checks that the search screen it opens lists only matching activities.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityFragmentTest {

    private Activity mMain;
    /**
     * The RecyclerView inside the PullToRefreshRecyclerView, which the helpers scroll and read row
     * by row.
     */
    private RecyclerView mList;

    @Before
    public void openMall() throws Exception {
        AppDriver.server();
        mMain = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) mMain.findViewById(R.id.bottom_tabHost)).setCurrentTab(1);
        AppDriver.idle();
        mList = ((PullToRefreshRecyclerView) mMain.findViewById(R.id.activity_recommend_recycle_view)).getRefreshableView();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void showsThePlatesAndHotActivitiesAndAnActivityOpensItsDetail() throws Exception {
        // listTexts scrolls to each adapter position in turn, so rows that start off screen are
        // read too.
        List<String> texts = FindFragmentTest.listTexts(mList);
        assertTrue(texts.toString(), texts.contains("摄影"));
        assertTrue(texts.toString(), texts.contains("舟山看海"));

        // An id of 0 makes clickRow tap the whole row rather than a view inside it. It returns the
        // activity that the tap started.
        Activity detail = FindFragmentTest.clickRow(mMain, mList, "西湖夜骑", 0);
        assertTrue(detail instanceof ActivityDetailActivity);
        assertEquals("西湖夜骑", ((TextView) detail.findViewById(R.id.travel_title)).getText().toString());
    }

    @Test
    public void aPlateOpensTheSearchFilteredByIt() throws Exception {
        // 骑行 is a plate here. The search it opens must list a cycling activity and leave out a
        // hiking one.
        Activity search = FindFragmentTest.clickRow(mMain, mList, "骑行", 0);

        assertTrue(search instanceof AdvancedSearchActivity);
        // texts(Activity) measures and lays out the decor view again before it collects the shown
        // TextViews, so the search results count only once they are drawn.
        List<String> texts = FindFragmentTest.texts(search);
        assertTrue(texts.toString(), texts.contains("千岛湖骑行两日"));
        assertFalse(texts.toString(), texts.contains("莫干山徒步"));
    }
}
