/*
 * Checks that a picture picked from the album and cropped is uploaded to AppDriver's server and
 * kept for the user. It covers the avatar and background on the self page and the avatar on the
 * profile screen. openSelf logs a user in and opens the fifth tab. pickAndCrop answers the pick
 * and crop requests that the screen starts for a result, and served reads a returned URL back from
 * the server. Each test then compares the served bytes with those written, and the user's stored
 * URL with the preference kept on the device.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivityTest;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.UserInfoActivityTest;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfPicturesTest {

    @Before
    public void allowCameraAndStorage() {
        // as the user does in the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    private static Activity openSelf(String mobile) throws Exception {
        AppDriver.server();
        UserInfo.clear();
        // The login comes after UserInfo.clear and before MainActivity launches, so the page opens
        // for this mobile.
        LoginActivityTest.logIn(mobile, "123456");
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        return main;
    }

    /**
     * Taps a picture, "album" in the menu it opens, picks a picture in the gallery and crops it
     * (the crop screen writes the given bytes where it is told to); the upload then runs. Returns
     * the crop's request.
     */
    private static Intent pickAndCrop(Activity host, int picture, byte[] cropped) throws Exception {
        AppDriver.tap(host.findViewById(picture));
        AppDriver.idle();
        // The menu that the tapped picture opens is taken as the application's latest PopupWindow,
        // and its album entry starts the gallery pick.
        AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.album));
        // Each request is taken as the next one started for a result. Its intent is handed back
        // through receiveResult so the app can match the answer to it.
        IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(host.getCacheDir(), "picked.jpeg");
        // The picked file holds the bytes of "picked". Afterwards only its URI is checked, as the
        // data of the crop request.
        write(picked, "picked".getBytes(StandardCharsets.UTF_8));
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // No crop screen runs. The test writes cropped at the path of the crop's EXTRA_OUTPUT URI
        // and sends RESULT_OK with no data, so the app has to read that output file.
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), cropped);
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The idle after the crop result lets the upload finish before the caller reads the store.
        AppDriver.idle();
        return crop.intent;
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** The bytes the server serves at a URL it handed out. */
    private static byte[] served(String url) throws Exception {
        // The URL must start with the server's address plus /files/, so a URL pointing anywhere
        // else fails before it is opened.
        assertTrue(url, url.startsWith(AppDriver.server().getAddress() + "/files/"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            // Reads one byte at a time until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
        }
        return bytes.toByteArray();
    }

    private static JsonObject user(String mobile) throws Exception {
        return AppDriver.server().getStore().userByMobile(mobile);
    }

    @Test
    public void aNewAvatarOnTheSelfPageIsUploadedAndKept() throws Exception {
        byte[] cropped = "self avatar".getBytes(StandardCharsets.UTF_8);
        pickAndCrop(openSelf("13800000142"), R.id.user_icon, cropped);

        // headpicurl in the stored user is the URL the upload produced, and the file served there
        // must hold exactly the cropped bytes.
        String url = user("13800000142").get("headpicurl").getAsString();
        assertArrayEquals(cropped, served(url));
        // The same URL must also be kept in the head_url preference.
        assertEquals(url, PreferenceUtil.getInstance().getStringPreference("head_url"));
    }

    @Test
    public void aNewBackgroundOnTheSelfPageIsUploadedAndKept() throws Exception {
        byte[] cropped = "self background".getBytes(StandardCharsets.UTF_8);
        // The crop request is returned so its extras can be compared. For example, aspectX 2 and
        // aspectY 1 give 2.0, and outputX 640 and outputY 320 also give 2.0, which lies within the
        // 0.05 allowed.
        Intent crop = pickAndCrop(openSelf("13800000142"), R.id.background_pic, cropped);
        // the cropped picture keeps the shape of the region cropped
        assertEquals(crop.getIntExtra("aspectX", 0) / (double) crop.getIntExtra("aspectY", 0),
                crop.getIntExtra("outputX", 0) / (double) crop.getIntExtra("outputY", 0), 0.05);

        // The background is kept in mybiobgpicurl and the background_url preference, not in the
        // avatar's fields.
        String url = user("13800000142").get("mybiobgpicurl").getAsString();
        assertArrayEquals(cropped, served(url));
        assertEquals(url, PreferenceUtil.getInstance().getStringPreference("background_url"));
    }

    @Test
    public void aNewAvatarOnTheProfileIsUploadedAndKept() throws Exception {
        byte[] cropped = "profile avatar".getBytes(StandardCharsets.UTF_8);
        // Here the picture is user_icon_container on the screen that
        // UserInfoActivityTest.openProfile opens. The result is still checked against the same
        // headpicurl and head_url as on the self page.
        pickAndCrop(UserInfoActivityTest.openProfile("13800000142"), R.id.user_icon_container, cropped);

        String url = user("13800000142").get("headpicurl").getAsString();
        assertArrayEquals(cropped, served(url));
        assertEquals(url, PreferenceUtil.getInstance().getStringPreference("head_url"));
    }
}
