/*
 * Tests a live group's settings screen, reached from the live chat's title bar. openSettings joins
 * the owner's live through GroupLiveChatFragmentTest.joinFromMoment, taps the right part of the
 * chat's EaseLiveChatTitleBar and follows to the settings. As owner 190 of live 954, the first
 * test renames the live, searches its members, removes member 192 through a slide-up menu and a
 * confirmation, then dissolves the live, checking the server store after each step. The other
 * tests have member 192 leave live 951 and rejoin it, or go back to the chat by the arrow.
 */
package com.acme.travelbox.chat.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.activity.MemberManagementActivity;
import com.acme.travelbox.chat.ChatDriver;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.widget.EaseLiveChatTitleBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 44: a live group's settings, its details and its members, from the live chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupLiveSettingsActivityTest {

    private Store mStore;

    @Before
    public void startLoggedOut() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        ChatHelper.getInstance().logout(false, null);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The live of a user's moments, joined from the user's homepage, then its settings. */
    private static Activity openSettings(String ownerId) throws Exception {
        Activity chat = GroupLiveChatFragmentTest.joinFromMoment(ownerId);
        List<EaseLiveChatTitleBar> bars = new ArrayList<>();
        AppDriver.collect(chat.getWindow().getDecorView(), EaseLiveChatTitleBar.class, bars);
        AppDriver.tap(bars.get(0).getRightLayout());
        AppDriver.idle();
        return AppDriver.follow(chat);
    }

    /**
     * The save button is the right button of the edit screen's first CTitleBar.
     */
    private static Button saveButton(Activity edit) {
        List<CTitleBar> bars = new ArrayList<>();
        AppDriver.collect(edit.getWindow().getDecorView(), CTitleBar.class, bars);
        return bars.get(0).getRightButton();
    }

    /**
     * Returns the user's members row in the live, or null once the user is removed.
     */
    private JsonObject member(String liveId, String userId) {
        for (JsonElement row : mStore.rows("members")) {
            JsonObject member = row.getAsJsonObject();
            if (member.get("groupid").getAsString().equals(liveId) && member.get("userid").getAsString().equals(userId)) {
                return member;
            }
        }
        return null;
    }

    @Test
    public void theOwnerEditsTheLiveRemovesAMemberAndDissolvesIt() throws Exception {
        ChatDriver.logIn("13800000190", "190");
        Activity settings = openSettings("190");
        assertEquals(GroupLiveSettingsActivity.class, settings.getClass());
        assertTrue(ChatDriver.texts(settings).contains(
                String.format(settings.getString(R.string.chat_group_seting_live_owner_viewmembers), "2")));

        Activity edit = AppDriver.click(settings, "group_detail_layout");
        EditText title = edit.findViewById(R.id.title_edit);
        // The edit screen opens with the live's current title.
        assertEquals("湖边直播", title.getText().toString());
        // an empty title is not saved: the screen says so and stays
        title.setText("");
        AppDriver.tap(saveButton(edit));
        AppDriver.idle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        title.setText("湖边夜跑");
        AppDriver.tap(saveButton(edit));
        ChatDriver.idleUntil(edit::isFinishing);
        assertEquals("湖边夜跑", mStore.find("lives", "liveid", "954").get("name").getAsString());
        // The new title is saved to both the lives row and the moments row of 954.
        assertEquals("湖边夜跑", mStore.find("moments", "id", "954").get("title").getAsString());

        Activity members = AppDriver.click(settings, "view_members_layout");
        assertEquals(MemberManagementActivity.class, members.getClass());
        assertTrue(ChatDriver.texts(members).contains("小静"));
        Activity search = AppDriver.click(members, "action_search");
        ((EditText) search.findViewById(R.id.member_search_text)).setText("静");
        AppDriver.tap(search.findViewById(R.id.start_search));
        ChatDriver.idleUntil(() -> ChatDriver.texts(search).contains("小静"));
        assertTrue(ChatDriver.texts(search).contains("小静"));
        assertFalse(ChatDriver.texts(search).contains("聊聊"));
        // the manage button of the member's row (the owner stands above the rows), then "移除" and the confirmation
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(members.getWindow().getDecorView(), ListView.class, lists);
        // The owner sits in the list's headers, so getHeaderViewsCount is the position of the
        // first member row; with one header that row is at position 1.
        AppDriver.tap(AppDriver.row(lists.get(0), lists.get(0).getHeaderViewsCount()).findViewById(R.id.action_manager));
        AppDriver.idle();
        // the menu slides up from the bottom (300 ms from the frame that draws it) before a finger can reach it
        View sliding = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content);
        // Each round moves the main looper on by 50 ms, at most 40 rounds (2 s), until the content
        // is visible and fully slid in; the 300 ms slide takes about six rounds.
        for (int i = 0; i < 40 && (sliding.getVisibility() != View.VISIBLE || sliding.getTranslationY() != 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        AppDriver.tapItem(menu, 0);
        AppDriver.idle();
        // The confirmation is a DialogFragment among the members screen's fragments; its message
        // must name 小静 before ok is tapped.
        for (Fragment fragment : ((FragmentActivity) members).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                assertEquals("确定将小静移出群聊吗？", ((TextView) ((DialogFragment) fragment).getDialog().findViewById(R.id.msg)).getText().toString());
                AppDriver.tap(((DialogFragment) fragment).getDialog().findViewById(R.id.ok));
            }
        }
        // The removal goes through the server, so the test waits until 192's row for 954 is gone.
        ChatDriver.idleUntil(() -> member("954", "192") == null);
        assertNull(member("954", "192"));
        assertFalse(EMGroupManager.getInstance().getGroup("hx954").getMembers().contains("192"));

        AppDriver.tap(settings.findViewById(R.id.btn_exit_grp));
        ChatDriver.confirm();
        ChatDriver.idleUntil(settings::isFinishing);
        // Dissolving removes both the live and its moment from the store.
        assertNull(mStore.find("lives", "liveid", "954"));
        assertNull(mStore.find("moments", "id", "954"));
    }

    @Test
    public void aMemberLeavesTheLive() throws Exception {
        ChatDriver.logIn("13800000192", "192");
        Activity settings = openSettings("191");
        AppDriver.tap(settings.findViewById(R.id.btn_exit_grp));
        ChatDriver.confirm();
        ChatDriver.idleUntil(settings::isFinishing);

        assertNull(member("951", "192"));
        assertFalse(EMGroupManager.getInstance().getGroup("hx951").getMembers().contains("192"));
        // A null instance or a finishing one both mean the chat closed along with the leave.
        assertTrue(ChatActivity.activityInstance == null || ChatActivity.activityInstance.isFinishing());

        // joined again, the live's history is fetched again and still shown once
        Activity again = GroupLiveChatFragmentTest.joinFromMoment("191");
        // Waits for a second copy: unless a duplicate shows up the loop runs all twenty rounds, so
        // the check below sees the history after the fetch has settled.
        ChatDriver.idleUntil(() -> ChatDriver.copies(again, "欢迎来到山间直播") > 1);
        assertEquals(1, ChatDriver.copies(again, "欢迎来到山间直播"));
    }

    @Test
    public void theArrowGoesBackToTheLiveChat() throws Exception {
        ChatDriver.logIn("13800000192", "192");
        Activity settings = openSettings("191");
        AppDriver.tap(settings.findViewById(R.id.back_img));

        assertTrue(settings.isFinishing());
        // The arrow finishes only the settings; the live chat stays open.
        assertFalse(ChatActivity.activityInstance.isFinishing());
    }
}
