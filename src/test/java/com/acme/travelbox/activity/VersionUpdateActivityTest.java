/*
 * Checks, under Robolectric, the update screen that MainActivity opens after its version check
 * against StandInServer. Setup keeps the server's version settings, stores an APK's bytes at one
 * file path and grants the storage permissions. newVersion then replaces the version entry with
 * 4.0.3, a chosen path and a force flag, and teardown puts the kept entry back so the next test
 * sees the server's own version. Every test starts from MainActivity through start, so newVersion
 * must be called before start. The three cases are a download that completes and offers the
 * install, a path with no file, and a forced update.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    /**
     * The bytes served as the new APK; the download test compares the file the install intent
     * points at with them byte for byte.
     */
    private static final byte[] APK = "a new travelbox".getBytes(StandardCharsets.UTF_8);

    private StandInServer mServer;
    /**
     * The server's version entry as it was before the test, kept so newVersion can copy its other
     * fields and teardown can restore it.
     */
    private JsonObject mVersion;

    @Before
    public void publishANewVersion() throws Exception {
        mServer = AppDriver.server();
        mVersion = mServer.getStore().settings().getAsJsonObject("version");
        // Only this path holds a file, so aFailedDownloadShowsTheFailurePage makes the download
        // fail by pointing the version at /files/none.apk.
        mServer.getStore().putFile("/files/travelbox_4.0.3.apk", APK);
        // Granted before any screen starts, so the downloaded file, whose path the install intent
        // carries, can be written and then read back by the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void backToTheCurrentVersion() {
        AppDriver.close();
        // Adding under the same key replaces whatever newVersion put there.
        mServer.getStore().settings().add("version", mVersion);
    }

    /** The server's answer to the version check: 4.0.3 with its file at the given path. */
    private void newVersion(String path, int force) {
        // A deep copy leaves mVersion untouched, since teardown restores from it.
        JsonObject version = mVersion.deepCopy();
        version.addProperty("lastversion", "4.0.3");
        // 1 makes the update forced, as in aForcedUpdateClearsTheTaskAndCantBePutOff; 0 makes it
        // optional.
        version.addProperty("forceupdate", force);
        // The server's address plus the path, so the download goes to the same server that holds
        // the stored file.
        version.addProperty("url", mServer.getAddress() + path);
        version.addProperty("intro", "修复了一些问题");
        mServer.getStore().settings().add("version", version);
    }

    /** The start: MainActivity checks the version and opens the update screen. */
    private static Activity start() throws Exception {
        // follow turns the launched MainActivity into the screen it opened next, which the tests
        // expect to be the update screen.
        return AppDriver.follow(AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class)));
    }

    @Test
    public void downloadsTheNewVersionAndOffersItsInstall() throws Exception {
        newVersion("/files/travelbox_4.0.3.apk", 0);
        Activity update = start();
        assertTrue(update instanceof VersionUpdateActivity);

        // Submit starts the download; idle lets it run to its end, and only then does the
        // completion button exist to be tapped.
        AppDriver.tap(update.findViewById(R.id.submit_update_action_btn));
        AppDriver.idle();
        AppDriver.tap(update.findViewById(R.id.update_complete_btn));

        // The install intent must be a VIEW of the APK MIME type whose file URI holds exactly
        // APK's bytes, and the update screen must finish after handing it off.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(APK, Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()));
        assertTrue(update.isFinishing());
    }

    @Test
    public void aFailedDownloadShowsTheFailurePage() throws Exception {
        newVersion("/files/none.apk", 0);
        Activity update = start();

        AppDriver.tap(update.findViewById(R.id.submit_update_action_btn));
        AppDriver.idle();

        // After a failed download the page offers a retry and has no completion button.
        assertNotNull(update.findViewById(R.id.update_retry_btn));
        assertNull(update.findViewById(R.id.update_complete_btn));
    }

    @Test
    public void aForcedUpdateClearsTheTaskAndCantBePutOff() throws Exception {
        newVersion("/files/travelbox_4.0.3.apk", 1);
        Activity update = start();

        // Only the two task flags are masked out, so other flags on the intent don't affect the
        // check; both must be set.
        int flags = update.getIntent().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // A forced update has no later button, leaving submit as the only way on.
        assertNull(update.findViewById(R.id.later_update_action_btn));
        assertNotNull(update.findViewById(R.id.submit_update_action_btn));
    }
}
