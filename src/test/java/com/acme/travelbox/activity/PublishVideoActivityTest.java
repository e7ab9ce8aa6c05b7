/*
 * Drives the video-note creator against the test server's store. In the first test, a logged-in
 * user attaches a video file from storage, writes a caption and publishes. The test then checks
 * the toast and the stored note, and checks that the note's play button passes the stored video
 * and cover addresses to the player. In the second test, a publish with no caption is refused and
 * nothing is stored for that user. The setup grants storage permissions before any screen opens,
 * and the teardown closes every screen so the next test starts fresh.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

    /**
     * The server's rows, read after each action to check what the app actually sent; fetched again
     * in setup for each test.
     */
    private Store mStore;

    @Before
    public void grantStorage() throws Exception {
        mStore = AppDriver.server().getStore();
        // Granted before any screen opens, since the first test attaches a file from external
        // storage.
        shadowOf(TravelboxApplication.getAppInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void aUserPublishesAVideoNote() throws Exception {
        // Each test logs in a user of its own, so the notes it creates or looks for (user ids 771
        // and 772) never collide with the other test.
        ScreenText.logInNewUser("771", "发视频");
        // A three-byte file with a video name gives the picker something to choose; the upload is
        // checked only by the address the server records for it.
        PublishTravelsActivityTest.putPicture("i17-video.mp4", new byte[]{7, 7, 1});
        // The assertion makes sure this menu entry leads to the video creator and not to another
        // publishing screen.
        Activity publish = PublishTravelsActivityTest.openCreator("menu_shiping");
        assertTrue(publish instanceof PublishVideoActivity);

        ViewGroup videos = (ViewGroup) publish.findViewById(R.id.moment_photos);
        // The strip's last child is tapped to open the chooser popup read on the next line.
        AppDriver.tap(videos.getChildAt(videos.getChildCount() - 1));
        AppDriver.tap(PublishTravelsActivityTest.latestPopup().getContentView().findViewById(R.id.choose_video));
        PublishTravelsActivityTest.pickFirst(publish);
        ((EditText) publish.findViewById(R.id.jianjie)).setText("溪边的小视频");
        // idle() runs the queued work, so the publish request and its toast have completed before
        // the checks.
        AppDriver.tap(publish.findViewById(R.id.publish));
        AppDriver.idle();

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The note is found by its caption, so that caption must stay unique in the store.
        JsonObject note = mStore.find("notes", "notecomment", "溪边的小视频");
        assertEquals("2", note.get("type").getAsString());
        String video = note.get("videoaddr").getAsString();
        // The message argument shows the actual address when it does not start with this server's
        // /files/ path.
        assertTrue(video, video.startsWith(AppDriver.server().getAddress() + "/files/"));
        Activity list = AppDriver.follow(publish);
        assertTrue(list instanceof TravelNoteActivity);

        // the new note's video plays from the video list, with the cover the server holds for it
        View row = ScreenText.find(list, "溪边的小视频");
        // Climbs from the caption's view to the nearest ancestor that holds a play button, taken
        // as the note's row; the loop has no other stop, so the caption must sit inside such a
        // row.
        while (row.findViewById(R.id.video_play_img) == null) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row.findViewById(R.id.video_play_img));
        AppDriver.idle();
        Activity player = AppDriver.follow(list);
        assertTrue(player instanceof PLVideoViewActivity);
        // The player must receive exactly the address stored on the note, and the cover from its
        // videopicurl field.
        assertEquals(video, player.getIntent().getStringExtra("videoSrc"));
        assertEquals(note.get("videopicurl").getAsString(), player.getIntent().getStringExtra("picSrc"));
    }

    @Test
    public void withNoTextThePublishIsRefused() throws Exception {
        ScreenText.logInNewUser("772", "无字视频");
        Activity publish = PublishTravelsActivityTest.openCreator("menu_shiping");
        AppDriver.tap(publish.findViewById(R.id.publish));
        AppDriver.idle();

        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        // No note carries this user's id, so the refused publish sent nothing to the server.
        assertNull(mStore.find("notes", "userid", "772"));
    }
}
