/*
 * Lets a user write or edit a "find" post made of a description, phone number, area, detailed
 * address and photos, then publish it. A non-empty "findid" extra means an existing post: its
 * details are fetched by a background job and copied into the form. Without it, a draft saved in
 * preferences by the same user is restored, and leaving with unsaved content offers a popup to
 * save or delete that draft. Picked photos are uploaded by background jobs whose results, like the
 * fetch and publish results, come back as EventBus events on the main thread. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.acme.travelbox.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AddTravelsBean;
import com.acme.travelbox.bean.request.EditMyFindRequest;
import com.acme.travelbox.bean.request.GetMyFindDetailRequest;
import com.acme.travelbox.dao.FindDetailDao;
import com.acme.travelbox.dao.UploadTravelsImgDao;
import com.acme.travelbox.event.AddMyFindSuccEvent;
import com.acme.travelbox.event.EditMyFindResultEvevnt;
import com.acme.travelbox.event.GetMyFindDetailResultEvevnt;
import com.acme.travelbox.event.UploadTravelsImgResultEvevnt;
import com.acme.travelbox.job.EditMyFindJob;
import com.acme.travelbox.job.GetMyFindDetailJob;
import com.acme.travelbox.job.UploadNewFindImgaeJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.AreaSelectionView;
import com.acme.travelbox.widget.AreaSelectionWindow;
import com.acme.travelbox.widget.LoadingImageView;
import com.acme.travelbox.widget.RePermissionDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the photo grid's delegate and re-upload listener, receives EasyPermissions callbacks,
 * and handles clicks both for its own views and for the draft popup's buttons, which setUp points
 * back at this activity.
 */
