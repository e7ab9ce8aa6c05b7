/*
 * Shows one user's travel moments as a paged list that grows by pulling up at the bottom, and
 * opens photo previews or the detail screen from each moment's photo grid. The user id comes from
 * the "userid" argument. getTravelsList queues a background job with the current page index, and
 * the result comes back through EventBus to onGetMomentListResultEvevnt, which fills the adapter
 * and advances the index. The first load starts only when the fragment is first selected as a tab,
 * so the EventBus registration in onCreate has to happen before it. Photo preview goes through a
 * storage-permission check and can resume once the user grants access.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import com.acme.travelbox.bean.MomentBean;
import com.acme.travelbox.bean.MomentListDao;
import com.acme.travelbox.bean.request.GetMomentListRequest;
import com.acme.travelbox.controller.MomentAdapter;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.acme.travelbox.event.GetMomentListResultEvevnt;
import com.acme.travelbox.event.GetPresentationDetailsResultEvent;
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

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户主页 - 用户游记  fragment
 *
 */
public class UserHomepageMomentFragment extends LoadingFragment
                                                        implements EasyPermissions.PermissionCallbacks,
        BGANinePhotoLayout.Delegate, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Request code passed to EasyPermissions; onPermissionsDenied shows its toast only for this
     * code.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    PullToRefreshRecyclerView travelsListView;
    /**
     * Zero-based index of the next page to request. Each successful response increments it, and
     * onPullDownToRefresh resets it to 0 so the next result replaces the list instead of appending
     * to it.
     */
    private int mPageIndex = 0;
    RecyclerView mRecyclerView;

    private String userId;

    MomentAdapter mAdapter;
    /**
     * Grid whose cell was clicked last. photoPreviewWrapper reads its items and clicked position
     * from it, and returns early while it is still null.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Share details of the last clicked moment, kept so onPermissionsGranted can rerun the preview
     * with the same data after the permission prompt.
     */
    private TravelsShareBean bean;
    /**
     * True while this tab is the selected one. onResume and onPause report page start and end to
     * AnalyticalProxy only when it is set, so a hidden tab is not counted as viewed.
     */
    private boolean isSelected;
    /**
     * Items per page; a first page shorter than this means the user has no further pages.
     */
    public static final int PAGE_COUNT = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() must be non-null and hold a "userid" entry. The id is reused by every
        // list request, by the adapter and by the detail-screen intent.
        userId = getArguments().getString("userid");

    }





    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_travels, container, false);
        travelsListView = (PullToRefreshRecyclerView) root.findViewById(R.id.travels_list);
        mRecyclerView = travelsListView.getRefreshableView();
        // PULL_FROM_END enables only the pull-up gesture at the end of the list, which loads the
        // next page through onPullUpToRefresh.
        travelsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        travelsListView.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.VERTICAL,R.drawable.divider_margin_13dp));
        // Creates the adapter here, so it exists before onActivityCreated attaches it to the
        // RecyclerView.
        setListener();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Layout manager and adapter are set here, after createContentView has built both the view
        // and the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void setListener() {
        mAdapter = new MomentAdapter(this,userId);
        mRecyclerView.addOnScrollListener(new BGARVOnScrollListener(getActivity()));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPresentationDetailRequest(GetPresentationDetailsResultEvent event){

        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")){
            PresentationDetailsDao dao = event.getResponse();
            dao.isConcern();

        }

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models,boolean isMore) {
        mCurrentClickNpl = ninePhotoLayout;
        // In the ninth cell (index 8) with isMore set, the tap opens the detail screen for the
        // whole moment; any other tap previews the photos.
        if (position == 8 && isMore){
            // The grid's tag is read as an int adapter position to find the moment the grid
            // belongs to; a tag that is missing or not an Integer makes this cast throw.
            int position1 = (int)ninePhotoLayout.getTag();
            MomentBean momentBean = mAdapter.getItem(position1);
            Intent intent  = new Intent(getContext(), TravelsDetailActivity.class);
            intent.putExtra("travelsid",momentBean.getId());
            intent.putExtra("userid",userId);
            intent.putExtra("shareurl",momentBean.getShareUrl());
            intent.putExtra("describe",momentBean.getDescribe());
            // Needs at least one entry in the moment's detail list, because the first entry's
            // picture URL is passed as the image.
            intent.putExtra("imgurl",momentBean.getTravelsDetailList().get(0).getPicurl());
            intent.putExtra("username",momentBean.getNickName());
            startActivity(intent);
        }else{

            int position1 = (int)ninePhotoLayout.getTag();
            MomentBean momentBean = mAdapter.getItem(position1);
            // Builds the share info for the preview screen and stores it in the field, so a later
            // permission grant can reuse it.
            bean = new TravelsShareBean();
            bean.setDescribe(momentBean.getDescribe());
            bean.setImgurl(momentBean.getTravelsDetailList().get(0).getPicurl());
            bean.setShareUrl(momentBean.getShareUrl());
            bean.setUserName(momentBean.getNickName());
            photoPreviewWrapper(bean);
        }
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        return false;
    }

    private void photoPreviewWrapper(TravelsShareBean bean) {
        if (mCurrentClickNpl == null) {
            return;
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // hasPermissions checks the runtime grant. The PermissionChecker calls below also catch an
        // operation turned off in app settings while the grant still appears, and that case leads
        // to the settings dialog instead of the preview.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // One photo opens a single-image preview of the clicked item. More than one passes
                // the whole grid list plus the clicked index, so index 3 of 6 starts on the fourth
                // photo. An empty grid opens nothing.
                if (mCurrentClickNpl.getItemCount() == 1) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, mCurrentClickNpl.getCurrentClickItem(),bean));
                } else if (mCurrentClickNpl.getItemCount() > 1) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition(),bean));
                }
            } else {
                goSetPermission();
            }
        } else {



            // Asks for both permissions; the answer comes back through onRequestPermissionsResult
            // to onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }

    }
    /**
     * Shows a dialog saying storage cannot be read. Confirming opens this app's system settings
     * page, addressed by a package: URI built from the app's package name, where the user can
     * grant the permission by hand.
     */
    private void goSetPermission(){
        new RePermissionDialog(getActivity(),null,"无法读取您的存储，请检查您的存储权限。",null,new RePermissionDialog.OnConfirmListener(){
            @Override
            public void onResult(boolean confirm, Bundle record) {
                if (confirm){
                    Intent localIntent = new Intent();
                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri packageURI = Uri.fromParts("package", getActivity().getPackageName(), null);
                    localIntent.setData(packageURI);
                    startActivity(localIntent);
                }
            }
        } ,true).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Retries the preview with the stored share info and the last clicked grid.
        photoPreviewWrapper(bean);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            ToastUtil.showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    private void getTravelsList() {
        GetMomentListRequest request = new GetMomentListRequest();
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(mPageIndex);
        request.setUserId(userId);
        // The job runs in the background; its result reaches onGetMomentListResultEvevnt on the
        // main thread.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMomentListJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMomentListResultEvevnt(GetMomentListResultEvevnt event) {
        // Ends the pull animation first, on success and on failure alike.
        travelsListView.onRefreshComplete();
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            MomentListDao response = event.getResponse();
            List<MomentBean> mTravelsList = response.getMomentList();
            // Further loading is turned off only when the list is missing or the first page holds
            // fewer than PAGE_COUNT items. For example, 7 moments on page 0 disable pull-up, while
            // a short later page leaves it on and relies on the empty-page toast.
            boolean isNoMoreData = mTravelsList == null || (mPageIndex == 0 && mTravelsList.size() < PAGE_COUNT);
            if (isNoMoreData) {
                travelsListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // a missing list is handled like an empty page
            if (mTravelsList == null) {
                mTravelsList = new ArrayList<>();
            }
            // Page 0 replaces the current contents. A later page that comes back empty while items
            // are shown only tells the user there is nothing more.
            if (mPageIndex == 0) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                if (mAdapter.getItemCount() > 0 && mTravelsList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            }
            // The index advances even for an empty page, so the next pull asks for the page after
            // it.
            mPageIndex++;
            if (mTravelsList.size() > 0) {
                mAdapter.addAll(mTravelsList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                // The empty state is shown only when nothing at all is listed, so an empty later
                // page keeps the existing items visible.
                if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                }
            }
        } else {
            // On failure the error view replaces the list only when the list is empty; otherwise
            // the loaded items stay and only a toast appears. The toast uses the event message
            // when no response arrived, and the server message otherwise.
            if (mAdapter.getItemCount() == 0) {
                setDefaultErrorMessage();
            }
            ToastUtil.showToast(event.getResponse()==null?event.getMessage():event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTravelsDeleteSuccEvent(TravelsDeleteSuccEvent event) {
        // Removes each listed moment whose id matches the deleted travel id and refreshes the
        // list.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            MomentBean travels = mAdapter.getItem(i);
            if (travels.getId().equals(event.getTravelsId())) {
                mAdapter.remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRetry() {
        // Retry reloads at the current page index and shows the loading view until a result
        // arrives.
        getTravelsList();
        setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isSelected)
            AnalyticalProxy.onPageStart("普通用户主页游记列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isSelected)
            AnalyticalProxy.onPageEnd("普通用户主页游记列表");
    }

    @Override
    public void onFragmentFirstSelected() {
        // The first selection triggers the initial load; later selections only report the page
        // view.
        getTravelsList();
        isSelected = true;
        AnalyticalProxy.onPageStart("普通用户主页游记列表");
    }

    @Override
    public void onFragmentSelected() {
        isSelected = true;
        AnalyticalProxy.onPageStart("普通用户主页游记列表");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("普通用户主页游记列表");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 0;
        getTravelsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getTravelsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters first so no more results are delivered, then cancels jobs still queued under
        // the list tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_travels_list_job_tag");
    }
}
