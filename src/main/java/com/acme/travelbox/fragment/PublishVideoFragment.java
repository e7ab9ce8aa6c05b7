/*
 * Lets the user attach one video to a travel post, either recorded in CameraActivity or picked
 * from the video picker, and shows it in a sortable nine-cell grid backed by the images list. When
 * a recorded clip comes back, background jobs upload its first frame and the video while the host
 * activity's publish button is disabled. The jobs report back through EventBus events on the main
 * thread. The handlers find the matching images entry by local path or by position, store the
 * server URLs and keys, and enable publishing once every entry is uploaded. The host must be a
 * PublishVideoActivity. The host reads the text, location, video key and parent id through the
 * getters.
 */
package com.acme.travelbox.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAVideoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.CameraActivity;
import com.acme.travelbox.activity.PublishVideoActivity;
import com.acme.travelbox.dao.UploadTravelsImgDao;
import com.acme.travelbox.dao.UploadVideoResultDao;
import com.acme.travelbox.event.UploadTravelsImgResultEvevnt;
import com.acme.travelbox.event.UploadTravelsVideoResultEvevnt;
import com.acme.travelbox.job.UploadTravelsImgaeJob;
import com.acme.travelbox.job.UploadTravelsVideoJob;
import com.acme.travelbox.media.PLVideoTextureActivity;
import com.acme.travelbox.util.CropUtils;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.bitmap.Luban;
import com.cjt2325.cameralibrary.util.LogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class PublishVideoFragment extends LoadingFragment implements View.OnClickListener, 
BGASortableNinePhotoLayout.Delegate, BGASortableNinePhotoLayout.ReUploadListener{

    /**
     * Request code for the photo picker; a result under it sends the first picked image to
     * cropping.
     */
    private static final int REQUEST_ACTIVITY_SELECT_PIC = 4;
    private static final int REQUEST_CLIP = 5; // 截取图片请求码
    private BGASortableNinePhotoLayout photosView;
    /**
     * Grid contents in display order; upload results are stored by index into this list, and
     * entries of type 2 are video items.
     */
    private ArrayList<TravelsDetailBean> images = new ArrayList<>();
    EditText mCommentEditText;
    private PopupWindow chooseMenu;
    EditText location;
    private LoacationClickListner mLoacationClickListner;
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 3;
    private static final int REQUEST_CODE_CAMERA = 6;
    boolean isVideoHasDelete;

    private static final int REQUEST_MEDIA = 7;
    /**
     * File the crop writes to; getSelectPic prefers it over mServerPicUrl.
     */
    File mClipResultFile;

    /**
     * Parent id returned by an image upload and passed to the next image upload job.
     */
    String parentId;
    /**
     * Key returned by a successful video upload; cleared when the grid item is deleted.
     */
    String videoKey;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Only inflates; the views are looked up in onActivityCreated through getView().
        View contentView = inflater.inflate(R.layout.fragment_add_travel_video, container, false);

        return contentView;
    }

   @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);

        // 初始化selectvideo adapter
        //视频选择
        photosView = (BGASortableNinePhotoLayout) getView().findViewById(R.id.moment_photos);
        //视频简介编辑text
        mCommentEditText = (EditText) getView().findViewById(R.id.jianjie);
        //添加位置编辑text
        location = (EditText) getView().findViewById(R.id.location);
        //添加位置
        getView().findViewById(R.id.more_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener set through setmLoacationClickListner first; it gets the
                // location EditText so it can fill it in.
                mLoacationClickListner.clickedLocation(location);
            }
        });
        setLoading(false);
        // The plus cell stays visible while no video is attached; it is hidden once one is added
        // and shown again on delete.
        photosView.setIsPlusSwitchOpened(true);

        photosView.init(getActivity());
        // This fragment receives the grid's add, delete and item clicks, which drive the chooser
        // popup, removal and playback.
        photosView.setDelegate(this);
        photosView.setReUploadListener(this);
        photosView.setPlusDrawableResId(R.drawable.shipinfabu);

    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no event reaches the handlers after the views are torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

