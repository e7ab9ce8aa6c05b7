/*
 * Drives the activity edit form end to end. Each test logs in, opens activity EA4's detail and
 * follows its Edit button into the form. Every child screen the form opens is driven and then
 * closed the same way: AppDriver.click opens it, the test works it, and returnResult hands its
 * result back through Robolectric's shadows. The first test changes the title, header picture,
 * detail rows and departure date, submits, and checks both a freshly loaded detail and the
 * server's stored row. The second test shows that an empty title is refused and the stored name is
 * left as it was.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityEditActivityTest {

    /**
     * The server's backing store, read after a submit to see what the app actually sent, not only
     * what the screen shows.
     */
    private Store mStore;

    @Before
    public void logInTheExpert() throws Exception {
        // UserInfo is cleared before logging in, so a session left by an earlier test cannot
        // decide who owns the detail screen.
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        LoginActivityTest.logIn("13800000001", "123456");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The owner's detail of EA4 and its Edit button, which opens the edit form. */
    private static Activity openEditor() throws Exception {
        Activity detail = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), DarenActivityDetailActivity.class)
                .putExtra("activityId", "EA4"));
        // The buy button doubles as the edit button for this account. Checking its label first
        // makes a wrong login fail here rather than on a later screen.
        assertEquals("编辑", ((TextView) detail.findViewById(R.id.buy)).getText().toString());
        return AppDriver.click(detail, "buy");
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // receiveResult takes the intent the child was started with, so the parent can match the
        // request it made. idle then lets the parent's result handling finish before the caller
        // inspects it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    /**
     * Walks the window's whole view tree and returns the first match. found.get(0) throws when no
     * view of that type exists, which fails the test.
     */
    private static <V> V first(Activity activity, Class<V> type) {
        List<V> found = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), type, found);
        return found.get(0);
    }

    /** A picture in the device's storage, where the photo picker finds it. */
    private static File picture(String name, int color) throws Exception {
        // mkdirs makes sure the storage folder exists before the write. Its result is ignored, so
        // a folder that already exists is fine.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        writePicture(file, color);
        return file;
    }

    private static void writePicture(File file, int color) throws Exception {
        // A small 8 by 4 bitmap in one flat colour is written as PNG, which ignores the quality
        // argument. This gives the picker and the crop step a real image file, and the two test
        // pictures differ by colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ticks a file in the photo picker. */
    private static void pick(Activity picker, File file) {
        // The picker's items are compared with the file's absolute path string. A file that is not
        // listed is never ticked, and the test then fails at its later checks.
        ListView list = first(picker, ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (file.getAbsolutePath().equals(list.getItemAtPosition(i))) {
                AppDriver.tapItem(list, i);
            }
        }
    }

    /** The title editor: types the title and taps 完成. */
    private static void editTitle(Activity edit, String title) throws Exception {
        // The field is tapped first so it has focus, as a finger would give it, before its text is
        // replaced. An empty title goes through this editor and back like any other.
        Activity titleEditor = AppDriver.click(edit, "activity_edit_title");
        AppDriver.tap(first(titleEditor, EditText.class));
        first(titleEditor, EditText.class).setText(title);
        AppDriver.tap(ScreenText.find(titleEditor, "完成"));
        returnResult(edit, titleEditor);
    }

    /** Drags a detail's row by its handle past the row below, as a finger does: press, hold, move, lift. */
    private static void dragDown(RecyclerView list, int position) {
        // Both this row and the row below must be laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the call throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View handle = row.findViewById(R.id.drag);
        AppDriver.tap(handle);
        int[] at = new int[2];
        int[] listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Touch coordinates are relative to the RecyclerView. The handle's window position minus
        // the list's window position, plus half its size, gives the handle's centre inside the
        // list.
        float x = at[0] - listAt[0] + handle.getWidth() / 2f;
        float y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // by is the distance between the two rows' bottoms plus 10 px, so the finger ends just
        // past the lower row. For example, rows 100 px tall give by = 110.
        float by = list.findViewHolderForAdapterPosition(position + 1).itemView.getBottom() - row.getBottom() + 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper's clock is moved 100 ms beyond the long-press timeout, so the held
        // finger counts as a long press before it starts moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The finger moves in ten steps of a tenth of by, 20 ms apart. With by = 110 it sits 11,
        // 22, … 110 px below where it started, crossing the lower row gradually.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + by * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + by, 0));
        AppDriver.idle();
    }

    @Test
    public void theChangedTitlePicturesAndDateShowOnTheDetail() throws Exception {
        Activity edit = openEditor();
        editTitle(edit, "西溪湿地秋季观鸟");

        // the header: a picture from the picker, cut by the device's crop screen into the file it names
        File header = picture("header.png", Color.GREEN);
        // bird is written now, before any picker opens, so the details' picker later finds it
        // listed.
        File bird = picture("bird.png", Color.BLUE);
        Activity picker = AppDriver.click(edit, "header_img");
        pick(picker, header);
        returnResult(edit, picker);
        // Returning the picked header makes the form start a crop request. That intent is read off
        // the form's shadow; no crop screen is run.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test itself writes a picture to the path named in the crop intent's EXTRA_OUTPUT. It
        // then reports RESULT_OK with no data, which is what a crop that saves to that path hands
        // back.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        // the details: two more pictures after the text; the text changed and moved under the
        // first picture, the second picture deleted
        Activity details = AppDriver.click(edit, "activity_edit_activity_detail");
        // bird is ticked before header, and the picker's first Button confirms the choice. Both
        // pictures land after the text row.
        picker = AppDriver.click(details, "add_pic");
        pick(picker, bird);
        pick(picker, header);
        AppDriver.tap(first(picker, Button.class));
        returnResult(details, picker);
        Activity textEditor = AppDriver.click(details, "edit");
        AppDriver.tap(textEditor.findViewById(R.id.text_edit));
        ((EditText) textEditor.findViewById(R.id.text_edit)).setText("清晨在湿地里看鹭鸟，带上望远镜");
        AppDriver.click(textEditor, "right_btn");
        returnResult(details, textEditor);
        // Rows start as text, bird, header. Dragging row 0 down gives bird, text, header, so
        // position 2 is the second picture, and deleting it leaves a single picture above the
        // text.
        RecyclerView rows = (RecyclerView) details.findViewById(R.id.activity_detail_edit_recycleView);
        dragDown(rows, 0);
        AppDriver.tap(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete));
        AppDriver.idle();
        // Leaving by back_btn must set RESULT_OK; the form takes the edited rows only through that
        // result.
        AppDriver.tap(details.findViewById(R.id.back_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        returnResult(edit, details);

        AppDriver.tap(edit.findViewById(R.id.activity_edit_activity_departure_time));
        // the date picker draws its month before a finger reaches it
        AppDriver.idle();
        Calendar day = Calendar.getInstance();
        // Thirty days from today keeps the departure date in the future whatever day the test
        // runs.
        day.add(Calendar.DAY_OF_MONTH, 30);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker directly. Calendar.MONTH is 0-based, which is also the month
        // index DatePickerDialog expects.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();

        AppDriver.click(edit, "submit");

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // A fresh detail screen loads EA4 again, so its title and date show what was saved, not
        // the form's own state.
        Activity detail = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), DarenActivityDetailActivity.class)
                .putExtra("activityId", "EA4"));
        assertEquals("西溪湿地秋季观鸟", ((TextView) detail.findViewById(R.id.travel_title)).getText().toString());
        // The detail prints the date as yyyy-MM-dd. It is formatted here in the default zone, the
        // same zone day was computed in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                ((TextView) detail.findViewById(R.id.travel_start_date)).getText().toString());
        JsonObject stored = mStore.find("exactivities", "id", "EA4");
        // picurl holding a /files/ path shows the cropped header was uploaded.
        assertTrue(stored.get("picurl").getAsString().contains("/files/"));
        String text = stored.get("actidetail").getAsString();
        assertTrue(text.indexOf("/files/") < text.indexOf("清晨在湿地里看鹭鸟，带上望远镜"));
        // split yields one more piece than the number of separators when the text does not end
        // with one. So 1 here means exactly one picture path is left in actidetail, and the line
        // above places it before the text.
        assertEquals(1, text.split("/files/").length - 1);
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsSent() throws Exception {
        Activity edit = openEditor();
        // The empty title reaches the form through the same editor and result path as a real one.
        editTitle(edit, "");

        AppDriver.click(edit, "submit");

        assertEquals("活动标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The form stays open, and the stored name still holds its seed value, so the refused
        // submit did not change the server.
        assertEquals("西溪湿地观鸟", mStore.find("exactivities", "id", "EA4").get("name").getAsString());
        // back_btn still closes the form after a refused submit.
        AppDriver.tap(edit.findViewById(R.id.back_btn));
        assertTrue(edit.isFinishing());
    }
}
