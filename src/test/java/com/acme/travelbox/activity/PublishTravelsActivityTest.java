/*
 * Tests publishing a photo travel note. The footprint screen's "+" menu opens the editor, pictures
 * written to external storage are picked through the photo picker, and the editor uploads them to
 * the test server before the note is published. openCreator, putPicture, pick and pickFirst are
 * static steps other tests can reuse; pick hands the picker's result back to the editor by hand.
 * Setup grants the two storage permissions and takes the Store that later checks read.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FootPrintFragmentNewTest;
import com.acme.travelbox.server.Store;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTravelsActivityTest {

    private Store mStore;

    @Before
    public void grantStorage() throws Exception {
        mStore = AppDriver.server().getStore();
        shadowOf(TravelboxApplication.getAppInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    static PopupWindow latestPopup() {
        // The popup the application showed most recently; callers read it right after the tap that
        // opens it.
        return shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow();
    }

    /** Footprint "+" and one of the creator menu's entries; returns the screen it opens. */
    static Activity openCreator(String entryId) throws Exception {
        Activity main = FootPrintFragmentNewTest.openFootprint();
        AppDriver.tap(main.findViewById(R.id.iv_open_menu));
        AppDriver.idle();
        // Resolves the entry's name to a view id at run time, so callers pass ids such as
        // travel_note_pic as strings.
        int id = main.getResources().getIdentifier(entryId, "id", main.getPackageName());
        AppDriver.tap(latestPopup().getContentView().findViewById(id));
        AppDriver.idle();
        return AppDriver.follow(main);
    }

    /** A picture of the test's own where the photo picker looks (external storage). */
    static File putPicture(String name, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // try-with-resources closes the stream even when the write throws.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** In the picker a screen opened: checks the first file and returns the pick to the screen. */
    static void pickFirst(Activity screen) throws Exception {
        // Row 0 of the picker's list is the first file, and the idle lets the uploads started by
        // the pick run.
        pick(screen, 0);
        AppDriver.idle();
    }

    /**
     * In the picker a screen opened: checks the given rows and returns the pick to the screen, whose
     * uploads have not answered yet.
     */
    static void pick(Activity screen, int... rows) throws Exception {
        // Peeked before follow takes the picker, so the request is still at hand to pass to
        // receiveResult.
        Intent pickerIntent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity picker = AppDriver.follow(screen);
        // The picker's layout is read by position: child 1 is the list whose rows get checked and
        // child 0 is tapped to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int row : rows) {
            ((ListView) root.getChildAt(1)).setItemChecked(row, true);
        }
        AppDriver.tap(root.getChildAt(0));
        // Returns the picker's own result code and intent without idling, so the uploads the pick
        // starts are still pending when this returns.
        shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aUserPublishesAPhotoNoteThatTheListsAndItsDetailShow() throws Exception {
        // A fresh user per test, by id and name, so notes and drafts do not mix across tests.
        ScreenText.logInNewUser("761", "发游记");
        putPicture("i17-note.jpg", new byte[]{1, 7, 6, 1});
        Activity publish = openCreator("travel_note_pic");
        assertTrue(publish instanceof PublishTravelsActivity);

        ViewGroup photos = (ViewGroup) publish.findViewById(R.id.moment_photos);
        // The last child of the photo layout is tapped to add a photo, which opens the popup
        // holding choose_pic.
        AppDriver.tap(photos.getChildAt(photos.getChildCount() - 1));
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.choose_pic));
        pickFirst(publish);
        ((EditText) publish.findViewById(R.id.add_content)).setText("新发的游记");
        ((EditText) publish.findViewById(R.id.location)).setText("桐庐");
        AppDriver.tap(publish.findViewById(R.id.publish));
        AppDriver.idle();

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject note = mStore.find("notes", "notecomment", "新发的游记");
        String picture = note.getAsJsonArray("travelnotelist").get(0).getAsJsonObject().get("picurl").getAsString();
        // The stored picture address must lie under the server's /files/, so the picture was
        // uploaded and not kept as a local path.
        assertTrue(picture, picture.startsWith(AppDriver.server().getAddress() + "/files/"));
        // After publishing, the screen the editor started is the notes list.
        Activity list = AppDriver.follow(publish);
        assertTrue(list instanceof TravelNoteActivity);
        Activity detail = ScreenText.tap(list, "新发的游记");
        assertNotNull(ScreenText.find(detail, "桐庐"));
    }

    @Test
    public void aPhotoDeletedWhileTheUploadsRunLeavesTheOtherItsOwnUpload() throws Exception {
        ScreenText.logInNewUser("764", "删图");
        putPicture("i48-a.jpg", new byte[]{4, 8, 1});
        putPicture("i48-b.jpg", new byte[]{4, 8, 2});
        Activity publish = openCreator("travel_note_pic");
        BGASortableNinePhotoLayout photos = (BGASortableNinePhotoLayout) publish.findViewById(R.id.moment_photos);
        AppDriver.tap(photos.getChildAt(photos.getChildCount() - 1));
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.choose_pic));
        pick(publish, 0, 1);
        // the first picture is deleted before any upload result has come back
        String kept = photos.getData().get(1).getPicurl();
        ViewGroup first = (ViewGroup) photos.getChildAt(0);
        // The last child of a photo cell is tapped to delete that photo.
        AppDriver.tap(first.getChildAt(first.getChildCount() - 1));
        AppDriver.idle();

        assertEquals(1, photos.getData().size());
        assertEquals(kept, photos.getData().get(0).getPicurl());
        // the kept picture went up after the deleted one, so it holds the last file the server keeps
        String url = photos.getData().get(0).getServerPicurl();
        int slash = url.lastIndexOf('/');
        // Takes the number after the last slash and adds 1: for a URL ending in /files/7 it
        // requests /files/8, and a 404 there shows no file was stored after the kept one.
        URL next = new URL(url.substring(0, slash + 1) + (Integer.parseInt(url.substring(slash + 1)) + 1));
        assertEquals(404, ((HttpURLConnection) next.openConnection()).getResponseCode());
        // The publish button still takes clicks, so the cancelled upload does not leave it
        // blocked.
        assertTrue(publish.findViewById(R.id.publish).isClickable());
    }

    @Test
    public void withNoPhotoThePublishIsRefused() throws Exception {
        ScreenText.logInNewUser("762", "无图");
        Activity publish = openCreator("travel_note_pic");
        ((EditText) publish.findViewById(R.id.add_content)).setText("只有字");
        AppDriver.tap(publish.findViewById(R.id.publish));
        AppDriver.idle();

        assertEquals("请至少添加一张照片！", ShadowToast.getTextOfLatestToast());
        // No note with that text reached the Store.
        assertEquals(null, mStore.find("notes", "notecomment", "只有字"));
    }

    @Test
    public void aSavedDraftComesBack() throws Exception {
        ScreenText.logInNewUser("763", "草稿");
        Activity publish = openCreator("travel_note_pic");
        ((EditText) publish.findViewById(R.id.add_content)).setText("没写完的游记");
        // Back opens a popup offering to save the draft; saving closes the editor.
        AppDriver.tap(publish.findViewById(R.id.back_img));
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.save_editor));
        assertTrue(publish.isFinishing());

        // A new editor, started from the old one, reads the draft back into its text field.
        Activity again = AppDriver.launch(new Intent(publish, PublishTravelsActivity.class));
        assertEquals("没写完的游记", ((EditText) again.findViewById(R.id.add_content)).getText().toString());
    }
}