// 添加位置回调函数
    public void setmLoacationClickListner(
        LoacationClickListner mLoacationClickListner) {
        this.mLoacationClickListner = mLoacationClickListner;
    }

    /**
     * Set to the saved thumbnail path in the branch for request code 66; getSelectPic falls back
     * to it when nothing was cropped.
     */
    String mServerPicUrl;

    public interface LoacationClickListner {
        void clickedLocation(EditText et);

    }
// 截取结果路径，没有时返回服务器图片地址
    public String getSelectPic() {
        // Resolution order: crop file path, else mServerPicUrl, else "", so no crop and a null URL
        // give "".
        return mClipResultFile == null ? (TextUtils
            .isEmpty(mServerPicUrl) ? "" : mServerPicUrl)
            : mClipResultFile.getAbsolutePath();
    }

// 获取视频简介信息
    public String getComment() {
        return mCommentEditText.getText().toString();
    }
// 获取视频key
    public String getVideoKey() {
        return videoKey;
    }
    public String getParentId() {
        return parentId;
    }

// 获取位置信息
    public String getLocation() {
        // Trimmed, so a location of only spaces reads as "".
        return location.getText().toString().trim();
    }

// 设置视频简介信息
    public void setComment(String comment) {
        // Guarded because the host may call this before onActivityCreated has found the EditText.
        if (mCommentEditText != null) {
            mCommentEditText.setText(comment);
        }
    }

    @Override
    public void onClick(View v) {
    //视频拍摄或视频库
        if (R.id.choose_cancel == v.getId()) {
            chooseMenu.dismiss();
        } else {
            if (R.id.choose_camera == v.getId()) {
                Intent mIntent = new Intent();
                mIntent.setClass(getContext(), CameraActivity.class);
                // Extras passed to CameraActivity as it reads them; its result comes back under
                // REQUEST_CODE_CAMERA.
                mIntent.putExtra("recordMode", 258);
                mIntent.putExtra("tip", "长按摄像");
                mIntent.putExtra("type", "2");
                startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
                chooseMenu.dismiss();
            } else if (R.id.choose_video == v.getId()) {
                //不多选
                startActivityForResult(BGAVideoPickerActivity.newIntent(getActivity(), null, 1, null, false, true), REQUEST_CODE_CHOOSE_VIDEO);
                chooseMenu.dismiss();
            }
        }

    }
