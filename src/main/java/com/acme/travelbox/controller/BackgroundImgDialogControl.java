/*
 * Lets the user replace a background image by taking a photo or picking one from the gallery,
 * cropping it and uploading it. A click on the bound view opens a full-screen popup menu, but only
 * when the application's login check passes. The menu's camera and album buttons check runtime
 * permissions before they launch an external activity through the fragment's activity. The host
 * must forward onActivityResult here, where a photo or gallery result starts a crop into a second
 * temp file and a crop result queues a background upload job. The job's result arrives over
 * EventBus, which closes the progress dialog and, on success, posts a change event with the new
 * image URI.
 */
package com.acme.travelbox.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.UploadBackgroundImgRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.event.BackgroundImgChangeEvent;
import com.acme.travelbox.event.UploadBackgroundImgResultEvent;
import com.acme.travelbox.fragment.SelfFragment;
import com.acme.travelbox.job.UpLoadBackgroundImgJob;
import com.acme.travelbox.util.FileUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class BackgroundImgDialogControl implements View.OnClickListener {

    /**
     * Used for permission checks, layout inflation and as the window whose decor view anchors the
     * popup.
     */
    private Activity mParent;
    /**
     * Activities are started through this fragment's activity, so their results arrive at that
     * activity and must be forwarded to onActivityResult.
     */
    private SelfFragment mFragment;
    private View mBindView;
    /**
     * Null until the first click on the bound view, when setUp creates it.
     */
    private PopupWindow menu;
    /**
     * The request codes that onActivityResult dispatches on; they must not clash with other codes
     * the host activity uses.
     */
    private final int REQUEST_TAKE_PHOTO = 10001;
    private final int REQUEST_CLIP = 10002;
    private final int REQUEST_GALLERY = 10003;
    /**
     * Request codes passed to requestPermissions by the two permission checks.
     */
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 4;
    private final int MY_PERMISSIONS_REQUEST_SDCEAD = 5;
    /**
     * The file the camera app writes its photo to; a new one replaces it on each camera launch.
     */
    private File tempFile;
    /**
     * The crop output and the file that is uploaded; a new one replaces it on each crop.
     */
    private File tempFile1;
    /**
     * Placed between the timestamp and the extension, giving names such as "<millis>_TEMP_.jpeg".
     */
    private final String NAME_SALT = "_TEMP_";
    private String uri;
    /**
     * Non-null only while an upload is pending: set in upLoad and cleared by the result handler.
     */
    private Dialog mProgressDialog;

    /**
     * Registers for clicks and for EventBus events at once, so each instance must later call
     * destroy or clear to unregister it from the bus.
     */
    public BackgroundImgDialogControl(Activity parent, SelfFragment fragment, View bindView) {
        mParent = parent;
        mFragment = fragment;
        mBindView = bindView;
        mBindView.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Every button in the inflated menu routes to this class's onClick, and a tap on the root view
     * outside them dismisses the menu. The popup is made focusable and outside-touchable so that
     * touches outside it can close it.
     */
    public void setUp() {
        LayoutInflater factory = mParent.getLayoutInflater();
        View view = factory.inflate(R.layout.view_pic_choser, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        View camera = view.findViewById(R.id.camera);
        camera.setOnClickListener(this);
        View select_photo = view.findViewById(R.id.album);
        select_photo.setOnClickListener(this);
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        menu = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, false);
        menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);
        menu.setContentView(view);
    }

    /**
     * Deletes both temp files and then unregisters; clear only unregisters and leaves the files on
     * disk.
     */
    public void destroy() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (tempFile1 != null && tempFile1.exists()) {
            tempFile1.delete();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * EXTRA_OUTPUT makes the camera app write the image to the new tempFile, so onActivityResult
     * reads the photo from that file rather than from the result Intent.
     */
    private void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(getAndResetTempFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mFragment.getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        menu.dismiss();
    }

    /**
     * The picker returns the chosen image's URI in the result Intent's data, which
     * onActivityResult passes on to toCrop.
     */
    private void toGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        mFragment.getActivity().startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Sends the image to the system crop action, which writes a JPEG to a fresh tempFile1 instead
     * of returning a bitmap, because return-data is false. The aspect ratio is 19:10 unless the
     * manufacturer string contains "HUAWEI". With 19:10 the output is 300 wide and 300 * 10 / 19 =
     * 157 high, using integer division.
     */
    private void toCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (Build.MANUFACTURER.contains("HUAWEI")) {//华为特殊处理
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 19);
            intent.putExtra("aspectY", 10);
        }
        //outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", 300);
        // The height follows the crop's aspect, so the 19:10 region is not squeezed into a square.
        intent.putExtra("outputY", Build.MANUFACTURER.contains("HUAWEI") ? 300 : 300 * 10 / 19);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getAndResetTempFile1()));
        intent.putExtra("return-data", false);
        // 图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mFragment.getActivity().startActivityForResult(intent, REQUEST_CLIP);
    }

    /**
     * Ensures the directory exists and deletes the previous photo file, then returns a new path
     * named by the current time; the file itself is created by the camera app.
     */
    private File getAndResetTempFile() {
        FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        tempFile = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + NAME_SALT + ".jpeg");
        return tempFile;
    }

    /**
     * Does the same as getAndResetTempFile, but for the crop output, so the photo and its crop are
     * kept in separate files.
     */
    private File getAndResetTempFile1() {
        FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
        if (tempFile1 != null && tempFile1.exists()) {
            tempFile1.delete();
        }
        tempFile1 = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + NAME_SALT + ".jpeg");
        return tempFile1;
    }

    /**
     * Dispatches on the clicked view. The camera and album actions both require both permission
     * checks to pass. Because && short-circuits, the storage check runs only after the camera
     * check has passed, and when either returns false nothing is launched on this click.
     */
    @Override
    public void onClick(View v) {
        if (R.id.cancel == v.getId()) {
            menu.dismiss();
        } else if (R.id.camera == v.getId()) {
            if (checkAndRequestCameraPermission() && checkAndRequestSDCardPermission()) {
                toCamera();
                menu.dismiss();
            }
        } else if (R.id.album == v.getId()) {
            if (checkAndRequestCameraPermission() && checkAndRequestSDCardPermission()) {
                toGallery();
                menu.dismiss();
            }
        } else if (v == mBindView) {
            // The popup is built lazily on the first successful click and shown at the bottom of
            // the activity's decor view.
            if (TravelboxApplication.getAppInstance().loginCheck()) {
                if (menu == null) {
                    setUp();
                }
                menu.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Runs as a chain: a photo or gallery result starts the crop, and only a crop result triggers
     * the upload. A cancel at any step ends the chain without uploading.
     */
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Any result other than OK, including a cancel, stops the chain here and leaves the temp
        // files in place.
        if (resultcode != Activity.RESULT_OK) {
            return;
        }
        if (requestcode == REQUEST_TAKE_PHOTO) {
            // The camera result carries no URI, so the photo is read from the tempFile that
            // toCamera set.
            toCrop(Uri.fromFile(tempFile));
        }
        if (requestcode == REQUEST_GALLERY) {
            toCrop(data.getData());
        }
        if (requestcode == REQUEST_CLIP) {
            upLoad(tempFile1);
        }
    }

    /**
     * Returns true only when camera, write-storage and read-storage are all granted. Otherwise it
     * walks them in that order: the first that needs a rationale shows a toast and stops without a
     * request, and if none does, all three are requested together under code 4. In every case
     * where a permission is missing, the result is false.
     */
    private boolean checkAndRequestCameraPermission() {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(mParent, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> permissions = new ArrayList<>();
            // 需要显示说明时只提示，否则请求全部权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.CAMERA)) {
                Toast.makeText(TravelboxApplication.getAppInstance(), "无Camera权限", Toast.LENGTH_LONG).show();
                result = false;
            } else {
                permissions.add(Manifest.permission.CAMERA);
                if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                    result = false;
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                        result = false;
                    } else {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        ActivityCompat.requestPermissions(mParent, permissions.toArray(new String[permissions.size()]), MY_PERMISSIONS_REQUEST_CAMERA);
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Follows the same scheme as the camera check, but only for the two storage permissions, and
     * requests them under code 5.
     */
    private boolean checkAndRequestSDCardPermission() {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> permissions = new ArrayList<>();

            if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                result = false;
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                    result = false;
                } else {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    ActivityCompat.requestPermissions(mParent, permissions.toArray(new String[permissions.size()]), MY_PERMISSIONS_REQUEST_SDCEAD);
                    result = false;
                }
            }
        }
        return result;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (MY_PERMISSIONS_REQUEST_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
        if (MY_PERMISSIONS_REQUEST_SDCEAD == requestCode) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it dismisses a dialog. The change event is posted only when
     * the job state is 0 and the server status is "0", while the progress dialog closes whatever
     * the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadBackgroundImgResultEvent(UploadBackgroundImgResultEvent event) {
        if (event.getState() == 0) {
            if (event.getResponse().getStatus().equals("0")) {
                EventBus.getDefault().post(new BackgroundImgChangeEvent(event.getResponse().getHeadImageUri()));
            }
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows a progress dialog and queues the upload job with the application's job manager, then
     * returns without waiting. The outcome comes back as an UploadBackgroundImgResultEvent to
     * onUploadBackgroundImgResultEvent.
     */
    public void upLoad(File file) {
        mProgressDialog = CProgressDialog.show(mParent, "", false);
        uri = "file://" + file.getAbsolutePath();
        UploadBackgroundImgRequest uploadHeadImgRequest = new UploadBackgroundImgRequest();
        uploadHeadImgRequest.setFile(file);
        uploadHeadImgRequest.setUID(UserInfo.getUId());
        uploadHeadImgRequest.setFileName(file.getName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UpLoadBackgroundImgJob(uploadHeadImgRequest));
    }

}
