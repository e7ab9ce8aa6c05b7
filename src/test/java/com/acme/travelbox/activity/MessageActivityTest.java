/*
 * Tests for the message centre opened from the Self tab. They run against a chat session of user
 * 190 begun in logInToChat. ChatDriver.arrive delivers messages into that session. The tests check
 * the unread tip on the Self tab, a conversation row with its unread count, opening the chat from
 * that row, and deleting a conversation by long press.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.chat.ChatDriver;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 42: the message centre, from the Self page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void logInToChat() throws Exception {
        AppDriver.server();
        UserInfo.clear();
        // Ends any chat session left from an earlier test before logging in again as 190.
        ChatHelper.getInstance().logout(false, null);
        ChatDriver.logIn("13800000190", "190");
        // the user's chat session, as any chat screen begins it
        AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "191"));
        // The chat screen is closed at once because only the session it begins is needed.
        AppDriver.close();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static Activity openSelf() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        return main;
    }

    private static ListView conversations(Activity messages) {
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(messages.getWindow().getDecorView(), ListView.class, lists);
        // Takes the first ListView found in the window's views, which these tests treat as the
        // conversation list.
        return lists.get(0);
    }

    @Test
    public void showsTheConversationWithItsUnreadCountAndOpensIt() throws Exception {
        ChatDriver.arrive("191", "山友", "190", false, "周六去九溪吗");
        Activity main = openSelf();
        // The unread message from 191 makes the Self tab show the message tip.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ic_consult_tip).getVisibility());
        Activity messages = AppDriver.click(main, "my_message");
        // The conversation row shows the sender's name followed by its unread count in brackets.
        assertTrue(ChatDriver.texts(messages).contains("山友 (1)"));
        assertTrue(ChatDriver.texts(messages).contains("周六去九溪吗"));
        ListView list = conversations(messages);
        // Tapping by position goes through the list's item click listener, as a finger would.
        AppDriver.tapItem(list, 0);
        AppDriver.idle();
        Activity chat = AppDriver.follow(messages);

        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(ChatDriver.texts(chat).contains("周六去九溪吗"));
        AppDriver.close();
        // Reading the chat clears the unread count, so a fresh MainActivity hides the tip.
        assertEquals(View.GONE, openSelf().findViewById(R.id.ic_consult_tip).getVisibility());
    }

    @Test
    public void longPressDeletesTheConversation() throws Exception {
        ChatDriver.arrive("191", "山友", "190", false, "收到请回复");
        Activity messages = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MessageActivity.class));
        ListView list = conversations(messages);
        // getChildAt(0) needs the list to be laid out with at least one row, which the message
        // that just arrived gives it.
        list.getChildAt(0).performLongClick();
        // Answers the delete confirmation that the long press opens.
        ChatDriver.confirm();

        assertFalse(ChatDriver.texts(messages).contains("收到请回复"));
        // with no chats left, the screen is still left by its bar's back arrow
        AppDriver.tap(messages.findViewById(R.id.back_btn));
        assertTrue(messages.isFinishing());
    }
}