// activity 返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads the Intent, so a result without data is ignored entirely, whatever
        // its code.
        if (null != data) {
            if (requestCode == REQUEST_ACTIVITY_SELECT_PIC
                && resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    ArrayList<TravelsDetailBean> images = BGAPhotoPickerActivity
                        .getSelectedImages(data);
                    if (null != images && !images.isEmpty()) {
                        // Only the first selected image is cropped, even if several come back.
                        String picPath = images.get(0).getPicurl();
                        toCrop(Uri.fromFile(new File(picPath)));
                    }
                }
            } else if (resultCode == getActivity().RESULT_OK
                && requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
// 视频库返回结果
                ArrayList<TravelsDetailBean> selectedVideos = BGAVideoPickerActivity.getSelectedImages(data);
// 将视频信息赋值到显示video adapter
                for (TravelsDetailBean selectVideo : selectedVideos) {

                    // Deduplicates by local path, so picking a video already in the grid leaves
                    // the list unchanged.
                    boolean exist = false;
                    for (TravelsDetailBean item : images) {
                        if (selectVideo.getPicurl().equals(item.getPicurl())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        // Type 2 marks a video entry; onClickNinePhotoItem only opens the player
                        // for this type.
                        selectVideo.setType(2);
                        images.add(selectVideo);
                    }
                    // Hides the plus cell so no second video can be added.
                    photosView.setIsPlusSwitchOpened(false);

                }
                photosView.setData(images);
//视频地址赋值给 videoUrl 准备上传服务器

                videoUrl = images.get(0).getPicurl();
                // Resetting the flag stops taps from opening the player until this upload reports
                // success. The job is given position 0, matching the entry videoUrl came from.
                uploadVideoSucess = false;
                setPublishDisable();
// 上传视频
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                    new UploadTravelsVideoJob(videoUrl, 0));

            } else if (requestCode == 66
                && resultCode == getActivity().RESULT_OK && data != null) {
                // 添加视频时选择视频库返回结果
                // Get video data from the gallery
// 获取 uri
                Uri selectedVideo = data.getData();
                // The DATA column holds the file path behind the returned content Uri.
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
//Make a query to the database

                Cursor cursor = getActivity().getContentResolver().query(selectedVideo,
                    filePathColumn, null, null, null);
                // Only the first row is read; the Uri points at a single video.
                cursor.moveToFirst();
// 本地videoUrl
                //Get the column index of the data
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                videoUrl = cursor.getString(columnIndex);
                cursor.close();
// 生成视频缩略图并保存到本地
                Bitmap bp = Luban.getVideoThumbnail(getActivity(), getActivity().getContentResolver(), videoUrl);
                TravelsDetailBean selectVideo = new TravelsDetailBean();
                // Saves the thumbnail under "JVideoThumb" in external storage; the returned path
                // is shown in the grid and kept as mServerPicUrl.
                String picUrl = Luban.saveBitmap(bp,
                    Environment.getExternalStorageDirectory().getPath() + File.separator
                        + "JVideoThumb");
                selectVideo.setPicurl(picUrl);
                mServerPicUrl = picUrl;
// 添加新选择的视频到 list images.，并显向 adapter
                images.add(selectVideo);
                photosView.setData(images);
// set nineedit 的点击加号不可用
                photosView.setIsPlusSwitchOpened(false);

            } // 视频录制返回结果
            else if (requestCode == REQUEST_CODE_CAMERA) {
                // Both extras come from CameraActivity; nothing is added when the first-frame path
                // is empty.
                videoFirstFrameUrl = data.getStringExtra("videoFirstFrame");
                videoUrl = data.getStringExtra("videoUrl");
// 数据验证
                if (!TextUtils.isEmpty(videoFirstFrameUrl)) {
// new TravelsDetailBean 赋值截取整帧的本地位置
                    TravelsDetailBean cameraImage = new TravelsDetailBean();
                    cameraImage.setPicurl(videoFirstFrameUrl);
                    // Type 2 again marks this frame entry as the video item that the player and
                    // the video upload refer to.
                    cameraImage.setType(2);
// 添加到adapter 显示
                    images.add(cameraImage);
// set nineedit 的点击加号不可用
                    photosView.setIsPlusSwitchOpened(false);
// 展示adapter
                    photosView.setData(images);
// 发布button 不可用
                    setPublishDisable();
//异步上传 整帧服务器 适配imageview
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsImgaeJob(images, parentId));
                    // Cleared before the video job is queued, so the player stays closed until
                    // that job succeeds.
                    uploadVideoSucess = false;

// 异步上传视频地址服务器
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadTravelsVideoJob(videoUrl, images.size() - 1));

                }
            } else if (requestCode == REQUEST_MEDIA
                && resultCode == getActivity().RESULT_OK) {
// 获取媒体库
                LogUtil.e("---------------------------------");
            }
        }
    }

    //  所有条目是否都已上传完成
    private boolean isAllDownloadSucc() {
        // True only if each entry is marked uploaded and has a server URL. An empty list gives
        // true; one entry lacking a server URL gives false.
        for (int i = 0; i < images.size(); i++) {
            final TravelsDetailBean item = images.get(i);
            if (item.isDownloadSucc() && !TextUtils.isEmpty(item.getServerPicurl())) {

            } else {

                return false;
            }

        }

        return true;
    }

// 发布按钮不可用
    private void setPublishDisable() {
        // Events can arrive after the fragment is detached, hence the null check; the cast
        // requires a PublishVideoActivity host.
        if (getActivity() != null) {
            ((PublishVideoActivity) getActivity()).setPublishDisable();
        }
    }

// 发布按钮可用
    private void setPublishEnable() {
        if (getActivity() != null) {
            ((PublishVideoActivity) getActivity()).setPublishEnable();
        }
    }
// 上传图片结果
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadTravelsImgResultEvent(UploadTravelsImgResultEvevnt event) {
// item的位置, looked up by the local path in the tag
        int size = -1;
        // The local path sent with the upload comes back as the tag. There is no break, so with
        // duplicate paths the last match wins.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPicurl().equals(event.getTag())) {
                size = i;
            }
        }
        // A tag matching no entry, such as one already deleted, leaves size at -1 and the event is
        // dropped.
        if (size < 0 || size >= images.size()) {
            return;
        }
        // State 0 means success; the returned parentId is kept for the next image upload.
        if (event.getState() == 0) {
            UploadTravelsImgDao dao = event.getResponse();
            parentId = dao.getParentId();
// 上传图片地址赋值
            images.get(size).setServerPicurl(dao.getServerUrl());
// set image download state
            if (images.get(size).getType() == 1) {
                photosView.setDownloadState(true, size);
            }

        } else {
            photosView.setDownloadState(false, size);

        }
    }
    /**
     * Set only by a successful video upload; gates the player in onClickNinePhotoItem.
     */
    boolean uploadVideoSucess = false;
