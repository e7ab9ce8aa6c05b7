/*
 * Robolectric tests of the news page reached from the Find tab's news row, and of the two other
 * ways to reach a news page. Setup logs in a fixed account and opens the page for subject 8. Tests
 * then drive the page's load by reporting progress through its WebView's chrome client, because
 * the shadow WebView loads nothing. They then read the counts row and check the likes and comments
 * written to the store. A private counter tallies store rows for subject 8 by a given user.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.controller.find.viewHolder.FindTuiJianViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindZiXunViewHolder;
import com.acme.travelbox.fragment.FindFragmentTest;
import com.acme.travelbox.fragment.FootPrintFragmentNewTest;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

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
public class TravelZixunActivityTest {

    /**
     * Set in setup and shared by the tests that read likes and comments back.
     */
    private Store mStore;
    /**
     * The news screen opened in setup; every test here starts from it.
     */
    private Activity mNews;

    /** A logged-in user opens the news item of the Find tab (subject 8). */
    @Before
    public void openTheNews() throws Exception {
        mStore = AppDriver.server().getStore();
        // The stored user is cleared before the login, so the order of these two calls matters.
        UserInfo.clear();
        LoginActivityTest.logIn("13800000000", "123456");
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        // The row is chosen by the class of its view holder, not by its position in the Find list.
        mNews = FindFragmentTest.clickRowOf(main,
                ((PullToRefreshRecyclerView) main.findViewById(R.id.find_recycle_view)).getRefreshableView(), FindZiXunViewHolder.class);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /**
     * Counts rows of a kind for subject "8" by the given user, optionally also requiring key to
     * equal value; value is ignored when key is null. For example, count(store, "likes", "100",
     * null, null) counts every like by user 100 on subject 8. Every row of the kind must carry
     * objectid and userid, and the key when given, or getAsString is called on null.
     */
    private static int count(Store store, String kind, String userId, String key, String value) {
        int count = 0;
        for (JsonElement element : store.rows(kind)) {
            JsonObject row = element.getAsJsonObject();
            if ("8".equals(row.get("objectid").getAsString()) && userId.equals(row.get("userid").getAsString())
                    && (key == null || value.equals(row.get(key).getAsString()))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void showsTheCommentsAndLikesAndTakesALikeAndAComment() {
        // The class name is the failure message, so a wrong screen is named in the report.
        assertTrue(mNews.getClass().getName(), mNews instanceof TravelZixunActivity);
        // the page reports its progress, as a WebView that loads it would (Robolectric's loads nothing)
        RecyclerView list = ((PullToRefreshRecyclerView) mNews.findViewById(R.id.content_container)).getRefreshableView();
        // A fresh view holder of type 0 is created to reach the page's WebView, rather than
        // reading a laid-out child.
        WebView page = (WebView) list.getAdapter().createViewHolder(list, 0).itemView;
        // Progress 100 stands for a finished load, after which the page requests its comments.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        AppDriver.idle();
        List<String> texts = FindFragmentTest.listTexts(list);
        assertTrue(texts.toString(), texts.contains("写得真好"));
        // back to the row of the counts, under the page
        FindFragmentTest.scrollTo(list, 1);
        // The seeded data gives subject 8 one comment and one like before this test acts.
        assertEquals("1", ((TextView) mNews.findViewById(R.id.comment_num)).getText().toString());
        assertEquals("1", ((TextView) mNews.findViewById(R.id.favor_num)).getText().toString());

        AppDriver.tap(mNews.findViewById(R.id.favor_container));
        AppDriver.idle();
        // Exactly one like row for subject 8 by user 100, the account logged in during setup.
        assertEquals(1, count(mStore, "likes", "100", null, null));

        AppDriver.tap(mNews.findViewById(R.id.add_comment_btn));
        AppDriver.idle();
        // The comment box is a PopupWindow, so it is found through the application shadow's latest
        // popup, not through the activity's views.
        PopupWindow window = shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.consultation_edit)).setText("想去看看");
        AppDriver.tap(window.getContentView().findViewById(R.id.send));
        AppDriver.idle();
        // The comment is checked by its text as well, so only the comment just sent is counted.
        assertEquals(1, count(mStore, "travelqa", "100", "content", "想去看看"));
    }

    @Test
    public void aClosedNewsPageNoLongerAnswersItsSubjectsCollect() throws Exception {
        AppDriver.tap(mNews.findViewById(R.id.favor_btn));
        AppDriver.idle();
        // back, and the page is gone (with the screens below it)
        AppDriver.tap(mNews.findViewById(R.id.back_btn));
        AppDriver.close();

        // Relaunching with the same intent opens a new page for subject 8.
        Activity news = AppDriver.launch(mNews.getIntent());
        // The count is taken before the tap, so toasts shown earlier do not affect the check.
        int toasts = ShadowToast.shownToastCount();
        AppDriver.tap(news.findViewById(R.id.favor_btn));
        AppDriver.idle();
        // Exactly one more toast: two would fail the check as surely as none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** The counts row of a news page, shown once the server has answered its subject. */
    private static String shares(Activity news) {
        // Repeats the load steps of the first test, then scrolls to position 1, where the counts
        // row sits under the page.
        RecyclerView list = ((PullToRefreshRecyclerView) news.findViewById(R.id.content_container)).getRefreshableView();
        WebView page = (WebView) list.getAdapter().createViewHolder(list, 0).itemView;
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        AppDriver.idle();
        FindFragmentTest.scrollTo(list, 1);
        return ((TextView) news.findViewById(R.id.share_num)).getText().toString();
    }

    @Test
    public void aRecommendedItemAndTheFootprintNewsOpenTheirSubjects() throws Exception {
        // A second main screen, opened on top of the one from setup.
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        RecyclerView find = ((PullToRefreshRecyclerView) main.findViewById(R.id.find_recycle_view)).getRefreshableView();
        // the first picture of the recommended row
        for (int i = 0; i < find.getAdapter().getItemCount()
                && !(find.findViewHolderForAdapterPosition(i) instanceof FindTuiJianViewHolder); i++) {
            // Each pass scrolls one position further, so the holder for the next index is laid out
            // before the loop condition reads it; the loop stops at the first recommended row or
            // after the last item.
            FindFragmentTest.scrollTo(find, i + 1);
        }
        AppDriver.tap(main.findViewById(R.id.pic1));
        AppDriver.idle();
        // follow returns the screen that the tap on the first picture started.
        Activity recommended = AppDriver.follow(main);
        assertTrue(recommended instanceof TravelZixunActivity);
        // Both news pages show "0" shares, whichever way they were opened.
        assertEquals("0", shares(recommended));

        Activity news = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "春季出行提示");
        assertTrue(news instanceof TravelZixunActivity);
        assertEquals("0", shares(news));
    }
}
