/*
 * Shows a paged list of moments for the user taken from the fragment's "famebean" argument. Pages
 * are requested as background jobs on the application's job manager, and results come back as
 * GetMomentListResultEvevnt on the main thread through EventBus. The first page is requested when
 * the tab is first selected, and pulling from the end requests the next one; mPageIndex advances
 * only when a successful response holds items. Tapping a nine-photo grid cell opens either the
 * detail screen or, after storage permission checks, the photo preview. The fragment stays
 * registered on EventBus from onCreate until onDestroy, where it also cancels queued list jobs by
 * tag.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.model.TravelsShareBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.MomentBean;
import com.acme.travelbox.bean.MomentListDao;
import com.acme.travelbox.bean.request.GetMomentListRequest;
import com.acme.travelbox.controller.MomentAdapter;
import com.acme.travelbox.event.GetMomentListResultEvevnt;
import com.acme.travelbox.event.TravelsDeleteSuccEvent;
import com.acme.travelbox.job.GetMomentListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.RePermissionDialog;
import com.acme.travelbox.widget.RecycleViewDivider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own permission callback, photo grid delegate and pull-to-refresh listener, so every
 * user action on the list is handled here.
 */
public class FameMomentFragment extends LoadingFragment implements
        EasyPermissions.PermissionCallbacks,
        BGANinePhotoLayout.Delegate,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;

    PullToRefreshRecyclerView travelsListView;
    RecyclerView mRecyclerView;

    MomentAdapter mAdapter;

    FameBean mFameBean;

    private String mFameUserId;
    private boolean isConcern;

    /**
     * Holds the grid tapped most recently; photoPreviewWrapper returns early while it is null, so
     * a preview after a grant needs a tap first.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    public static final int PAGE_COUNT = 10;

    /**
     * Zero-based index of the next page to request. While it is 0, the next successful non-empty
     * result replaces the list instead of appending to it.
     */
    private int mPageIndex = 0;

    /**
     * True while this tab is shown; it gates the page start and end analytics calls in onResume
     * and onPause so they pair with tab selection.
     */
    private boolean isSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFameBean = (FameBean) getArguments().getSerializable("famebean");
        // Without a bean, mFameUserId stays null and isConcern stays false, and requests are sent
        // with a null user id.
        if (null != mFameBean) {
            mFameUserId = mFameBean.getFameUserId();
            isConcern = mFameBean.isConcern();
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travels, container, false);
        travelsListView = (PullToRefreshRecyclerView) v.findViewById(R.id.travels_list);
        mRecyclerView = travelsListView.getRefreshableView();
        // Only pulling from the end is enabled, which drives onPullUpToRefresh to load the next
        // page.
        travelsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        travelsListView.setOnRefreshListener(this);
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_margin_13dp);
        mRecyclerView.addItemDecoration(divider);
        // The adapter is created here with mFameUserId, so onCreate must already have read the
        // argument; onActivityCreated attaches the adapter later.
        setListener();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void setListener() {
        mAdapter = new MomentAdapter(this, mFameUserId);
        mRecyclerView.addOnScrollListener(new BGARVOnScrollListener(getActivity()));
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore) {
        mCurrentClickNpl = ninePhotoLayout;
        // The ninth cell (index 8) with isMore set opens the full detail screen instead of the
        // preview.
        if (position == 8 && isMore) {
            // The grid's tag holds the adapter position of its row, which selects the MomentBean
            // whose fields go into the intent.
            int pos = (int) ninePhotoLayout.getTag();
            MomentBean bean = mAdapter.getItem(pos);
            Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
            intent.putExtra("travelsid", bean.getId());
            intent.putExtra("userid", mFameBean.getFameUserId());
            intent.putExtra("shareurl", bean.getShareUrl());
            intent.putExtra("describe", bean.getDescribe());
            // Reads the first detail entry's picture, so the bean must have at least one detail
            // entry.
            intent.putExtra("imgurl", bean.getTravelsDetailList().get(0).getPicurl());
            intent.putExtra("username", bean.getNickName());
            startActivity(intent);
        } else {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "JuHuoDownload");
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Write permission is checked through EasyPermissions and then both read and write
            // through PermissionChecker. If either check fails, the settings dialog is shown
            // instead of the preview. If write permission is missing, the user is asked for it,
            // and a denial ends in onPermissionsDenied.
            if (EasyPermissions.hasPermissions(getContext(), perms)) {
                if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED)
                        || (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED)) {
                    goSetPermission();
                } else {
                    getContext().startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, models, position, null));
                }
            } else {
                EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
            }

        }

    }

    /**
     * On confirm, opens the system details page for this app, built from a "package" URI of the
     * activity's package name.
     */
    private void goSetPermission() {
        RePermissionDialog dialog = new RePermissionDialog(getActivity(), null,
                "无法读取您的存储，请检查您的存储权限。", null,
                new RePermissionDialog.OnConfirmListener() {

                    @Override
                    public void onResult(boolean confirm, Bundle extras) {
                        if (confirm) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity()
                                    .getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                }, true);

        dialog.show();
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * EasyPermissions calls this once the permissions for REQUEST_CODE_PERMISSION_PHOTO_PREVIEW
     * are granted; no share bean is passed.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewAfterPermission() {
        photoPreviewWrapper(null);
    }

    private void photoPreviewWrapper(TravelsShareBean shareBean) {
        if (mCurrentClickNpl == null) {
            return;
        }
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED)
                    || (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED)) {
                goSetPermission();
            } else {
                // A grid with one item previews just the clicked item, and one with several
                // previews the whole list at the clicked position. A count of zero opens nothing.
                if (mCurrentClickNpl.getItemCount() == 1) {
                    // 预览单张图片
                    startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, mCurrentClickNpl.getCurrentClickItem(), shareBean));
                } else if (mCurrentClickNpl.getItemCount() > 1) {
                    // 预览多张图片
                    startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition(), shareBean));
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            ToastUtil.showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    /**
     * The page index is read here but not changed, so two calls made before a result arrives
     * request the same page.
     */
    private void getTravelsList() {
        GetMomentListRequest request = new GetMomentListRequest();
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(mPageIndex);
        request.setUserId(mFameUserId);
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .addJobInBackground(new GetMomentListJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMomentListResultEvevnt(GetMomentListResultEvevnt event) {
        // The pull indicator is stopped first, whatever the outcome.
        travelsListView.onRefreshComplete();
        // Success needs both event state 0 and response status "0"; anything else takes the error
        // branch.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            List<MomentBean> mTravelsList = event.getResponse().getMomentList();
            // An empty page ends paging by disabling pulls. It shows the empty view if nothing was
            // ever loaded, otherwise a no-more-data toast.
            if (mTravelsList.size() == 0) {
                setLoading(false);

                travelsListView.setMode(PullToRefreshBase.Mode.DISABLED);
                if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                } else {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            } else {
                if (mAdapter.getItemCount() > 0 && mTravelsList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);

                }
                // Example: the first result, with 10 items, arrives at index 0. The list is
                // cleared, the index becomes 1 and 10 rows are added, so the next pull-up requests
                // page 1.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mPageIndex++;
                if (mTravelsList.size() > 0) {
                    mAdapter.addAll(mTravelsList);
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                }

            }
        } else {
            setDefaultErrorMessage();
            // Uses the event's own message when there is no response, otherwise the server's msg.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTravelsDeleteSuccEvent(TravelsDeleteSuccEvent event) {
        // Compares each row's id with the deleted travels id and removes matching rows.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            MomentBean bean = mAdapter.getItem(i);
            if (bean.getId().equals(event.getTravelsId())) {
                mAdapter.remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRetry() {
        // Re-requests the current page index and shows the loading state until the result event
        // arrives.
        getTravelsList();
        setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("达人主页游记列表");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("达人主页游记列表");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection triggers the initial load; later selections record analytics
        // only.
        getTravelsList();
        isSelected = true;
        AnalyticalProxy.onPageStart("达人主页游记列表");
    }

    @Override
    public void onFragmentSelected() {
        isSelected = true;
        AnalyticalProxy.onEvent(getContext(), "darendongtai");
        AnalyticalProxy.onPageStart("达人主页游记列表");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("达人主页游记列表");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resetting to 0 makes the result replace the list rather than append to it.
        mPageIndex = 0;
        getTravelsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getTravelsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels queued jobs carrying this tag, in addition to the EventBus unregistration above.
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .cancelJobsInBackground(
                        null,
                        TagConstraint.ANY,
                        "get_travels_list_job_tag");
    }
}
