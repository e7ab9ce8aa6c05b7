/*
 * Lets the signed-in user compose and publish a travel note made of up to nine photos or one
 * video, a text remark and a location. Picked or captured media are added to images, shown in
 * photosView, and uploaded in the background through the job manager. Upload results come back as
 * EventBus events handled on the main thread, which record server URLs, parentId and videoKey. The
 * publish button is made unclickable whenever an upload or publish starts, and made clickable
 * again only when every item has a server URL and no video upload is pending. Drafts are kept in
 * PreferenceUtil together with the user id, and are restored on the next open only for that same
 * user.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AddTravelsBean;
import com.acme.travelbox.bean.request.AddTravelNoteRequest;
import com.acme.travelbox.dao.UploadTravelsImgDao;
import com.acme.travelbox.dao.UploadVideoResultDao;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.AddTravelNoteResultEvevnt;
import com.acme.travelbox.event.AddTravelsSuccEvent;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.event.UploadTravelsImgResultEvevnt;
import com.acme.travelbox.event.UploadTravelsVideoResultEvevnt;
import com.acme.travelbox.job.AddTravelNoteJob;
import com.acme.travelbox.job.UploadTravelsImgaeJob;
import com.acme.travelbox.job.UploadTravelsVideoJob;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.VerifyUtil;
import com.acme.travelbox.util.bitmap.Luban;
import com.acme.travelbox.widget.RePermissionDialog;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PublishTravelsActivity extends BaseActivity implements View.OnClickListener,BGASortableNinePhotoLayout.Delegate,EasyPermissions.PermissionCallbacks,BGASortableNinePhotoLayout.ReUploadListener{
    /**
     * Code of the storage permission request. EasyPermissions reruns choicePhotoWrapper when a
     * request with this code is fully granted, and onPermissionsDenied reacts only to this code.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 3;
    private static final int REQUEST_CODE_CAMERA = 5;
    private static final int REQUEST_BAIDU_LOCATION = 13;
    private EditText addContent,location;
    private BGASortableNinePhotoLayout photosView;
    private PopupWindow menu,chooseMenu;
    /**
     * Items of the note in display order. getType() is 1 for a picked image and 2 for a video.
     * getPicurl() holds the local path used to spot duplicates and to match upload results, and
     * getServerPicurl() holds the URL set once the item's upload succeeds.
     */
    private ArrayList<TravelsDetailBean> images = new ArrayList<>();
    /**
     * Set from the camera result's type extra: 2 means the camera returned a video, and any other
     * value means a photo.
     */
    private int mediatype = 0;//默认为图片
    /**
     * Replaced by each successful image upload response and passed to later upload jobs and to the
     * publish request. It is null until then and is sent as an empty string; a saved draft also
     * stores it.
     */
    private String parentId;
    /**
     * Key from the video upload response, sent as the request's videoname; it is reset to empty
     * when the video item is deleted.
     */
    private String videoKey = "";
    private String cameroPicUrl;
    private ImageView backBtn,publishBtn,moreLocation;
    /**
     * Set from the user status result when the account status is "2"; while true, publish only
     * shows userMsg.
     */
    private boolean banned;
    private String userMsg;
    private String videoUrl;
    private String videoFirstFrameUrl;
    /**
     * False from the moment a video upload is queued until its success result arrives or the video
     * item is deleted, and true when no video is pending. Publish is re-enabled only while this is
     * true.
     */
    private boolean uploadVideoSucess = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_travels);
        // Registered before the status request so that onGetUserStatusResultEvent can set banned
        // and userMsg; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        VerifyUtil.getUserStatusByUserId(UserInfo.getUId());
        initView();
    }
    private void initView(){
        addContent = (EditText)findViewById(R.id.add_content);
        location = (EditText)findViewById(R.id.location);
        photosView = (BGASortableNinePhotoLayout)findViewById(R.id.moment_photos);
        photosView.setPlusDrawableResId(R.drawable.ic_activity_edit_empty_bg);
        backBtn = (ImageView)findViewById(R.id.back_img);
        publishBtn = (ImageView)findViewById(R.id.publish);
        moreLocation = (ImageView)findViewById(R.id.more_location);
        moreLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishTravelsActivity.this, FindMapSearchActivity.class);
                startActivityForResult(intent, REQUEST_BAIDU_LOCATION);
            }
        });
        backBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        // Shows the add tile so that the first item can be picked.
        photosView.setIsPlusSwitchOpened(true);
        photosView.init(this);
        photosView.setDelegate(this);
        photosView.setReUploadListener(this);
        // The draft is restored only when it was saved by the current user; KEY_EDIT_TRAVELS_UID
        // is written by the save_editor branch of onClick.
        String uid = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_EDIT_TRAVELS_UID);
        if (UserInfo.getUId().equals(uid)){
            String uploadId = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_TRAVELS_UPLOAD_PARENT_ID);
            if (!TextUtils.isEmpty(uploadId)){
                parentId = uploadId;
            }
            String mediaEditor = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_TRAVELS_EDITOR_REMARK);
            if (!TextUtils.isEmpty(mediaEditor)){
                addContent.setText(mediaEditor);
                Editable editable = addContent.getText();
                int len = editable.length();
                // Puts the cursor after the restored text.
                Selection.setSelection(editable,len);
            }
            // Reads back the list saved by save_editor. A read failure is only logged, and the
            // screen then starts with no items.
            try {
                ArrayList<TravelsDetailBean> mediaBean = (ArrayList<TravelsDetailBean>)PreferenceUtil.getInstance().getSerilize(PreferenceUtil.KEY_TRAVELS_EDITOR);
                if (mediaBean != null && mediaBean.size() > 0){
                    // No upload job is queued for restored items; the server URLs saved with them
                    // are what publish sends.
                    images = mediaBean;
                    photosView.setData(mediaBean);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish){
            // A banned account only sees the status message, and nothing is sent.
            if (banned){
                ToastUtil.showToast(userMsg);
            }else{
                // An empty note cannot be published; only a toast is shown.
                if (photosView.getItemCount()==0){
                    Toast.makeText(PublishTravelsActivity.this,"请至少添加一张照片！",Toast.LENGTH_SHORT).show();
                }else{
                    String uploadNoteUrl = null;
                    ArrayList<AddTravelsBean> travelsList = new ArrayList<AddTravelsBean>();
                    // Only items that already have a server URL and are not videos become picurl
                    // entries. An item whose upload has not succeeded is left out, and the video
                    // goes through videoKey instead. Example: image A uploaded, image B failed,
                    // video V → travelsList holds only A.
                    for (int i = 0 ; i< images.size();i++){
                        TravelsDetailBean bean = images.get(i);
                        if (!TextUtils.isEmpty(bean.getServerPicurl()) && bean.getType() != 2){
                            AddTravelsBean addTravelsBean = new AddTravelsBean();
                            uploadNoteUrl = bean.getServerPicurl();
                            addTravelsBean.setPicurl(uploadNoteUrl);
                            addTravelsBean.setPicComment(bean.getComment());
                            travelsList.add(addTravelsBean);
                        }
                    }
                    showProgress("", false);
                    AddTravelNoteRequest addTravelNoteRequest = new AddTravelNoteRequest();
                    String noteComment = addContent.getText().toString().trim();
                    String locationStr = location.getText().toString().trim();
                    // parentId is still null when no image upload has succeeded and no draft held
                    // one, so the request gets an empty string.
                    if (parentId == null){
                        parentId = "";
                    }
                    addTravelNoteRequest.setParentId(parentId);
                    addTravelNoteRequest.setNoteComment(noteComment);
                    addTravelNoteRequest.setType("1");
                    addTravelNoteRequest.setVideoname(videoKey);
                    addTravelNoteRequest.setLocation(locationStr);
                    addTravelNoteRequest.setTravelsList(travelsList);
                    showProgress("",false);
                    // Stays disabled until onAddTravelNoteResultEvevnt re-enables it, so a second
                    // tap cannot queue a second publish job.
                    setPublishDisable();
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new AddTravelNoteJob(addTravelNoteRequest));
                    AnalyticalProxy.onEvent(v.getContext(),"fabuyouji");
                }
            }
        }else if (v.getId() == R.id.back_img){
            String contentStr = addContent.getText().toString().trim();
            // Text or at least one item means there is something to keep, so the save/delete menu
            // is shown. setUp builds that menu lazily, and it is reused afterwards.
            if ((images != null && images.size() > 0) || !TextUtils.isEmpty(contentStr)){
                if (menu == null){
                    setUp();
                }
                menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }else{
                // Nothing to keep, so the stored draft is cleared and no old draft is restored
                // next time.
                try {
                    PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_TRAVELS_EDITOR,null);
                    PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_EDITOR_REMARK,"");
                    PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_UPLOAD_PARENT_ID,"");
                }catch (IOException e){
                    e.printStackTrace();
                }
                finish();
            }
            AnalyticalProxy.onEvent(v.getContext(),"50");
        }else if (R.id.cancel == v.getId()){
            AnalyticalProxy.onEvent(v.getContext(),"youjiquxiao");
            menu.dismiss();
        }else if (R.id.save_editor == v.getId()){
            AnalyticalProxy.onEvent(v.getContext(),"youjibaocuncaogao");
            try {
                // Saves the items, the trimmed text, parentId and the current user id. finish runs
                // only if every write succeeded; otherwise the menu is just dismissed.
                String contentStr = addContent.getText().toString().trim();
                PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_TRAVELS_EDITOR, images);
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_EDITOR_REMARK, contentStr);
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_UPLOAD_PARENT_ID, parentId);
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_EDIT_TRAVELS_UID,UserInfo.getUId());
                ToastUtil.showToast(getString(R.string.save_success));
                finish();
            }catch(IOException e){
                e.printStackTrace();
            }
            menu.dismiss();
        }else if (R.id.delete_editor == v.getId()){
            // Clears the same draft keys as a back press with nothing to keep, then closes the
            // screen.
            AnalyticalProxy.onEvent(v.getContext(),"youjishanchucaogao");
            try{
                PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_TRAVELS_EDITOR,null);
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_EDITOR_REMARK, "");
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_UPLOAD_PARENT_ID, "");
                ToastUtil.showToast(getString(R.string.delete_success));
                finish();
            }catch (IOException e){
                e.printStackTrace();
            }
            finish();
            menu.dismiss();
        }else if (R.id.choose_cancel == v.getId()){
            chooseMenu.dismiss();
        }else if (R.id.choose_camera == v.getId()){
            // The camera gets one of two recordMode values depending on whether an image is
            // already chosen, and its result returns under REQUEST_CODE_CAMERA.
            Intent mIntent = new Intent();
            mIntent.setClass(PublishTravelsActivity.this, CameraActivity.class);
            if (isSelectedPic()){
                mIntent.putExtra("recordMode", 257);
            }else{
                mIntent.putExtra("recordMode", 259);
            }
            mIntent.putExtra("type","1");
            startActivityForResult(mIntent,REQUEST_CODE_CAMERA);
            chooseMenu.dismiss();
        }else if (R.id.choose_pic == v.getId()){
            choicePhotoWrapper();
            chooseMenu.dismiss();
        }else if (R.id.choose_video == v.getId()){
            // Same permission checks as choicePhotoWrapper, but the picker allows one video and
            // gets no preselected list.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Have permission, do the thing!
                    startActivityForResult(BGAVideoPickerActivity.newIntent(this, null, 1, null, false, true), REQUEST_CODE_CHOOSE_VIDEO);
                } else {
                    goSetPermission();
                }
            } else {
                // Ask for one permission
                Log.i("------------>", "没有有权限");
                // A later grant reruns choicePhotoWrapper, which carries the matching
                // @AfterPermissionGranted code, so the photo picker opens rather than the video
                // picker.
                EasyPermissions.requestPermissions(PublishTravelsActivity.this, "图片选择需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
            }
            chooseMenu.dismiss();
        }
    }

    /**
     * Opens the photo picker when storage access is held, allowing nine selections with the
     * current items preselected. EasyPermissions handles the runtime request, while
     * PermissionChecker also checks both read and write; if either is refused, the user is sent to
     * app settings instead.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Have permission, do the thing!
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 9, photosView.getData(), false, true), REQUEST_CODE_CHOOSE_PHOTO);
            }else{
                goSetPermission();
            }
        } else {
            // Ask for one permission
            Log.i("------------>","没有有权限");
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    /**
     * Tapping the add tile only opens the media chooser.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<TravelsDetailBean> models) {
        showSelectDialog();
    }
    /**
     * Shows a dialog, and on confirm opens this app's system settings page, built from the package
     * name, where storage access can be switched on.
     */
    private void goSetPermission() {
        new RePermissionDialog(this, null, "无法读取您的存储，请检查您的存储权限。", null, new RePermissionDialog.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm, Bundle bundle) {
                if (confirm) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }, true).show();
    }
    /**
     * Removes the tapped item from photosView. Deleting the video also drops its key and clears
     * the pending video flag, so publish can be re-enabled at once if every remaining item is
     * uploaded. The plus tile reopens while fewer than nine items remain.
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        photosView.removeItem(position);
        if (model.getType() == 2){
            videoKey = "";
            uploadVideoSucess = true;
            if (isAllDownloadSucc()){
                setPublishEnable();
            }
        }
        if (images.size() == 0){
            photosView.setIsPlusSwitchOpened(true);
        }
        if (images.size() < 9){
            photosView.setIsPlusSwitchOpened(true);
        }
    }

    /**
     * A video plays only after its upload has succeeded, using the server URL set by the video
     * result plus its picurl as picSrc. An image opens the preview with the current list as both
     * the full and the selected items, and onActivityResult replaces images with the preview's
     * result.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        TravelsDetailBean bean = images.get(position);
        if (bean.getType() == 2)
        {
            if (uploadVideoSucess){
                Intent intent = new Intent(this, PLVideoViewActivity.class);
                intent.putExtra("videoSrc", bean.getVideoUrl());
                intent.putExtra("picSrc",bean.getPicurl());
                startActivity(intent);
            }
        }else{
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, photosView.getMaxItemCount(), models, models, position, false, true), REQUEST_CODE_PHOTO_PREVIEW);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
    /**
     * Only the storage request is reported to the user; other codes are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER){
            Toast.makeText(this,"您拒绝了「图片选择」所需要的相关权限!",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a new chooser popup on every tap of the add tile. Tapping the dimmed backdrop
     * dismisses it, and the four options are handled in onClick. The video option is hidden once
     * the first item is an image, so this chooser does not add a video next to images.
     */
    private void showSelectDialog(){
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_add_travelnote_item_chooser, null);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMenu.dismiss();
            }
        });
        menuView.findViewById(R.id.choose_camera).setOnClickListener(this);
        menuView.findViewById(R.id.choose_pic).setOnClickListener(this);
        menuView.findViewById(R.id.choose_video).setOnClickListener(this);
        menuView.findViewById(R.id.choose_cancel).setOnClickListener(this);
        chooseMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#50000000"));     //实例化一个半透明的ColorDrawable
        chooseMenu.setBackgroundDrawable(cd);
        chooseMenu.setOutsideTouchable(true);
        chooseMenu.setFocusable(true);
        chooseMenu.setContentView(menuView);
        if (isSelectedPic()){
            menuView.findViewById(R.id.choose_video).setVisibility(View.GONE);
        }
        chooseMenu.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
    }
    /**
     * True only when the list is non-empty and its first item is an image (type 1); an empty list
     * or a leading video gives false.
     */
    private boolean isSelectedPic(){
         return (images != null && images.size() > 0 && images.get(0).getType() == 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs a non-null data intent, so a pick that returns no intent changes
        // nothing.
        if (data != null) {
            // Adds each picked image that is not already present by local path. Example: items [a,
            // b] and picks [b, c] → [a, b, c]. The plus tile closes once nine items are held, and
            // one job is then queued with the whole list and parentId.
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                ArrayList<TravelsDetailBean> selectImageList = BGAPhotoPickerActivity.getSelectedImages(data);
                for (TravelsDetailBean selectBean : selectImageList){
                    boolean isExist = false;
                    for (TravelsDetailBean travel : images){
                        if (selectBean.getPicurl().equals(travel.getPicurl())){
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist){
                        images.add(selectBean);
                    }
                    if (images.size() >= 9){
                        photosView.setIsPlusSwitchOpened(false);
                    }
                }
                setPublishDisable();
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsImgaeJob(images,parentId));//批量提交数据
                photosView.setData(images);
            }else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_VIDEO){
                // Picked videos are marked type 2 and the plus tile is closed, so nothing more can
                // be added while the video is present. The upload is queued with the first item's
                // path, and uploadVideoSucess stays false until its result arrives.
                ArrayList<TravelsDetailBean> selectImageList = BGAVideoPickerActivity.getSelectedImages(data);
                for (TravelsDetailBean selectBean : selectImageList){
                    boolean isExist = false;
                    for (TravelsDetailBean travel : images){
                        if (selectBean.getPicurl().equals(travel.getPicurl()) ){
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist){
                        selectBean.setType(2);
                        images.add(selectBean);
                    }
                    photosView.setIsPlusSwitchOpened(false);
                }
                photosView.setData(images);
                videoUrl = images.get(0).getPicurl();
                uploadVideoSucess = false;
                setPublishDisable();
                // The result finds the video's item by its type, not by this position.
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsVideoJob(videoUrl,0));
            }else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
                // The preview returns the list after the user's changes, and that list replaces
                // images whatever the result code is.
                images = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
                photosView.setData(images);
            }else if (requestCode == REQUEST_CODE_CAMERA){
                mediatype = data.getIntExtra("type",0);
                // A camera video is kept as an item holding its first frame, with type 2. Two jobs
                // are queued: the image job uploads the frame along with the list, and the video
                // job uploads the file at videoUrl.
                if (mediatype == 2){
                    videoFirstFrameUrl = data.getStringExtra("videoFirstFrame");
                    videoUrl = data.getStringExtra("videoUrl");
                    if (!TextUtils.isEmpty(videoFirstFrameUrl)){
                        TravelsDetailBean td = new TravelsDetailBean();
                        td.setPicurl(videoFirstFrameUrl);
                        td.setType(2);
                        images.add(td);
                        photosView.setIsPlusSwitchOpened(false);
                        photosView.setData(images);
                        setPublishDisable();
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsImgaeJob(images,parentId));
                        uploadVideoSucess = false;
                        // Passes the index of the item just appended; the result finds the item
                        // by its type.
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsVideoJob(videoUrl,images.size() - 1));
                    }
                }else{
                    // A camera photo arrives as a file path in picBitmap. It is appended, the plus
                    // tile closes at nine items, and the whole list is queued for upload.
                    cameroPicUrl = data.getStringExtra("picBitmap");
                    if (!TextUtils.isEmpty(cameroPicUrl)){
                        TravelsDetailBean td = new TravelsDetailBean();
                        td.setPicurl(cameroPicUrl);
                        images.add(td);
                        photosView.setData(images);
                        if (images.size() >= 9){
                            photosView.setIsPlusSwitchOpened(false);
                        }
                        setPublishDisable();
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsImgaeJob(images,parentId));
                    }
                }
            } else if (requestCode == REQUEST_BAIDU_LOCATION){
                // Only the address text is shown, and publish reads it back from the field.
                if (data != null) {
                    double lat = data.getDoubleExtra("latitude", 0);
                    double lng = data.getDoubleExtra("longitude", 0);
                    String locationStr = data.getStringExtra("address");
                    location.setText(locationStr);
                }
            }else if (requestCode == 66 && resultCode == RESULT_OK && data != null) {
                // Resolves the returned content URI to a file path through MediaStore's DATA
                // column and makes a thumbnail with getVideoThumbnail. The thumbnail is saved
                // under JVideoThumb on external storage, an item whose picurl is the saved file is
                // appended, and the plus tile is closed.
                Uri selectedVideo = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(selectedVideo,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                videoUrl = cursor.getString(columnIndex);
                cursor.close();
                Bitmap bitmap = getVideoThumbnail(this,getContentResolver(),videoUrl);
                TravelsDetailBean bean = new TravelsDetailBean();
                String filePath = Luban.saveBitmap(bitmap, Environment.getExternalStorageDirectory().getPath()+ File.separator + "JVideoThumb");
                bean.setPicurl(filePath);
                images.add(bean);
                photosView.setData(images);
                photosView.setIsPlusSwitchOpened(false);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadTravelsImgResultEvent(UploadTravelsImgResultEvevnt event) {
        // The tag carries the item's local path. The item is looked up now, so a delete while the
        // upload ran moves no result onto another item; a deleted item is not found.
        int position = -1;
        for (int i = 0; i < images.size(); i++) {
            // If two items share a path, position keeps the last match.
            if (images.get(i).getPicurl().equals(event.getTag())) {
                position = i;
            }
        }
        // On success the response's parentId replaces the stored one, so later jobs and publish
        // use it, and the item gets its server URL. Only images (type 1) are marked uploaded here;
        // a video's frame gets a URL, but its state is set by the video result. A failure marks
        // the item failed in photosView.
        if (position >= 0 && event.getState() == 0) {
            UploadTravelsImgDao dao = event.getResponse();
            parentId = dao.getParentId();
            images.get(position).setServerPicurl(dao.getServerUrl());
            if (images.get(position).getType() == 1){
                photosView.setDownloadState(true,position);
            }
        }else if (position >= 0){
            photosView.setDownloadState(false,position);
        }
        // Checked even when no item matched, so the last pending upload can still turn publish
        // back on.
        if (isAllDownloadSucc() && uploadVideoSucess){
           setPublishEnable();
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadTravelsVideoResultEvevnt(UploadTravelsVideoResultEvevnt event){
        // The video's item is found by its type, since a delete may have moved it from the
        // position its upload was given. There is at most one, and none once it is deleted.
        int position = -1;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getType() == 2) {
                position = i;
            }
        }
        if (event.getState() == 0){
            UploadVideoResultDao dao = event.getResponse();
            // A success for a video that was already deleted is dropped, since the delete already
            // reset videoKey and the pending flag.
            if (position < 0){
                return;
            }
            // The item's video URL and its server URL both become the uploaded video's URL: the
            // play tap uses the first, and isAllDownloadSucc checks the second.
            images.get(position).setVideoUrl(dao.getmVideoUrl());
            images.get(position).setServerPicurl(dao.getmVideoUrl());
            videoKey = dao.getVideoKey();
            uploadVideoSucess = true;
            photosView.setDownloadState(true,position);
            ToastUtil.showToast("上传成功");
        }else if (position >= 0){
            photosView.setDownloadState(false,position);
        }
        if (isAllDownloadSucc() && uploadVideoSucess){
            setPublishEnable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserStatusResultEvent(GetUserStatusResultEvent event){
        // Only a state of 0 with response status "0" counts as success; userMsg is then kept, and
        // the account is banned when its user status is "2". Otherwise the response message, or
        // the event's own message when there is no response, is toasted and banned keeps its
        // value.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){
            UserStatusDao dao = event.getResponse();
            String status = dao.getUserStatus();
            userMsg = dao.getUserMsg();
            if ("2".equals(status)){//禁用账号
                banned = true;
            }
        }else{
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelNoteResultEvevnt(AddTravelNoteResultEvevnt event) {
        // Hides the progress shown at publish.
        hideProgress();
        // On success, listeners are told through AddTravelsSuccEvent, the draft is cleared so it
        // is not restored, this screen closes and TravelNoteActivity opens with type 1.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            Toast.makeText(this,"发布成功",Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new AddTravelsSuccEvent());
            //添加完成后清除草稿的内容
            try {
                PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_TRAVELS_EDITOR,null);
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_EDITOR_REMARK,"");
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_UPLOAD_PARENT_ID,"");
            }catch(IOException e){
                e.printStackTrace();
                setPublishEnable();
            }
            finish();
            Intent intent = new Intent(this, TravelNoteActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
        } else {
            // On failure the message is shown and the screen stays, keeping the items for another
            // try.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
        // Runs for both outcomes, so publish is clickable again after a failure.
        setPublishEnable();
    }
    /**
     * Builds the save/delete/cancel popup, which onClick and onKeyDown create once and show on
     * back when there is content. Tapping its dimmed full-screen backdrop dismisses it.
     */
    public void setUp(){
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_save_travels_choser, null);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        menuView.findViewById(R.id.save_editor).setOnClickListener(this);
        menuView.findViewById(R.id.delete_editor).setOnClickListener(this);
        menuView.findViewById(R.id.cancel).setOnClickListener(this);
        menu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#50000000"));     //实例化一个半透明的ColorDrawable
        menu.setBackgroundDrawable(cd);
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);
        menu.setContentView(menuView);
    }
    /**
     * Handles the system back key like the back button: the menu when there is text or an item,
     * otherwise a cleared draft and finish. Returning true stops the default back action, which
     * would close the screen without asking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticalProxy.onEvent(getBaseContext(),"50");
            String contentStr = addContent.getText().toString().trim();
            if ((images != null && images.size() > 0) || !TextUtils.isEmpty(contentStr)){
                if (menu == null){
                    setUp();
                }
                menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }else{
                try {
                    PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_TRAVELS_EDITOR,null);
                    PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_EDITOR_REMARK,"");
                    PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TRAVELS_UPLOAD_PARENT_ID,"");
                }catch (IOException e){
                    e.printStackTrace();
                }
                finish();
            }
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels jobs tagged for the user status lookup, then stops event delivery to this
        // instance.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called through photosView's ReUploadListener; it queues one upload job for the whole current
     * list with parentId.
     */
    @Override
    public void reUpload() {
        for (int i = 0;i< images.size();i++){
            TravelsDetailBean bean = images.get(i);
            if (!bean.isDownloadSucc())
            {
            }
        }
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsImgaeJob(images,parentId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit to this page is recorded as a start and
        // an end.
        AnalyticalProxy.onPageStart("图片游记创建页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("图片游记创建页");
    }
    /**
     * True only when every item is marked uploaded and has a non-empty server URL, stopping at the
     * first item that lacks either one. An empty list gives true. Example: [ok, ok without URL,
     * ok] → false at index 1.
     */
    private boolean isAllDownloadSucc(){
        int size = images.size();
        for (int i=0;i<size;i++){
            TravelsDetailBean bean = images.get(i);
            if (bean.isDownloadSucc() && !TextUtils.isEmpty(bean.getServerPicurl())){
            }
            else{
                return false;
            }
        }
        return true;
    }
    /**
     * Only stops taps on the publish button; its look is unchanged.
     */
    private void setPublishDisable(){
        publishBtn.setClickable(false);
    }
    private void setPublishEnable(){
        publishBtn.setClickable(true);
    }
    private Bitmap getBitmapFromUri(Uri uri) {
        try
        {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e)
        {
            LogUtil.e("[Android]", e.getMessage());
            LogUtil.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the MediaStore video row whose file path equals Videopath and returns its small
     * thumbnail decoded as RGB_565, or null when no row matches. The query goes through the
     * context's resolver, while the thumbnail is read through cr.
     */
    public static Bitmap getVideoThumbnail(Context context, ContentResolver cr, String Videopath) {
        ContentResolver testcr = context.getContentResolver();
        String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
        String whereClause = MediaStore.Video.Media.DATA + " = ?";
        Cursor cursor = testcr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, whereClause, new String[]{ Videopath }, null);
        Bitmap bitmap = null;

        if (cursor != null && cursor.getCount() != 0)
        {
            int _id = 0;
            String videoPath = "";
            if (cursor.moveToFirst())
            {
                int _idColumn = cursor
                        .getColumnIndex(MediaStore.Video.Media._ID);
                int _dataColumn = cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA);
                // With several matching rows, the id of the last one is used.
                do
                {
                    _id = cursor.getInt(_idColumn);
                    videoPath = cursor.getString(_dataColumn);
                } while (cursor.moveToNext());
            }
            cursor.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, _id, MediaStore.Video.Thumbnails.MINI_KIND, options);
        }
        else if (cursor != null)
        {
            cursor.close();
        }
        return bitmap;
    }
    /**
     * Starts this screen from any Context; FLAG_ACTIVITY_NEW_TASK lets a context that is not an
     * Activity start it.
     */
    public static void jump(Context mContext){
        Intent intent = new Intent();
        intent.setClass(mContext, PublishTravelsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
