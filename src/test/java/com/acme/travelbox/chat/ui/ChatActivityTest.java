/*
 * Exercises one-to-one chat started from a user's homepage. Setup clears the app's user and logs
 * the chat client out, so each test begins with nobody logged in. The main test logs in as user
 * 190, opens user 191's homepage, sends a message and has 191 answer through the chat manager.
 * From the chat it opens both users' homepages through the first child of each message row,
 * follows and unfollows 191, and leaves each screen by its arrow. The second test stays logged out
 * and expects the chat button to start LoginActivity.
 */
package com.acme.travelbox.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.UserIntroductionDelegateActivity;
import com.acme.travelbox.chat.ChatDriver;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: one-to-one chat, from a user's homepage. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void startLoggedOut() throws Exception {
        AppDriver.server();
        UserInfo.clear();
        // Logging the chat client out as well as clearing UserInfo keeps a chat session from an
        // earlier test from carrying over.
        ChatHelper.getInstance().logout(false, null);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void chatFromAHomepageSendsAndReceives() throws Exception {
        ChatDriver.logIn("13800000190", "190");
        Activity homepage = AppDriver.launch(JumpDelegateUtil.userDetailPage("191", ""));

        // The string names the same chat button that the logged-out test taps by R.id.chat.
        Activity chat = AppDriver.click(homepage, "chat");
        assertEquals(ChatActivity.class, chat.getClass());
        ChatDriver.send(chat, "明天一起爬山吗");
        // Not a group message: 191 replies straight to 190 with the nickname 山友.
        ChatDriver.arrive("191", "山友", "190", false, "好的，八点见");

        assertTrue(ChatDriver.texts(chat).contains("明天一起爬山吗"));
        assertTrue(ChatDriver.texts(chat).contains("好的，八点见"));

        // one's own name opens one's own page, with nothing to follow; it stays open below
        View row = Screens.row(Screens.text(chat, "明天一起爬山吗"));
        // Both messages sit in the same list, so the list found from the first row is reused for
        // the second.
        ListView list = (ListView) row.getParent();
        // The row is fetched again by its position, and its first child is tapped.
        AppDriver.tap(((ViewGroup) AppDriver.row(list, list.getPositionForView(row))).getChildAt(0));
        Activity own = AppDriver.follow(chat);
        assertEquals(UserIntroductionDelegateActivity.class, own.getClass());
        assertNull(own.findViewById(R.id.follow));

        // the sender's name opens the sender's page, where the sender is followed and left again
        row = Screens.row(Screens.text(chat, "好的，八点见"));
        AppDriver.tap(((ViewGroup) AppDriver.row(list, list.getPositionForView(row))).getChildAt(0));
        Activity sender = AppDriver.follow(chat);
        assertEquals(UserIntroductionDelegateActivity.class, sender.getClass());
        TextView follow = (TextView) sender.findViewById(R.id.follow);
        AppDriver.tap(follow);
        AppDriver.idle();
        // Each tap flips the button's text, disfollow after the first and follow after the second,
        // once idle has let the request finish.
        assertEquals(sender.getString(R.string.disfollow), follow.getText().toString());
        // one's own page took the follow's result as well, without failing
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("EventBus"));
        AppDriver.tap(follow);
        AppDriver.idle();
        assertEquals(sender.getString(R.string.follow), follow.getText().toString());
        AppDriver.tap(sender.findViewById(R.id.back_img));
        assertTrue(sender.isFinishing());
        // the chat's arrow leaves the chat
        AppDriver.tap(chat.findViewById(R.id.left_image));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void withNoUserTheChatButtonAsksToLogIn() throws Exception {
        Activity homepage = AppDriver.launch(JumpDelegateUtil.userDetailPage("191", ""));
        AppDriver.tap(homepage.findViewById(com.acme.travelbox.R.id.chat));

        // A logged-out tap starts the log-in screen from the homepage instead of a chat.
        assertEquals(LoginActivity.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
    }
}
