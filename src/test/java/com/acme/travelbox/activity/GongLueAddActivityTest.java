/*
 * Tests for the strategy creator GongLueAddActivity: picking and cropping a cover, typing a title,
 * taking content from the detail editor, and publishing. Robolectric starts no real picker,
 * cropper or editor, so each of their answers is handed back with receiveResult on the creator's
 * shadow. The test then checks the toast, the "notes" row in the Store and the user's own list on
 * the Self tab. The picture and the opened creator come from PublishTravelsActivityTest's helpers.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GongLueAddActivityTest {

    private Store mStore;

    @Before
    public void grantStorage() throws Exception {
        mStore = AppDriver.server().getStore();
        // Picking reads a picture and the crop step writes a file, so both storage permissions are
        // granted on the application's shadow before each test.
        shadowOf(TravelboxApplication.getAppInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The Self tab's menu row with this title, tapped; returns the screen it opens. */
    static Activity openFromSelf(String row) throws Exception {
        // the screens asked for before (the picker, the cropper, the editor) are behind the user now
        while (shadowOf(TravelboxApplication.getAppInstance()).getNextStartedActivity() != null) {
            // Each getNextStartedActivity call removes one started intent, so this empty loop
            // drains the queue until none is left.
            continue;
        }
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        // ScreenText.tap finds the row by its text, taps it and returns the screen it opens.
        return ScreenText.tap(main, row);
    }

    @Test
    public void aUserPublishesAStrategyThatMyStrategiesList() throws Exception {
        ScreenText.logInNewUser("781", "写攻略");
        // Puts a picture where the picker finds it. Its three bytes only need to differ from the
        // crop's bytes written below.
        PublishTravelsActivityTest.putPicture("i17-cover.jpg", new byte[]{7, 8, 1});
        Activity add = PublishTravelsActivityTest.openCreator("menu_gonglue");
        assertTrue(add instanceof GongLueAddActivity);

        // the cover: picked, then cropped (the test writes the crop as the system's cropper would)
        AppDriver.tap(add.findViewById(R.id.empty_layout));
        PublishTravelsActivityTest.pickFirst(add);
        // The cropper's request is the next activity started for a result after the pick. Its
        // "output" extra is the file Uri the app then reads as the cropped cover.
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        // try-with-resources closes the stream before the result is delivered, so the app reads
        // the whole file.
        try (OutputStream out = new FileOutputStream(new File(((Uri) crop.getParcelableExtra("output")).getPath()))) {
            out.write(new byte[]{7, 8, 2});
        }
        // Only the request intent and RESULT_OK matter here; the returned intent carries nothing.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ((EditText) add.findViewById(R.id.title_edit)).setText("西溪一日攻略");
        // the content, as the detail editor hands it back
        AppDriver.tap(add.findViewById(R.id.activity_edit_activity_detail));
        Intent editor = shadowOf(add).getNextStartedActivityForResult().intent;
        // The editor's answer is a list of ActivityDetailEditItem under "result"; one text item is
        // enough to fill the note's details.
        ArrayList<ActivityDetailEditItem> items = new ArrayList<>();
        items.add(new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_TEXT, "上午 西溪湿地"));
        shadowOf(add).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("result", items));
        // right_btn publishes. idle() lets the upload and save requests finish before the Store is
        // read.
        AppDriver.tap(add.findViewById(R.id.right_btn));
        AppDriver.idle();

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonObject strategy = mStore.find("notes", "strategyname", "西溪一日攻略");
        assertEquals("1", strategy.get("status").getAsString());
        assertTrue(strategy.get("details").getAsString().contains("上午 西溪湿地"));
        // picurl must begin with the test server's /files/ address, which shows the cover was
        // uploaded and its returned URL was saved.
        assertTrue(strategy.get("picurl").getAsString().startsWith(AppDriver.server().getAddress() + "/files/"));
        // openFromSelf first drains the intents queued by the picker, cropper and editor steps.
        Activity mine = openFromSelf("我的攻略");
        assertNotNull(ScreenText.find(mine, "西溪一日攻略"));
        AppDriver.tap(mine.findViewById(R.id.back_btn));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void withNoCoverThePublishIsRefused() throws Exception {
        ScreenText.logInNewUser("782", "空攻略");
        Activity add = PublishTravelsActivityTest.openCreator("menu_gonglue");
        ((EditText) add.findViewById(R.id.title_edit)).setText("没有封面");
        // No cover was picked, so the screen refuses before any request. The next assertions
        // expect the refusal toast and no saved note.
        AppDriver.tap(add.findViewById(R.id.right_btn));
        AppDriver.idle();

        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(mStore.find("notes", "strategyname", "没有封面"));
    }
}