//EventBus SendEvent
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadTravelsVideoResultEvevnt(UploadTravelsVideoResultEvevnt event) {
        int position = event.getResponse().getPosition();
        // The position comes from the job; this bounds check drops results whose entry has been
        // removed since.
        if (position < 0 || position >= images.size()) {
            return;
        }
        if (event.getState() == 0) {
// download state
            if (event.getState() == 0) {
                UploadVideoResultDao dao = event.getResponse();
                int size = dao.getPosition();
                // The server video URL fills both fields, so isAllDownloadSucc counts this entry
                // as uploaded.
                images.get(size).setVideoUrl(dao.getmVideoUrl());
                images.get(size).setServerPicurl(dao.getmVideoUrl());
                videoKey = dao.getVideoKey();
                photosView.setDownloadState(true, size);
                uploadVideoSucess = true;
                ToastUtil.showToast("上传成功");
            } else {
                UploadVideoResultDao dao = event.getResponse();
                int size = dao.getPosition();

                photosView.setDownloadState(false, size);
            }
        } else {
            UploadVideoResultDao dao = event.getResponse();
            int size = dao.getPosition();

            photosView.setDownloadState(false, size);
        }
        // Checked after success and failure alike. Publishing is only re-enabled when every entry
        // has a server URL, so one failed upload keeps it disabled.
        if (isAllDownloadSucc()) {
            setPublishEnable();
        }
    }
    String videoFirstFrameUrl;
//  videourl

    String videoUrl;
// 图片截取
    private void toCrop(Uri sourceUri) {
        // CropUtils starts the crop under REQUEST_CLIP and returns the file it will write to.
        mClipResultFile = CropUtils.toCrop(this, sourceUri, REQUEST_CLIP);
    }

// DIALOG
    private void showSelectDialog() {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_travelnote_item_chooser, null);
        // Tapping the dimmed backdrop outside the buttons closes the menu.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMenu.dismiss();
            }
        });
        menuView.findViewById(R.id.choose_camera).setOnClickListener(this);
        // The photo option is hidden, so this chooser only offers recording and picking a video.
        menuView.findViewById(R.id.choose_pic).setVisibility(View.GONE);
        menuView.findViewById(R.id.choose_video).setOnClickListener(this);
        menuView.findViewById(R.id.choose_cancel).setOnClickListener(this);
        // Full-screen window, so the translucent background covers the whole screen behind the
        // buttons.
        chooseMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        chooseMenu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        chooseMenu.setOutsideTouchable(true);
        chooseMenu.setFocusable(true);
        chooseMenu.setContentView(menuView);
        // Anchored to the decor view at the bottom so it shows over the host activity.
        chooseMenu.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
        ArrayList<TravelsDetailBean> models) {

        showSelectDialog();

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
        TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Removal goes through the grid; the plus cell returns so a new video can be added.
        photosView.removeItem(position);
        // Cleared so getVideoKey no longer returns the deleted video's key.
        videoKey = null;
        photosView.setIsPlusSwitchOpened(true);
        Log.e("onClickDeleteNinePhotoItem", "onClickDeleteNinePhotoItem");
        isVideoHasDelete = true;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {

        // Position indexes images directly, so the grid and this list must stay in the same order.
        TravelsDetailBean item = images.get(position);
        if (item.getType() == 2) {
            if (uploadVideoSucess) {
                Intent intent = new Intent(getActivity(), PLVideoTextureActivity.class);
                // Passes the server video URL stored by the upload handler and the local picture
                // path.
                intent.putExtra("videoSrc", item.getVideoUrl());
                intent.putExtra("picSrc", item.getPicurl());

                startActivity(intent);
            }
        }
    }

    @Override
    public void reUpload() {

    }
}
