/*
 * Tests a club's group chat and its details screen. Each test logs in, opens the page of club 901
 * through ClubDetailsActivity.buildParams, taps the consult button, picks the club-chat item from
 * the latest popup and follows to the chat. The chat's title, the club's name 徒步俱乐部, opens the
 * details screen, where the second test changes the user's group card, mutes and unmutes the group
 * and quits it. member reads the server store's members rows to confirm what was saved. User 192,
 * who is not in the club, gets a reminder dialog instead of a chat.
 */
package com.acme.travelbox.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.MessageActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.chat.ChatDriver;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 38: a club's group chat, from the club's page, and the group's details. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest {

    /**
     * The server's data, read after each change to see what the screens sent.
     */
    private Store mStore;

    @Before
    public void startLoggedOut() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        // Logs the chat client out too, so each test's log-in starts the chat session afresh.
        ChatHelper.getInstance().logout(false, null);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The club's page, as the club list opens it, with its group-chat menu shown. */
    private static Activity openClubChatMenu() throws Exception {
        AgentBean club = new AgentBean();
        // Only the id is filled in; 901 is also the group id that member() searches for.
        club.setmId("901");
        Activity page = AppDriver.launch(ClubDetailsActivity.buildParams(TravelboxApplication.getAppContext(), club));
        // The consult button opens a popup menu, which openClubChat and the non-member test take
        // as the application's latest popup window.
        AppDriver.tap(page.findViewById(R.id.consultation_club));
        AppDriver.idle();
        return page;
    }

    private static Activity openClubChat() throws Exception {
        Activity page = openClubChatMenu();
        // The club-chat item lives in the popup's content view, not in the page, so it is looked
        // up there.
        AppDriver.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_club_chat));
        AppDriver.idle();
        return AppDriver.follow(page);
    }

    /**
     * Taps the first TextView whose text matches exactly, shown or not, and idles; when none
     * matches it returns without tapping.
     */
    private static void clickText(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            if (text.equals(view.getText().toString())) {
                AppDriver.tap(view);
                AppDriver.idle();
                return;
            }
        }
    }

    /**
     * Scans every members row for group 901 and the given user, comparing ids as strings; null
     * means the user isn't a member.
     */
    private JsonObject member(String userId) {
        for (JsonElement row : mStore.rows("members")) {
            JsonObject member = row.getAsJsonObject();
            if (member.get("groupid").getAsString().equals("901") && member.get("userid").getAsString().equals(userId)) {
                return member;
            }
        }
        return null;
    }

    @Test
    public void clubGroupChatSendsAndReceives() throws Exception {
        ChatDriver.logIn("13800000190", "190");
        Activity chat = openClubChat();

        assertEquals(ChatActivity.class, chat.getClass());
        ChatDriver.send(chat, "周末走哪条线");
        // Addressed to hx901, the chat group of club 901, with the group flag set so it goes out
        // as a group chat.
        ChatDriver.arrive("191", "山友", "hx901", true, "走九溪十八涧");
        assertTrue(ChatDriver.texts(chat).contains("周末走哪条线"));
        assertTrue(ChatDriver.texts(chat).contains("走九溪十八涧"));

        // the group's details, opened from the chat's title, go back to the chat with their arrow
        clickText(chat, "徒步俱乐部");
        Activity details = AppDriver.follow(chat);
        assertEquals(GroupDetailsActivity.class, details.getClass());
        AppDriver.tap(details.findViewById(R.id.back_img));
        assertTrue(details.isFinishing());
        // The details' arrow finishes only the details; the chat below stays open.
        assertFalse(chat.isFinishing());
    }

    @Test
    public void detailsShowMembersChangeTheCardMuteAndQuit() throws Exception {
        ChatDriver.logIn("13800000191", "191");
        Activity chat = openClubChat();
        clickText(chat, "徒步俱乐部");
        Activity details = AppDriver.follow(chat);
        assertEquals(GroupDetailsActivity.class, details.getClass());
        // The texts are the assertion's message so a failure shows what the screen held; the
        // members entry is the resource string formatted with "2".
        assertTrue(ChatDriver.texts(details).toString(), ChatDriver.texts(details).contains(
                String.format(details.getString(R.string.chat_group_seting_club_viewmembers), "2")));

        changeCard(details, "老山友");
        // The card is stored as groupname in the user's members row.
        assertEquals("老山友", member("191").get("groupname").getAsString());
        // an empty card is no card: the members list shows the nickname
        changeCard(details, "");
        // With the card cleared, the members list opened from the details shows the nickname 山友
        // instead.
        assertNotNull(ScreenText.find(AppDriver.click(details, "view_members_layout"), "山友"));

        AppDriver.tap(details.findViewById(R.id.switch_block_groupmsg_layout));
        // The mute goes through the server and the chat client, so the test waits until the
        // client's group reports blocked.
        ChatDriver.idleUntil(() -> EMGroupManager.getInstance().getGroup("hx901").isMsgBlocked());
        // User 190 sends while 191 has the group muted.
        ChatDriver.arrive("190", "聊聊", "hx901", true, "静音时的消息");
        // a muted group's messages don't reach the user: the message centre hasn't got it
        assertFalse(ChatDriver.texts(AppDriver.launch(new Intent(chat, MessageActivity.class))).contains("静音时的消息"));
        AppDriver.tap(details.findViewById(R.id.switch_block_groupmsg_layout));
        ChatDriver.idleUntil(() -> !EMGroupManager.getInstance().getGroup("hx901").isMsgBlocked());
        assertFalse(EMGroupManager.getInstance().getGroup("hx901").isMsgBlocked());

        AppDriver.tap(details.findViewById(R.id.btn_exit_grp));
        // Quitting asks for confirmation; confirm taps the dialog's last button.
        ChatDriver.confirm();
        ChatDriver.idleUntil(details::isFinishing);
        assertNull(member("191"));
        // Quitting removes 191 from both the server's members rows and the chat client's group,
        // and closes the chat as well as the details.
        assertFalse(EMGroupManager.getInstance().getGroup("hx901").getMembers().contains("191"));
        assertTrue(chat.isFinishing());
    }

    /** Saves the user's card in the group on the card editor that the details screen opens. */
    private static void changeCard(Activity details, String card) throws Exception {
        // Its first EditText is the card field and its last Button saves.
        Activity editor = AppDriver.click(details, "change_group_card_layout");
        List<EditText> fields = new ArrayList<>();
        AppDriver.collect(editor.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(card);
        List<Button> buttons = new ArrayList<>();
        AppDriver.collect(editor.getWindow().getDecorView(), Button.class, buttons);
        AppDriver.tap(buttons.get(buttons.size() - 1));
        // The editor finishes only once the save has gone through, which can take several idle
        // rounds.
        ChatDriver.idleUntil(editor::isFinishing);
    }

    @Test
    public void aUserNotInTheClubIsAskedToJoinFirst() throws Exception {
        ChatDriver.logIn("13800000192", "192");
        Activity page = openClubChatMenu();
        // Same popup item as openClubChat, but nothing is followed: a non-member gets a dialog on
        // the club page.
        AppDriver.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_club_chat));
        AppDriver.idle();

        // The reminder is a support DialogFragment added under the tag remindDialog.
        assertNotNull(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("remindDialog"));
    }
}
