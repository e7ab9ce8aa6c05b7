/*
 * Tests joining a live group chat from the live item among a user's moments, and chatting there.
 * joinFromMoment opens the owner's homepage, taps the live item, and keeps idling and following
 * until a screen other than the homepage appears or twenty rounds pass; the settings tests reuse
 * it. isMember checks the server store's members rows. User 190 joins live 951 of user 191 and
 * sees its history, while user 192's text is refused with a toast.
 */
package com.acme.travelbox.chat.ui;

import android.app.Activity;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.chat.ChatDriver;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 43 and 44: joining a live group chat from a moment, and chatting in it. */
@RunWith(RobolectricTestRunner.class)
public class GroupLiveChatFragmentTest {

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

    /** The owner's homepage, as an avatar opens it, and a tap on the live among the moments. */
    static Activity joinFromMoment(String ownerId) throws Exception {
        Activity homepage = AppDriver.launch(JumpDelegateUtil.userDetailPage(ownerId, ""));
        Activity shown = AppDriver.click(homepage, "item_live_view");
        // One click can leave the homepage on top while the join is answered, so each round idles
        // and follows again; after twenty rounds the homepage itself is returned.
        for (int i = 0; i < 20 && shown == homepage; i++) {
            AppDriver.idle();
            shown = AppDriver.follow(homepage);
        }
        return shown;
    }

    /**
     * True when any members row matches both ids, compared as strings.
     */
    private boolean isMember(String liveId, String userId) {
        for (JsonElement row : mStore.rows("members")) {
            JsonObject member = row.getAsJsonObject();
            if (member.get("groupid").getAsString().equals(liveId) && member.get("userid").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joiningFromAMomentOpensTheLiveChatWithItsHistory() throws Exception {
        ChatDriver.logIn("13800000190", "190");
        Activity chat = joinFromMoment("191");

        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(isMember("951", "190"));
        // Joining adds 190 both to the server's members of live 951 and to the chat client's group
        // hx951.
        assertTrue(EMGroupManager.getInstance().getGroup("hx951").getMembers().contains("190"));
        // The live's history arrives after the chat opens, so the test waits for its welcome
        // message.
        ChatDriver.idleUntil(() -> ChatDriver.texts(chat).contains("欢迎来到山间直播"));
        assertTrue(ChatDriver.texts(chat).contains("欢迎来到山间直播"));
        ChatDriver.send(chat, "早上好");
        ChatDriver.arrive("191", "山友", "hx951", true, "太阳出来了");
        assertTrue(ChatDriver.texts(chat).contains("早上好"));
        assertTrue(ChatDriver.texts(chat).contains("太阳出来了"));
    }

    @Test
    public void aBannedUsersInputIsLocked() throws Exception {
        ChatDriver.logIn("13800000192", "192");
        Activity chat = joinFromMoment("191");
        ChatDriver.send(chat, "我能说话吗");

        // User 192 is banned in this live: the send shows the toast 你已被禁言 and the text never joins
        // the chat.
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        assertFalse(ChatDriver.texts(chat).contains("我能说话吗"));
    }
}
