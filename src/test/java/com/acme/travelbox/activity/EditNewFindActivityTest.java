/*
 * Robolectric tests of publishing and editing a find. A user made for the test fills the creator
 * screen, picks photos put in place beforehand, and publishes. The test then checks the Store's
 * finds and users rows, the latest toast and the screens that follow. Shared helpers from
 * PublishTravelsActivityTest put pictures and drive the picker, and AppDriver follows each started
 * activity. Storage permissions are granted before every test and the screens are closed after it.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditNewFindActivityTest {

    private Store mStore;

    @Before
    public void grantStorage() throws Exception {
        mStore = AppDriver.server().getStore();
        // The picker reads the pictures put in place by the tests, so both storage permissions are
        // granted first.
        shadowOf(TravelboxApplication.getAppInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /**
     * Casts the view with the given id to EditText; an id of another kind of view throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aUserSubmitsAFindThatMyFindsList() throws Exception {
        ScreenText.logInNewUser("791", "发现者");
        // Put in place before the picker is opened, so the picker can list it.
        PublishTravelsActivityTest.putPicture("i17-find.jpg", new byte[]{7, 9, 1});
        Activity find = PublishTravelsActivityTest.openCreator("my_find");
        assertTrue(find instanceof EditNewFindActivity);

        type(find, R.id.edit_name, "九溪茶馆");
        type(find, R.id.edit_reason, "溪水边的老茶馆，龙井新茶配上山里的点心，坐一下午都不会腻，推荐给喜欢安静的朋友。");
        type(find, R.id.edit_location, "杭州 西湖区 九溪");
        type(find, R.id.real_name, "张三");
        type(find, R.id.account, "zhang@example.com");
        // Each of the three empty slots is tapped and filled with the picker's first picture,
        // giving the three entries expected in detaillist.
        for (int slot : new int[]{R.id.empty_layout1, R.id.empty_layout2, R.id.empty_layout3}) {
            AppDriver.tap(find.findViewById(slot));
            PublishTravelsActivityTest.pickFirst(find);
        }
        AppDriver.tap(find.findViewById(R.id.publish));
        AppDriver.idle();

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = mStore.find("finds", "name", "九溪茶馆");
        assertEquals("791", stored.get("userid").getAsString());
        assertEquals(3, stored.getAsJsonArray("detaillist").size());
        // The account typed on the form ends up on the user's row as zfbaccount, not on the find.
        assertEquals("zhang@example.com", mStore.find("users", "userid", "791").get("zfbaccount").getAsString());
        Activity mine = AppDriver.follow(find);
        assertTrue(mine instanceof MyFindActivity);
        assertTrue("the bar bears its title", ScreenText.find(mine, "我的发现") != null);
        View row = ScreenText.find(mine, "九溪茶馆");
        // Climbs from the matched text view to the first ancestor that holds an address_detail
        // view, which is taken as the list row.
        while (row.findViewById(R.id.address_detail) == null) {
            row = (View) row.getParent();
        }
        // The expected text ends with a space after the address.
        assertEquals("杭州 西湖区 九溪 ", ((TextView) row.findViewById(R.id.address_detail)).getText().toString());
        // the bar's + opens a new find
        AppDriver.tap(mine.findViewById(R.id.right_btn));
        assertTrue(AppDriver.follow(mine) instanceof EditNewFindActivity);

        // the row opens the find's page
        Activity page = ScreenText.tap(mine, "九溪茶馆");
        assertTrue(page instanceof WebActivity);
        String url = page.getIntent().getStringExtra("url");
        // Ties the opened page to the stored row: for discoverid X the url must end in
        // /h5/discover?id=X.
        assertTrue(url, url.endsWith("/h5/discover?id=" + stored.get("discoverid").getAsString()));
    }

    @Test
    public void withNoNameTheFindIsRefused() throws Exception {
        ScreenText.logInNewUser("792", "空发现");
        Activity find = PublishTravelsActivityTest.openCreator("my_find");
        type(find, R.id.edit_reason, "没有名字的发现");
        AppDriver.tap(find.findViewById(R.id.publish));
        AppDriver.idle();

        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        assertNull(mStore.find("finds", "userid", "792"));
        // leaving asks first: 取消 stays, 确定 drops the edit
        AppDriver.tap(find.findViewById(R.id.back_img));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertFalse(find.isFinishing());
        AppDriver.tap(find.findViewById(R.id.back_img));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(find.isFinishing());
    }

    @Test
    public void anEditedFindWithANewPhotoKeepsItsPhoneAndAddressDetail() throws Exception {
        ScreenText.logInNewUser("793", "改发现");
        // A find seeded straight into the store, with one picture served from the test server's
        // files path, gives the edit screen something to load.
        JsonObject picture = new JsonObject();
        picture.addProperty("picurl", AppDriver.server().getAddress() + "/files/i48");
        JsonObject find = new JsonObject();
        find.addProperty("discoverid", "i48-find");
        find.addProperty("userid", "793");
        find.addProperty("type", "1");
        find.addProperty("intro", "老茶馆");
        find.addProperty("address", "杭州 西湖区");
        find.add("detaillist", new JsonArray());
        find.getAsJsonArray("detaillist").add(picture);
        mStore.rows("finds").add(find);
        try {
            Activity edit = AppDriver.launch(new Intent(TravelboxApplication.getAppInstance(), EditMyFindActivity.class)
                    .putExtra("findid", "i48-find"));
            type(edit, R.id.edit_phone, "13912345678");
            type(edit, R.id.edit_address_detail, "九溪路18号");
            PublishTravelsActivityTest.putPicture("i48-edit.jpg", new byte[]{4, 8, 3});
            ViewGroup photos = (ViewGroup) edit.findViewById(R.id.add_find_photos);
            // The last child of the photo strip is the one tapped to open the picker.
            AppDriver.tap(photos.getChildAt(photos.getChildCount() - 1));
            // the picker lists the find's photo, checked, and then the new one
            PublishTravelsActivityTest.pick(edit, 1);
            AppDriver.idle();
            // One child is the picker's tile, so 2 means the find's photo plus the new one.
            assertEquals(2, photos.getChildCount() - 1);
            AppDriver.tap(edit.findViewById(R.id.publish));
            AppDriver.idle();

            // These read the local find object, so they pass only if publishing updates the stored
            // row in place.
            assertEquals("13912345678", find.get("phone").getAsString());
            assertEquals("九溪路18号", find.get("addressdetail").getAsString());
        } finally {
            // Removes the seeded row even when an assertion fails, so later tests don't see the
            // find.
            mStore.rows("finds").remove(find);
        }
    }
}
