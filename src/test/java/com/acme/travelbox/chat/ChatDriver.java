package com.acme.travelbox.chat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.activity.LoginActivityTest;
import com.acme.travelbox.util.UserInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.EaseChatPrimaryMenuBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat tests do beside the screens: read what a screen shows (lists row by row), type and
 * send in a chat, confirm the dialog shown last, and play another chat user, who sends through
 * the chat stand-in as that account.
 */
public final class ChatDriver {

    private ChatDriver() {
    }

    /** The texts a screen shows, the rows of its lists included. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** How many messages of the chat's list read the text. */
    public static int copies(Activity chat, String text) {
        List<AbsListView> lists = new ArrayList<>();
        AppDriver.collect(chat.getWindow().getDecorView(), AbsListView.class, lists);
        int copies = 0;
        for (AbsListView list : lists) {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof EMMessage && ((EMMessage) item).getBody() instanceof TextMessageBody
                        && text.equals(((TextMessageBody) ((EMMessage) item).getBody()).getMessage())) {
                    copies++;
                }
            }
        }
        return copies;
    }

    private static void collect(View view, List<String> texts) {
        List<TextView> textViews = new ArrayList<>();
        AppDriver.collect(view, TextView.class, textViews);
        for (TextView textView : textViews) {
            if (textView.isShown()) {
                texts.add(textView.getText().toString());
            }
        }
        List<AbsListView> lists = new ArrayList<>();
        AppDriver.collect(view, AbsListView.class, lists);
        for (AbsListView list : lists) {
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<TextView> row = new ArrayList<>();
                AppDriver.collect(adapter.getView(i, null, list), TextView.class, row);
                for (TextView textView : row) {
                    texts.add(textView.getText().toString());
                }
            }
        }
    }

    /**
     * Idles until a condition holds (at most twenty rounds): AppDriver.idle can return while a job
     * is still waiting for the server's answer, as the job queue doesn't count a running job.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            AppDriver.idle();
        }
    }

    /** Logs in with a password on the log-in screen and waits for the user to be kept. */
    public static void logIn(String mobile, String userId) throws Exception {
        LoginActivityTest.logIn(mobile, "123456");
        idleUntil(() -> userId.equals(UserInfo.getUId()));
        // the screens the log-in screen started behind it (MainActivity when it was alone) stay unopened
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Types a text in a chat's input bar and sends it. */
    public static void send(Activity chat, String text) {
        List<EaseChatPrimaryMenuBase> bars = new ArrayList<>();
        AppDriver.collect(chat.getWindow().getDecorView(), EaseChatPrimaryMenuBase.class, bars);
        List<EditText> fields = new ArrayList<>();
        AppDriver.collect(bars.get(0), EditText.class, fields);
        AppDriver.tap(fields.get(0));
        fields.get(0).setText(text);
        List<Button> buttons = new ArrayList<>();
        AppDriver.collect(bars.get(0), Button.class, buttons);
        AppDriver.tap(buttons.get(0));
        AppDriver.idle();
    }

    /** Clicks the last button (OK) of the dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<Button> buttons = new ArrayList<>();
        AppDriver.collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        AppDriver.tap(buttons.get(buttons.size() - 1));
        AppDriver.idle();
    }

    /** Another chat user sends a text to a user or a group, with the nickname the app sends along. */
    public static void arrive(String from, String nickName, String to, boolean group, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt(to);
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setAttribute("toUserWithMyNick", nickName);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().sendMessage(message, null);
        AppDriver.idle();
    }
}
