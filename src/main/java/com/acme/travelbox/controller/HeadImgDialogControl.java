/*
 * Lets a logged-in user replace their head picture. A tap on the bound view opens a bottom menu;
 * the camera or gallery result is cropped to a 300 by 300 JPEG and uploaded in a background job.
 * Results of startActivityForResult arrive at the host Activity, so the host has to forward them
 * to onActivityResult, which chains a photo or gallery pick into the crop step and the crop into
 * upLoad. The instance registers on EventBus in its constructor and is unregistered through
 * destroy or clear. While registered, it receives the upload result on the main thread and
 * republishes the new picture uri as a HeadImgChangeEvent.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.UploadHeadImgRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.dao.UpLoadHeadImgDao;
import com.acme.travelbox.event.HeadImgChangeEvent;
import com.acme.travelbox.event.UploadHeadImgResultEvent;
import com.acme.travelbox.job.UpLoadHeadImgJob;
import com.acme.travelbox.util.FileUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class HeadImgDialogControl implements View.OnClickListener {
    private View mBindView;
    private View mWindowContainer;
    private Activity mParent;
    private PopupWindow menu;
    /**
     * Request codes that onActivityResult uses to tell the camera, crop and gallery results apart.
     */
    private final int REQUEST_TAKE_PHOTO = 10001;
    private final int REQUEST_CLIP = 10002;
    private final int REQUEST_GALLERY = 10003;
    /**
     * tempFile holds the camera output and tempFile1 the crop output. Keeping two files means
     * creating the crop output never deletes the crop input.
     */
    private File tempFile;
    private File tempFile1;

    private final int MY_PERMISSIONS_REQUEST_CAMERA = 4;
    private final int MY_PERMISSIONS_REQUEST_SDCEAD = 5;
    private final String NAME_SALT = "_TEMP_";

    private Dialog mProgressDialog;


    /**
     * Local file uri of the picture being uploaded; a successful result replaces it with the uri
     * from the response.
     */
    private String uri;

    public HeadImgDialogControl(Activity parent, View bindView, View windowContainer) {
        mParent = parent;
        mBindView = bindView;
        mWindowContainer = windowContainer;
        mBindView.setOnClickListener(this);
        // Pairs with the unregister call in destroy and clear; until then onUploadHeadImgResult
        // receives events.
        EventBus.getDefault().register(this);
    }

    public void setUp() {
        // Runs lazily on the first tap of the bound view, so menu stays null until then.
        View menuView = mParent.getLayoutInflater().inflate(R.layout.view_headpic_choser, null);

        // The popup content fills the screen, so a tap on the backdrop outside the option buttons
        // reaches this listener and closes the menu.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss();
            }
        });

        menuView.findViewById(R.id.camera).setOnClickListener(this);
        menuView.findViewById(R.id.album).setOnClickListener(this);
        menuView.findViewById(R.id.cancel).setOnClickListener(this);

        // A full-screen popup with a translucent backdrop; outside touch and focus are enabled so
        // that outside taps and the back key can dismiss it.
        menu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);
        menu.setContentView(menuView);
    }

    public void destroy() {
        // Only the latest camera and crop files can still exist, because each reset already
        // deleted the one before it.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (tempFile1 != null && tempFile1.exists()) {
            tempFile1.delete();
        }
        EventBus.getDefault().unregister(this);
    }

    private void toCamera() {
        AnalyticalProxy.onEvent(mParent, "134");
        Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture into the new temp file, so
        // onActivityResult crops from tempFile and does not need the returned intent.
        Uri imageUri = Uri.fromFile(getAndResetTempFile());
        getCameraImage.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        mParent.startActivityForResult(getCameraImage, REQUEST_TAKE_PHOTO);
        menu.dismiss();
    }

    private void toGallery() {
        AnalyticalProxy.onEvent(mParent, "135");
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                null);
        // Picks from external image media; the chosen item's uri comes back as the result data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // 开启一个带有返回值的Activity，请求码为REQUEST_GALLERY
        mParent.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void toCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Huawei devices get a different aspect pair; all other devices crop at a 1:1 ratio.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // Output goes to a fresh tempFile1 and return-data is false, so the cropped JPEG is read
        // from that file rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getAndResetTempFile1()));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        mParent.startActivityForResult(intent, REQUEST_CLIP);
    }

    private File getAndResetTempFile() {
        // Makes sure the directory exists, deletes the previous camera file, and names the new one
        // from the current time in milliseconds plus NAME_SALT, so each capture gets a new path.
        FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        tempFile = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + NAME_SALT + ".jpeg");
        return tempFile;
    }

    /**
     * Uses the same scheme as getAndResetTempFile, but for the crop output; the separate field
     * keeps the two files from deleting each other.
     */
    private File getAndResetTempFile1() {
        FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
        if (tempFile1 != null && tempFile1.exists()) {
            tempFile1.delete();
        }
        tempFile1 = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + NAME_SALT + ".jpeg");
        return tempFile1;
    }

    @Override
    public void onClick(View view) {
        if (R.id.cancel == view.getId()) {
            menu.dismiss();
        } else if (R.id.camera == view.getId()) {
            // The && stops at the first failure, so the SD card check runs only after the camera
            // check has confirmed camera, read and write. A false result skips the action for this
            // tap, and a later tap runs the checks again.
            if (checkAndRequestCameraPermission() && checkAndRequestSDCardPermission()) {
                toCamera();
                menu.dismiss();
            }
        } else if (R.id.album == view.getId()) {
            if (checkAndRequestCameraPermission() && checkAndRequestSDCardPermission()) {
                toGallery();
                menu.dismiss();
            }
        } else if (view == mBindView) {
            // Only a logged-in user gets the menu, which is anchored to the bottom of the
            // activity's decor view.
            if (TravelboxApplication.getAppInstance().loginCheck()) {
                if (null == menu) {
                    setUp();
                }
                menu.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Cancelled or failed results are ignored. A photo is cropped from tempFile, a gallery
        // pick from the uri in data, and a finished crop uploads tempFile1.
        if (resultcode == Activity.RESULT_OK) {
            // 回调使用Crop Api裁剪图片
            if (requestcode == REQUEST_TAKE_PHOTO) {
                toCrop(Uri.fromFile(tempFile));
            } else if (requestcode == REQUEST_GALLERY) {
                toCrop(data.getData());
            } else if (requestcode == REQUEST_CLIP) {
                //上传裁剪后的头像
                upLoad(tempFile1);
            }
        }
    }

    private boolean checkAndRequestCameraPermission() {
        // Returns true only when camera, write and read storage are all granted. Otherwise it
        // walks the three in order: the first one the system flags for a rationale gets a toast
        // and ends the walk with no request. If none is flagged, all three are requested at once
        // under MY_PERMISSIONS_REQUEST_CAMERA. Either way it returns false.
        if (ContextCompat.checkSelfPermission(mParent, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mParent, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ArrayList<String> permissions = new ArrayList<>();
            if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.CAMERA)) {
                //上次被拒绝
                Toast.makeText(TravelboxApplication.getAppInstance(), "无Camera权限", Toast.LENGTH_LONG).show();
            } else {
                permissions.add(Manifest.permission.CAMERA);
                if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                    } else {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        ActivityCompat.requestPermissions(mParent, permissions.toArray(new String[permissions.size()]), MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                }
            }
            return false;
        }
        return true;
    }

    private boolean checkAndRequestSDCardPermission() {
        // Uses the same walk as the camera check, limited to write and read storage and requested
        // under MY_PERMISSIONS_REQUEST_SDCEAD.
        if (ContextCompat.checkSelfPermission(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mParent, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> permissions = new ArrayList<>();
            if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (ActivityCompat.shouldShowRequestPermissionRationale(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
                } else {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    ActivityCompat.requestPermissions(mParent, permissions.toArray(new String[permissions.size()]), MY_PERMISSIONS_REQUEST_SDCEAD);
                }
            }
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (MY_PERMISSIONS_REQUEST_CAMERA == requestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //camera permission granted
            }
        }
        if (MY_PERMISSIONS_REQUEST_SDCEAD == requestCode) {
            //write/read
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadHeadImgResult(UploadHeadImgResultEvent event) {
        // Success needs state 0 and response status "0"; only then is the picture uri taken from
        // the response and published. The progress dialog is dismissed and dropped for success and
        // failure alike.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            UpLoadHeadImgDao upLoadHeadImgDao = event.getResponse();
            if (upLoadHeadImgDao != null) {
                uri = upLoadHeadImgDao.getHeadImageUri();
            }
            EventBus.getDefault().post(new HeadImgChangeEvent(uri));
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void upLoad(File file) {
        mProgressDialog = CProgressDialog.show(mParent, "", false);
        // The uri starts as the local file uri; a successful result replaces it with the
        // response's uri before it is published.
        uri = "file://" + file.getAbsolutePath();
        UploadHeadImgRequest uploadHeadImgRequest = new UploadHeadImgRequest();
        uploadHeadImgRequest.setFile(file);
        uploadHeadImgRequest.setUID(UserInfo.getUId());
        uploadHeadImgRequest.setFileName(file.getName());
        // The job is queued in the background, so upLoad returns at once. The dialog shown above
        // stays up until onUploadHeadImgResult handles an UploadHeadImgResultEvent.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UpLoadHeadImgJob(uploadHeadImgRequest));
    }

}
