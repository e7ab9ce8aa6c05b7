/*
 * Shows the detail of one find, picked by the "findid" extra of the host activity's intent: a
 * description, phone number, address, address detail and a grid of photos. onActivityCreated binds
 * the views and queues a GetMyFindDetailJob. The result arrives as an EventBus event on the main
 * thread and either fills the views or shows the error state, after which onRetry requests again.
 * Tapping a photo goes through a storage-permission check before the photo preview opens, and a
 * denied permission leads to a dialog that can open the app's system settings. Pending detail jobs
 * are cancelled by tag when the fragment is destroyed.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetMyFindDetailRequest;
import com.acme.travelbox.dao.FindDetailDao;
import com.acme.travelbox.event.GetMyFindDetailResultEvevnt;
import com.acme.travelbox.job.GetMyFindDetailJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.RePermissionDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的发现-审核完成详情页 Fragment
 */

public class MyFindDetailFragment extends LoadingFragment implements BGANinePhotoLayout.Delegate,View.OnClickListener {
    private TextView editDescribe;
    private TextView editPhone;
    private TextView editLocation;
    private TextView editAddressDetail;

    /**
     * Read once in onCreate from the host activity's intent and sent unchanged with every detail
     * request, retries included.
     */
    private String mFindId;
    private BGANinePhotoLayout photosView;
    private ImageView backBtn;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, next to the job cancellation there.
        EventBus.getDefault().register(this);
        mFindId = getActivity().getIntent().getStringExtra("findid");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_my_find_detail, container, false);
        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before the request so the text views and photo grid exist when the
        // result handler writes to them.
        initView();
        getFindsDetail();
    }

    private void initView() {
        editDescribe = (TextView) getView().findViewById(R.id.edit_describe);
        editPhone = (TextView) getView().findViewById(R.id.edit_phone);
        editLocation = (TextView) getView().findViewById(R.id.edit_location);
        editAddressDetail = (TextView) getView().findViewById(R.id.edit_address_detail);
        photosView = (BGANinePhotoLayout) getView().findViewById(R.id.find_photos);
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        // The back button is the only view given this listener, so onClick finishes the activity
        // without checking the view id.
        backBtn.setOnClickListener(this);
        // 在初始化时，必须调用 init 方法
        photosView.init(getActivity());
        photosView.setDelegate(this);
    }

    /**
     * Queues the request on the application's job manager; the result comes back through
     * onGetMyFindDetailResultEvevntG.
     */
    private void getFindsDetail(){
        GetMyFindDetailRequest req = new GetMyFindDetailRequest();
        req.setFindId(mFindId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMyFindDetailJob(req));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void  onGetMyFindDetailResultEvevntG(GetMyFindDetailResultEvevnt result){
        // State 0 plus server status "0" counts as success; the state check runs first, so the
        // response is read only when state is 0.
        if(result.getState() == 0 && result.getResponse().getStatus().equals("0")){
            // Leaves the loading state, then copies each returned field into its view and hands
            // the photo list to the grid.
            setLoading(false);
            FindDetailDao dao = result.getResponse();
            editDescribe.setText(dao.getIntro());
            editPhone.setText(dao.getPhoneNum());
            editLocation.setText(dao.getAddress());
            editAddressDetail.setText(dao.getAddressDetail());
            photosView.setData(dao.getPhotoList());
        }else{
            // Shows the default error state and toasts the server message, or the event's message
            // when no response arrived.
            setDefaultErrorMessage();
            ToastUtil.showToast(result.getResponse() == null?result.getMessage():result.getResponse().getMsg());
        }
    }

    @Override
    public void onClick(View view) {
        getActivity().finish();
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore) {
        // The tapped position and models are ignored here; photoPreviewWrapper reads the clicked
        // item and the data straight from the grid.
        photoPreviewWrapper();
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        // Guards the grid reads below, since this method is also entered from the permission
        // callback.
        if (photosView == null) {
            return;
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without write permission the else branch asks for it. With it, read and write are
        // checked again through PermissionChecker, and a denial of either opens the settings
        // dialog instead of the preview.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            int isReadOk = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int isWriteOk = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(!(isReadOk == PermissionChecker.PERMISSION_GRANTED && isWriteOk == PermissionChecker.PERMISSION_GRANTED)){
                goSetPermission();
                return;
            }

            // One photo opens a single-image preview of the clicked item, more than one opens the
            // whole set at the clicked position, and an empty grid opens nothing.
            if(photosView.getItemCount() == 1){
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, photosView.getCurrentClickItem(), null));
            } else if (photosView.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null,
                        photosView.getData(), photosView.getCurrentClickItemPosition(), null));
            }
        } else {
            // Uses the shared request code, so a grant re-enters this method through
            // @AfterPermissionGranted.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    /**
     * 未读取到权限 设置引导
     */
    private void goSetPermission() {
        String text ="无法读取您的存储，请检查您的存储权限。";
        String cancel = null;
        // Title and bundle are passed as null. Confirming opens this app's system settings
        // page, and dismissing does nothing.
        RePermissionDialog dialog = new RePermissionDialog(getActivity(),null,text,null,new RePermissionDialog.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm, Bundle bundle) {
                if(confirm){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI for this app makes the details-settings action open this app's
                    // own settings page.
                    Uri uri = Uri.fromParts("package",getActivity().getPackageName(),null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        },true);
        dialog.show();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getFindsDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels detail jobs by tag so none keeps running for a destroyed fragment; this only
        // takes effect if the string equals the tag the job is created with.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_my_find_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause form the analytics timing pair for this screen.
        AnalyticalProxy.onPageStart("我的发现审核完成详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("我的发现审核完成详情页");
    }
}
