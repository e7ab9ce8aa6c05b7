/*
 * Robolectric tests of the note detail screen: liking, commenting, answering comments, deleting by
 * the author, and reporting by another user. Each test seeds a note of its own in the fake
 * server's store by copying seeded note 1, logs in a new user, and opens the note from the
 * footprint screen. It then taps through the screen's popups and dialogs and checks the rows the
 * store holds afterwards. Popups are reached through the application shadow's latest popup window.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FootPrintFragmentNewTest;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelsDetailActivityTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /**
     * Casts the view to TextView, so the id must name a text view on that screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A note of the test's own by a user of its own, published through the server's store. */
    private static void addNote(Store store, String id, String userid, String text) {
        // Copying seeded note "1" gives the new note every field the lists read; deepCopy leaves
        // the seeded row unchanged. Note 1 must exist in the store.
        JsonObject note = store.find("notes", "travelnoteid", "1").deepCopy();
        note.addProperty("travelnoteid", id);
        note.addProperty("userid", userid);
        note.addProperty("notecomment", text);
        store.rows("notes").add(note);
    }

    /**
     * The latest popup shown anywhere in the app, not only on one activity.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
    }

    @Test
    public void aUserLikesAndCommentsOnANoteAndSeesTheReplies() throws Exception {
        Store store = AppDriver.server().getStore();
        // Note 731 is written by user 101, while the logged-in user below also has id "731"; the
        // comment's userid check relies on the second.
        addNote(store, "731", "101", "运河边的夜");
        ScreenText.logInNewUser("731", "评论者");
        Activity detail = ScreenText.click(FootPrintFragmentNewTest.openFootprint(), "运河边的夜");

        AppDriver.tap(detail.findViewById(R.id.favor_container));
        AppDriver.idle();
        // The like count goes from 0 to 1, and the store gains a like row for note 731.
        assertEquals("1", text(detail, R.id.favor_num));
        assertNotNull(store.find("likes", "objectid", "731"));

        AppDriver.tap(detail.findViewById(R.id.add_comment_btn));
        // The popup is read straight after the tap, with no idle step in between.
        PopupWindow dialog = latestPopup();
        ((EditText) dialog.getContentView().findViewById(R.id.consultation_edit)).setText("灯光真好看");
        AppDriver.tap(dialog.getContentView().findViewById(R.id.send));
        AppDriver.idle();
        JsonObject comment = store.find("travelqa", "objectid", "731");
        assertEquals("灯光真好看", comment.get("content").getAsString());
        assertEquals("731", comment.get("userid").getAsString());
        // no reply yet: the comment offers none
        assertFalse(detail.findViewById(R.id.to_reply_detail).isShown());

        // the author answers; opened again, the comment counts the reply, and its replies screen shows it
        JsonObject reply = new JsonObject();
        reply.addProperty("qaid", "7311");
        reply.addProperty("objectid", "731");
        reply.addProperty("userid", "101");
        reply.addProperty("content", "谢谢喜欢");
        // parentid links the reply to the comment through the qaid the server gave it.
        reply.addProperty("parentid", comment.get("qaid").getAsString());
        store.rows("travelqa").add(reply);
        // The note is opened again through the footprint screen, so the detail loads the reply
        // added to the store.
        detail = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "运河边的夜");
        assertEquals("1条回复", text(detail, R.id.reply_count));
        AppDriver.tap(detail.findViewById(R.id.to_reply_detail));
        Activity replies = AppDriver.follow(detail);
        assertTrue(replies instanceof TravelsQADetailActivity);
        assertNotNull(ScreenText.find(replies, "谢谢喜欢"));
        // the comment heads its replies, once
        assertEquals(1, Collections.frequency(ScreenText.texts(replies), "灯光真好看"));
        // 评论者 is no expert: no expert mark
        assertFalse(Screens.row(ScreenText.find(replies, "灯光真好看")).findViewById(R.id.master_logo).isShown());
    }

    @Test
    public void eachAnswerToACommentRaisesTheNotesCount() throws Exception {
        Store store = AppDriver.server().getStore();
        addNote(store, "734", "101", "雪后的断桥");
        // A seeded comment by the author, with qaid 7341, gives the note a comment count of 1
        // before the answers.
        JsonObject comment = new JsonObject();
        comment.addProperty("qaid", "7341");
        comment.addProperty("objectid", "734");
        comment.addProperty("userid", "101");
        comment.addProperty("content", "雪还没化");
        store.rows("travelqa").add(comment);
        ScreenText.logInNewUser("734", "回复者");
        Activity detail = ScreenText.click(FootPrintFragmentNewTest.openFootprint(), "雪后的断桥");
        assertEquals("1", text(detail, R.id.comment_num));

        // Each pass taps the comment's row, which opens the reply popup; the answer is typed and
        // sent.
        for (String answer : new String[]{"真美", "想去"}) {
            AppDriver.tap(Screens.row(ScreenText.find(detail, "雪还没化")));
            PopupWindow dialog = latestPopup();
            ((EditText) dialog.getContentView().findViewById(R.id.consultation_edit)).setText(answer);
            AppDriver.tap(dialog.getContentView().findViewById(R.id.send));
            AppDriver.idle();
        }
        // Two answers raise the count from 1 to 3, so every answer to a comment counts toward the
        // note's comments.
        assertEquals("3", text(detail, R.id.comment_num));
    }

    @Test
    public void theAuthorDeletesTheNoteAndTheListsLoseIt() throws Exception {
        Store store = AppDriver.server().getStore();
        addNote(store, "732", "732", "要删的游记");
        ScreenText.logInNewUser("732", "作者");
        Activity detail = ScreenText.click(FootPrintFragmentNewTest.openFootprint(), "要删的游记");

        AppDriver.tap(detail.findViewById(R.id.more_menu));
        // Delete in the more menu opens a confirm dialog instead of deleting straight away.
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.delete));
        // 取消 keeps the note; asked again, 删除 deletes it
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        AppDriver.idle();
        assertNotNull(store.find("notes", "travelnoteid", "732"));
        // After cancel, the delete entry of the same latest popup is tapped again to ask once
        // more.
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.delete));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        AppDriver.idle();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete finishes the detail screen.
        assertTrue(detail.isFinishing());
        assertNull(store.find("notes", "travelnoteid", "732"));
        // The footprint screen is opened anew, so its list is reloaded without the deleted note.
        assertFalse(ScreenText.has(FootPrintFragmentNewTest.openFootprint(), "要删的游记"));
    }

    @Test
    public void anotherUserReportsTheNote() throws Exception {
        Store store = AppDriver.server().getStore();
        addNote(store, "733", "101", "被举报的游记");
        ScreenText.logInNewUser("733", "举报人");
        Activity detail = ScreenText.click(FootPrintFragmentNewTest.openFootprint(), "被举报的游记");

        AppDriver.tap(detail.findViewById(R.id.more_menu));
        // The report entry opens a second popup that lists the reasons.
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.jubao));
        ScreenText.pick((ListView) latestPopup().getContentView().findViewById(R.id.content_list), "广告或垃圾信息");

        assertEquals("举报提交成功", ShadowToast.getTextOfLatestToast());
        // The report row for note 733 stores the picked reason's text as its reportcomment.
        JsonElement report = store.find("reports", "travelnoteid", "733").get("reportcomment");
        assertEquals("广告或垃圾信息", report.getAsString());
    }
}
