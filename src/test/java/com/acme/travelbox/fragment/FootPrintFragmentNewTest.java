/*
 * Checks the footprint page on the main screen's third tab against AppDriver's server. The page
 * must show rows from four groups, and a photo note must open its detail. A video row's play
 * button must start the player with a URL on the server. The plus icon must open a creator popup
 * for a logged-in user and LoginActivity for a logged-out one. Each test logs a user in, or clears
 * UserInfo, before openFootprint launches MainActivity. closeScreens calls AppDriver.close after
 * each test.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FootPrintFragmentNewTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** MainActivity on its third tab, the Footprint page. */
    public static Activity openFootprint() throws Exception {
        // openFootprint calls AppDriver.server itself, so this class needs no @Before. Because the
        // method is public, other tests can open the page the same way.
        AppDriver.server();
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(2);
        AppDriver.idle();
        return main;
    }

    @Test
    public void showsTheServersHotNotesAndOpensOne() throws Exception {
        // The user is logged in before MainActivity is launched, so the page opens with that user.
        ScreenText.logInNewUser("701", "足迹客");
        Activity main = openFootprint();

        // one row of each group: strategies, videos, news, photo notes
        for (String name : new String[]{"杭州三日攻略", "骑行千岛湖", "春季出行提示", "西湖边的早晨"}) {
            assertTrue(name, ScreenText.has(main, name));
        }
        // ScreenText.click returns the screen that the click opened, and the asserts read the
        // detail's title, content and author from it.
        Activity detail = ScreenText.click(main, "西湖边的早晨");

        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("图片游记详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("西湖边的早晨", ((TextView) detail.findViewById(R.id.item_travels_content)).getText().toString());
        assertEquals("阿山", ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aVideoRowsPlayButtonOpensThePlayer() throws Exception {
        ScreenText.logInNewUser("703", "看视频的人");
        Activity main = openFootprint();
        assertTrue(ScreenText.has(main, "骑行千岛湖"));
        // The play button is looked up in the parent of the title view, the row that holds both.
        View row = (View) ScreenText.find(main, "骑行千岛湖").getParent();
        AppDriver.tap(row.findViewById(R.id.iv_play));

        Activity player = AppDriver.follow(main);
        assertTrue(player instanceof PLVideoViewActivity);
        // The expected URL is built from the server's own address, so the check holds on whatever
        // address the server runs on.
        assertEquals(AppDriver.server().getAddress() + "/files/seed-video.mp4", player.getIntent().getStringExtra("videoSrc"));
    }

    @Test
    public void thePlusOpensTheCreatorMenuForAUser() throws Exception {
        ScreenText.logInNewUser("702", "足迹加");
        Activity main = openFootprint();
        AppDriver.tap(main.findViewById(R.id.iv_open_menu));
        AppDriver.idle();

        // The popup is taken from the application's shadow as the latest PopupWindow. The test
        // counts a travel_note_pic view in its content as proof that the creator menu opened.
        PopupWindow menu = shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertNotNull(menu.getContentView().findViewById(R.id.travel_note_pic));
    }

    @Test
    public void thePlusAsksToLogInFirst() throws Exception {
        AppDriver.server();
        // UserInfo is cleared so that no user is logged in when the plus is tapped.
        UserInfo.clear();
        Activity main = openFootprint();
        AppDriver.tap(main.findViewById(R.id.iv_open_menu));

        // No idle runs after the tap. The login screen is read as the next activity started from
        // the application.
        Intent next = shadowOf(TravelboxApplication.getAppInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