public class EditMyFindActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate,
        EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.ReUploadListener,View.OnClickListener {
    private BGASortableNinePhotoLayout photosView;
    private EditText editDescribe;
    private ImageView backBtn,publishBtn;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    /**
     * Activity-result code for the picker; onActivityResult tells it apart from the preview code
     * 2.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * The list shown in photosView. It is replaced as a whole by the picker, the preview, a
     * fetched post or a restored draft, and stays null until one of these happens. Upload results
     * and publishing both index into it.
     */
    private ArrayList<TravelsDetailBean> selectedImages;
    /**
     * Draft popup with save, delete and cancel buttons. setUp builds it the first time it is
     * needed.
     */
    private PopupWindow menu; // 弹出框
    private EditText editPhone;
    private TextView editLocation;
    private AreaSelectionWindow window;
    public LinearLayout loadingView;
    public LinearLayout loadFailedView;
    public LoadingImageView mLoadingView;

    /**
     * Parent id returned by a successful image upload. It is passed to later upload jobs, sent on
     * publish when there is no find id, and saved with a draft.
     */
    private String parentId;
    private EditText editAddressDetail;
    /**
     * Empty means a new post. Non-empty means editing the post with this id, which switches off
     * all draft handling.
     */
    private String mFindId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_find);
        mFindId = getIntent().getStringExtra("findid");
        // Registration happens before getMyFindDetail queues its job, so the detail result event
        // already has a subscriber when it is posted.
        EventBus.getDefault().register(this);
        initView();
        if (!TextUtils.isEmpty(mFindId)) {
            getMyFindDetail();
        }
    }

    /**
     * Shows the loading view and queues the fetch. The result arrives in
     * onGetMyFindDetailResultEvevnt, and the reload button on the failure view calls this method
     * again.
     */
    private void getMyFindDetail() {
        loadingView.setVisibility(View.VISIBLE);
        GetMyFindDetailRequest request = new GetMyFindDetailRequest();
        request.setFindId(mFindId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMyFindDetailJob(request));
    }


    /**
     * Binds the views and listeners, sets the 150-character limit, and for a new post by the same
     * user restores the saved draft.
     */
    private void initView() {
        loadingView = (LinearLayout) findViewById(R.id.loading_fragment);
        loadFailedView = (LinearLayout) findViewById(R.id.loadfailed);
        mLoadingView = (LoadingImageView) loadingView.findViewById(R.id.progressBar);
        editDescribe = (EditText) findViewById(R.id.edit_describe);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editLocation = (TextView) findViewById(R.id.edit_location);
        editAddressDetail = (EditText) findViewById(R.id.edit_address_detail);
        photosView = (BGASortableNinePhotoLayout) findViewById(R.id.add_find_photos);
        backBtn = (ImageView) findViewById(R.id.back_img);
        publishBtn = (ImageView) findViewById(R.id.publish);
        window = new AreaSelectionWindow(this, new AreaSelectionView.OnAreaSelectedListener() {
            @Override
            public void OnAreaSelected(AreaSelectionView.AreaInfo selectArea) {
              // The area's toString text becomes the location field, which publish sends as the
              // address.
              editLocation.setText(selectArea.toString());
            }
        });
        // The loading view is shown only when a post is about to be fetched; a new post starts
        // with the form visible.
        loadingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mFindId)) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadFailedView.setVisibility(View.GONE);
        backBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        editLocation.setOnClickListener(this);
        // Turns on the grid's add tile, which leads to onClickAddNinePhotoItem, and wires the
        // grid's callbacks to this activity.
        photosView.setIsPlusSwitchOpened(true);
        photosView.init(this);
        photosView.setDelegate(this);
        photosView.setReUploadListener(this);
        // 简介最多150个字
        editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher again with the shortened
                // text. For example, pasting text that makes 160 characters deletes positions 150
                // to 160, and the second pass sees exactly 150 characters and does nothing.
                if (s.length() > 150) {
                    s.delete(150, s.length());
                    ToastUtil.showToast("最多输入150个字数");
                }
            }
        });
        String savedUid = PreferenceUtil.getInstance().getStringPreference(
                PreferenceUtil.KEY_EDIT_NEW_FIND_UID);
        // A draft is restored only for a new post and only when the user id saved with the draft
        // equals the current one, so one user never sees another user's draft.
        if (TextUtils.isEmpty(mFindId) && UserInfo.getUId().equals(savedUid)) {
            String savedParentId = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_NEW_FIND_UPLOAD_PARENT_ID);
            if (!TextUtils.isEmpty(savedParentId)) {
                parentId = savedParentId;
            }
            String savedPhoneNum = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_NEW_FIND_PHONE_NUM);
            String savedDescribe = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_NEW_FIND_DESCRIBE);
            String savedLocation = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_NEW_FIND_LOCATION);
            String savedAddressDetail = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_NEW_FIND_ADDRESS_DETAIL);
            if(!TextUtils.isEmpty(savedDescribe)){
                editDescribe.setText(savedDescribe);
                // Moves the cursor to the end of the restored description.
                Editable spanText = editDescribe.getText();
                Selection.setSelection(spanText, spanText.length());
            }
            // These fields are set even when the saved value is empty, which leaves them blank.
            editLocation.setText(savedLocation);
            editPhone.setText(savedPhoneNum);
            editAddressDetail.setText(savedAddressDetail);
            // The images are stored as a serialized list. If reading it throws, the error is
            // printed and only the images are skipped; the text fields above are already restored.
            try {
                ArrayList<TravelsDetailBean> list = (ArrayList<TravelsDetailBean>) PreferenceUtil
                        .getInstance().getSerilize(PreferenceUtil.KEY_NEW_FIND_IMAGES);
                if (null != list && list.size() > 0) {
                    selectedImages = list;
                    photosView.setData(list);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                        ArrayList<TravelsDetailBean> models) {
        // The add tile goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                           TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Removes the photo from the grid only; selectedImages itself is not changed here.
        photosView.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                     TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Opens a preview of the tapped photo, capped at the grid's maximum. Its result comes back
        // in onActivityResult under REQUEST_CODE_PHOTO_PREVIEW.
        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, photosView.getMaxItemCount(), models,
                models, position, false, true), REQUEST_CODE_PHOTO_PREVIEW);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only denials of the photo-picker request show this toast.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from the add tile, and again automatically through EasyPermissions after the user
     * grants the write permission for request code 1.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            boolean flag = false;
            // A second check through PermissionChecker, this time for both read and write. If
            // EasyPermissions reports the permission but this check fails, the user is sent to
            // settings by way of goSetPermission instead of being sent to the picker.
            if(PermissionChecker.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED){
                flag = true;
            }
            if(flag){
                // Opens the picker with a limit of 20 and the grid's current items preselected;
                // the result returns under REQUEST_CODE_CHOOSE_PHOTO.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 20, photosView.getData(), false, true), REQUEST_CODE_CHOOSE_PHOTO);
            }else{
                goSetPermission();
            }

        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片",
                    REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    /**
     * Shows a dialog that, when confirmed, opens the system details page for this package so the
     * user can grant storage access there.
     */
    private void goSetPermission(){
        RePermissionDialog mRePermissionDialog = new RePermissionDialog(this,null,"无法读取您的存储，请检查您的存储权限。",null,new RePermissionDialog.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm, Bundle bundle) {
                if(confirm){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        },true);
        mRePermissionDialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The loading image's onResume and onStop calls follow the activity's own lifecycle.
        mLoadingView.onResume();
        // Page start here and page end in onPause bracket the time the screen is in the foreground
        // for analytics.
        AnalyticalProxy.onPageStart("我的发现编辑页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("我的发现编辑页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLoadingView.onStop();
    }

    /**
     * Handles publish, back, the three draft popup buttons and the location field, telling them
     * apart by view id.
     */
    @Override
    public void onClick(View view) {
       if(view.getId() == R.id.publish){
            AnalyticalProxy.onEvent(view.getContext(), "fabuxinfaxian");
            // 获取输入的描述内容
            String editContent = editDescribe.getText().toString().trim();
            String addressDetail = editAddressDetail.getText().toString().trim();
            String eidtPhoneNum = editPhone.getText().toString().trim();
            String editArea = editLocation.getText().toString().trim();
            // Checks run in a fixed order and only the first missing item is reported. For
            // example, with an empty description and an empty phone number, only the description
            // toast is shown.
            if (TextUtils.isEmpty(editContent)) {
                Toast.makeText(this, "请添加简介！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(addressDetail)) {
                Toast.makeText(this, "请添加详细地址！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(eidtPhoneNum)) {
                Toast.makeText(this, "请添加联系电话！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(editArea)) {
                Toast.makeText(this, "请选择地区！", Toast.LENGTH_SHORT).show();
            } else if (photosView.getItemCount() == 0) {
                Toast.makeText(this, "请至少添加一张照片！", Toast.LENGTH_SHORT).show();
            } else {
                // Counts only images that already have a server URL, that is, images whose upload
                // succeeded or that came from the fetched post.
                ArrayList<AddTravelsBean> addImages = new ArrayList<AddTravelsBean>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    TravelsDetailBean nativeBean = selectedImages.get(i);
                    if (!TextUtils.isEmpty(nativeBean.getServerPicurl())) {
                        AddTravelsBean bean = new AddTravelsBean();
                        bean.setPicurl(nativeBean.getServerPicurl());
                        bean.setPicComment(nativeBean.getComment());
                        addImages.add(bean);
                    }
                }
                if (addImages.size() == 0) {
                    Toast.makeText(this, "请至少添加一张照片！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For example, with 5 selected images of which 3 have server URLs, failNum is 2,
                // so the toast asks the user to delete or re-upload 2 images and nothing is sent.
                int failNum = selectedImages.size() - addImages.size();
                if (failNum > 0) {
                    Toast.makeText(this, "你有" + failNum + "张图片上传失败,请删除或重新上传", Toast.LENGTH_SHORT).show();
                }else{
                    // The progress dialog stays up until onEditMyFindResultEvevnt hides it.
                    showProgress("", false);
                    EditMyFindRequest request = new EditMyFindRequest();
                    // Editing uses the post's own id as the parent id. A new post uses the one
                    // returned by the image uploads.
                    if (!TextUtils.isEmpty(mFindId)) {
                        request.setParentId(mFindId);
                    } else {
                        request.setParentId(parentId);
                    }request.setIntro(editContent);
                    request.setAddress(editArea);
                    request.setPhoneNum(eidtPhoneNum);
                    request.setAddressDetail(addressDetail);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new EditMyFindJob(request));
                    photosView.getData();
                }
            }
        }else if(view.getId() == R.id.back_img){
           // For a new post, any photo or any non-empty field opens the draft popup. With nothing
           // entered, the saved draft is cleared and the screen closes. Editing an existing post
           // closes at once.
           if (TextUtils.isEmpty(mFindId)) {
               String mDestribe = editDescribe.getText().toString().trim();
               String mPhoneNum = editPhone.getText().toString().trim();
               String mLocation = editLocation.getText().toString().trim();
               String mAddressDetail = editAddressDetail.getText().toString().trim();
               if ((null != selectedImages && selectedImages.size() > 0)
                       || !TextUtils.isEmpty(mDestribe) || !TextUtils.isEmpty(mPhoneNum)
                       || !TextUtils.isEmpty(mLocation) || !TextUtils.isEmpty(mAddressDetail)) {
                   if (menu == null) {
                       setUp();
                   }
                   menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
               } else {
                   clearEditor();
                   finish();
               }
           } else {
               finish();
           }
        }else if (R.id.cancel == view.getId()) {
           // The popup exists whenever this button is clicked, since its listener is set only in
           // setUp.
           AnalyticalProxy.onEvent(view.getContext(), "xinfaxianquxiao");
           menu.dismiss();
       }else if (R.id.save_editor == view.getId()) {
           // Saves every field and the image list, plus the current user id, which initView
           // compares before restoring. The screen is closed once the save succeeds.
           AnalyticalProxy.onEvent(view.getContext(), "xinfaxianbaocuncaogao");
           try {
               String mDestribe = editDescribe.getText().toString().trim();
               String mPhoneNum = editPhone.getText().toString().trim();
               String mLocation = editLocation.getText().toString().trim();
               String mAddressDetail = editAddressDetail.getText().toString().trim();
               // Throws IOException if the image list cannot be serialized. In that case the rest
               // of the save is skipped and the popup is simply dismissed.
               PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_NEW_FIND_IMAGES, selectedImages);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_PHONE_NUM, mPhoneNum);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_UPLOAD_PARENT_ID, parentId);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_DESCRIBE, mDestribe);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_ADDRESS_DETAIL, mAddressDetail);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_LOCATION, mLocation);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_EDIT_NEW_FIND_UID, UserInfo.getUId());
               ToastUtil.showToast(getString(R.string.save_success));
               finish();
           } catch (IOException e) {
               e.printStackTrace();
           }
           menu.dismiss();
       }else if (R.id.delete_editor == view.getId()) {
           // Resets the same draft keys that clearEditor resets and then closes the screen.
           AnalyticalProxy.onEvent(view.getContext(), "xinfaxianshanchucaogao");
           try {
               PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_NEW_FIND_IMAGES, null);
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_PHONE_NUM, "");
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_UPLOAD_PARENT_ID, "");
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_DESCRIBE, "");
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_ADDRESS_DETAIL, "");
               PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_LOCATION, "");
               ToastUtil.showToast(getString(R.string.delete_success));
               finish();
           } catch (IOException e) {
               e.printStackTrace();
           }
           finish();
           menu.dismiss();
       }else if(view.getId() == R.id.edit_location){
           // Shows the area picker from the bottom of the screen. Its selection handler, set in
           // initView, fills editLocation.
           window.getWindow().showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Builds a full-screen popup. Tapping its background dismisses it, and its save, delete and
     * cancel buttons are routed to onClick.
     */
    public void setUp() {
        // 初始化草稿弹出框
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_save_travels_choser, null);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        // 保存草稿
        menuView.findViewById(R.id.save_editor).setOnClickListener(this);
        // 删除草稿
        menuView.findViewById(R.id.delete_editor).setOnClickListener(this);
        // 取消
        menuView.findViewById(R.id.cancel).setOnClickListener(this);
        menu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        // Being focusable and touchable outside lets the popup take the back key and outside taps,
        // so it can be dismissed without choosing an option.
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);
        menu.setContentView(menuView);
    }

    /**
     * Applies the same back-button rules as the on-screen back button, but only for the hardware
     * back key on a new post. Returning true consumes the key. When editing, or for other keys,
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && TextUtils.isEmpty(mFindId)) {
            String mDestribe = editDescribe.getText().toString().trim();
            String mPhoneNum = editPhone.getText().toString().trim();
            String mLocation = editLocation.getText().toString().trim();
            String mAddressDetail = editAddressDetail.getText().toString().trim();
            if ((null != selectedImages && selectedImages.size() > 0)
                    || !TextUtils.isEmpty(mDestribe) || !TextUtils.isEmpty(mPhoneNum)
                    || !TextUtils.isEmpty(mLocation) || !TextUtils.isEmpty(mAddressDetail)) {
                if (menu == null) {
                    setUp();
                }
                menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                clearEditor();
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the whole list, queues one upload job for all of it with the
        // current parentId, and shows it in the grid.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            selectedImages = BGAPhotoPickerActivity.getSelectedImages(data);
            TravelboxApplication.getAppInstance().getJobManager()
                    .addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "2"));
            photosView.setData(selectedImages);
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
            TravelboxApplication.getAppInstance().getJobManager()
                    .addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "2"));
            photosView.setData(selectedImages);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadTravelsImgResultEvent(UploadTravelsImgResultEvevnt event){
        // The tag is the job's slot tag, not an index: the image is the one whose local path the
        // result names, looked up now, so a list changed while the upload ran is no matter.
        // Results of the note screens' upload job, which name no path when they fail, are not ours.
        String path = event.getResponse() == null ? null : event.getResponse().getNativeUrl();
        // Scans the whole list, so if the same local path appears more than once, the last match
        // wins.
        int position = -1;
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).getPicurl().equals(path)) {
                position = i;
            }
        }
        if (position < 0) {
            return;
        }
        // State 0 means the upload succeeded. The server URL is stored on the matched image, which
        // makes it count for publishing, and parentId is updated from the result for later uploads
        // and the publish request.
        if (event.getState() == 0) {
            UploadTravelsImgDao dao = event.getResponse();
            parentId=dao.getParentId();
            selectedImages.get(position).setServerPicurl(dao.getServerUrl());
            photosView.setDownloadState(true,position);
        } else {
            // A failed upload marks the item in the grid, which lets the user trigger reUpload.
            photosView.setDownloadState(false,position);
        }
    }

    /**
     * Success requires state 0 together with a response status of "0". Anything else shows the
     * server message, or the event's message when there is no response.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEditMyFindResultEvevnt(EditMyFindResultEvevnt event){
        hideProgress();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){
            Toast.makeText(this,"发布成功",Toast.LENGTH_SHORT).show();
            // Tells other subscribers that a find was published.
            EventBus.getDefault().post(new AddMyFindSuccEvent());
            // The saved draft is cleared only for a new post, since an edit never used it.
            if (TextUtils.isEmpty(mFindId)) {
                clearEditor();
            }
            finish();
        }else {
            ToastUtil.showToast(event.getResponse()==null? event.getMessage():event.getResponse().getMsg());
        }
    }


    /**
     * Fills the form from a fetched post, or shows the failure view with a reload button wired to
     * getMyFindDetail.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMyFindDetailResultEvevnt(GetMyFindDetailResultEvevnt event){
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){
            loadingView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);
            FindDetailDao dao = event.getResponse();
            String phoneNum = dao.getPhoneNum();
            String addressDetail = dao.getAddressDetail();
            String describe = dao.getIntro();
            editDescribe.setText(describe);
            editPhone.setText(phoneNum);
            editAddressDetail.setText(addressDetail);
            Editable spanText = editDescribe.getText();
            Selection.setSelection(spanText,spanText.length());
            editLocation.setText(dao.getAddress());
            ArrayList<TravelsDetailBean> photoList = dao.getPhotoList();
            // Fetched photos are already on the server, so each picurl is copied into
            // serverPicurl. This makes publish count them as uploaded instead of reporting them as
            // failed.
            for (int i = 0;i<photoList.size();i++){
                TravelsDetailBean travelsDetailBean = photoList.get(i);
                photoList.get(i).setServerPicurl(travelsDetailBean.getPicurl());
            }
            selectedImages = photoList;
            photosView.setData(photoList);
        }else {
            loadingView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.VISIBLE);
            loadFailedView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMyFindDetail();
                }
            });
            // Shows the server message, or the event's message when there is no response.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage(): event.getResponse().getMsg());
        }
    }

    /**
     * Called from the grid to retry uploads. It queues one upload job for the whole selectedImages
     * list with the current parentId.
     */
    @Override
    public void reUpload() {
        for (int i = 0; i < selectedImages.size(); i++) {
            TravelsDetailBean nativeBean = selectedImages.get(i);
            if (nativeBean.isDownloadSucc()) {
                continue;
            }
        }
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "2"));
    }

    /**
     * Empties the draft's images and fields. The saved user id is left as it is, so a later
     * restore by the same user finds only empty values.
     */
    private void clearEditor() {
        try {
            PreferenceUtil.getInstance().saveSerilize(PreferenceUtil.KEY_NEW_FIND_IMAGES, null);
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_PHONE_NUM, "");
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_UPLOAD_PARENT_ID, "");
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_DESCRIBE, "");
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_ADDRESS_DETAIL, "");
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NEW_FIND_LOCATION, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. After this, events from jobs still running are
        // not delivered to this activity.
        EventBus.getDefault().unregister(this);
    }
}
