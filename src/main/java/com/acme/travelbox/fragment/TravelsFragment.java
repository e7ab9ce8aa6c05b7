/*
 * Shows a paged, pull-to-refresh list of travel posts that switches between a normal feed and a
 * keyword search, and opens a photo preview or a detail screen from each post's nine-photo grid.
 * Each request goes out as a background GetTravelsListJob tagged with NORMAL_LOAD or SEARCH_LOAD.
 * Results come back over EventBus, where each of two handlers acts only on its own tag and updates
 * the shared adapter and its own page counter. Pull gestures, search callbacks, the sort menu and
 * the comment, like, add and delete events all change that one adapter. Photo preview waits for
 * storage permissions through EasyPermissions, with dialogs to ask again or open app settings.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.acme.travelbox.bean.TravelsBean;
import com.acme.travelbox.bean.request.GetTravelsListRequest;
import com.acme.travelbox.controller.TravelsAdapter;
import com.acme.travelbox.event.AddTravelsSuccEvent;
import com.acme.travelbox.event.GetTravelsListResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.event.TravelsAddLikeSuccEvent;
import com.acme.travelbox.event.TravelsDeleteSuccEvent;
import com.acme.travelbox.job.GetTravelsListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.BottomMenu;
import com.acme.travelbox.widget.CameraPermssionDialog;
import com.acme.travelbox.widget.RePermissionDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own refresh, nine-photo, click and permission callback, so all of these
 * paths read and write the same fields below.
 */
public class TravelsFragment extends UnifySearchLoadingFragment implements
        EasyPermissions.PermissionCallbacks, PullToRefreshBase.OnRefreshListener2<RecyclerView>, BGANinePhotoLayout.Delegate, View.OnClickListener {

    /**
     * NORMAL_LOAD and SEARCH_LOAD are turned into strings and used as job tags, and each result
     * handler compares the event tag against one of them to claim the response.
     */
    public final static int NORMAL_LOAD = 1;
    public final static int SEARCH_LOAD = 2;
    /**
     * Page size sent with every request; a first normal page shorter than this turns off pull-up
     * paging.
     */
    public static final int PAGE_COUNT = 10;
    PullToRefreshRecyclerView travelsListView;
    RecyclerView mRecyclerView;

    /**
     * Decides which request path pull gestures, retries and sort changes use; startSearch sets it
     * and only backClick clears it.
     */
    private boolean isSearchPage = false;

    /**
     * Zero-based page counters, one per mode; each goes up after a successful response of its kind
     * and is set back to 0 to reload from the top.
     */
    private int mSearchPageIndex = 0;
    private int mPageIndex = 0;
    private String searchText;

    TravelsAdapter mTravelsAdapter;

    private BottomMenu mOptionMenu;
    /**
     * Stays null until a sort is picked from the bottom menu.
     */
    private String mType;
    /**
     * Grid last tapped; photoPreviewWrapper reads its items and click position from it and returns
     * early while it is null.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    /**
     * True while this tab is selected, so onResume and onPause report page analytics only for the
     * visible tab.
     */
    private boolean isSelected;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets the @Subscribe handlers below receive results; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_travels, container, false);
        travelsListView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.travels_list);
        mRecyclerView = travelsListView.getRefreshableView();
        // BOTH allows pull-down reloads and pull-up paging; the normal result handler may narrow
        // it to PULL_FROM_START.
        travelsListView.setMode(PullToRefreshBase.Mode.BOTH);
        travelsListView.setOnRefreshListener(this);
        // setListener needs mRecyclerView from the line above, and it builds the adapter that
        // onActivityCreated later attaches.
        setListener();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This view opens the sort menu through onClick below.
        View flowView = getView().findViewById(R.id.flowIcon_layout);
        flowView.setVisibility(View.VISIBLE);
        flowView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mTravelsAdapter);
    }

    protected void setListener() {
        // Created here, before onActivityCreated sets it on the RecyclerView, so the adapter
        // exists before any result event can add rows.
        mTravelsAdapter = new TravelsAdapter(this);
        mRecyclerView.addOnScrollListener(new BGARVOnScrollListener(getActivity()));
    }


    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore) {
        // Kept in a field so photoPreviewWrapper, including its rerun after a permission grant,
        // can read this grid.
        this.mCurrentClickNpl = ninePhotoLayout;

        // Tapping the ninth cell (index 8) while isMore is true opens the detail screen; any other
        // tap opens the photo preview.
        if (position == 8 && isMore) {
            // The grid's tag holds the adapter position of its post; the cast unboxes the stored
            // Integer.
            int position1 = (int) ninePhotoLayout.getTag();
            TravelsBean bean = mTravelsAdapter.getItem(position1);
            Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
            intent.putExtra("travelsid", bean.getTravelsId());
            intent.putExtra("userid", bean.getUserId());
            intent.putExtra("shareurl", bean.getShareUrl());
            intent.putExtra("describe", bean.getRemarks());
            // get(0) needs the post to have at least one detail entry; its picture is passed as
            // the image url.
            intent.putExtra("imgurl", bean.getTravelsDetailList().get(0).getPicurl());
            intent.putExtra("username", bean.getNickName());
            startActivity(intent);
        } else {
            int position1 = (int) ninePhotoLayout.getTag();
            TravelsBean momentBean = mTravelsAdapter.getItem(position1);
            // The share bean carries the post's description, first picture, share url and nickname
            // into the preview screen.
            TravelsShareBean bean = new TravelsShareBean();
            bean.setDescribe(momentBean.getRemarks());
            bean.setImgurl(momentBean.getTravelsDetailList().get(0).getPicurl());
            bean.setShareUrl(momentBean.getShareUrl());
            bean.setUserName(momentBean.getNickName());
            photoPreviewWrapper(bean);
        }
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Long presses on grid photos are not handled.
        return false;
    }

    /**
     * Remembered so the no-argument overload can repeat the preview with the same bean after
     * permissions are granted.
     */
    private TravelsShareBean mCurrentShareBean;

    /**
     * EasyPermissions calls the method carrying this request code once the requested permissions
     * are granted, which replays the last preview.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        photoPreviewWrapper(mCurrentShareBean);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void photoPreviewWrapper(TravelsShareBean bean) {
        // Saved before the null check so that a later rerun still has the bean.
        mCurrentShareBean = bean;
        if (mCurrentClickNpl == null) {
            return;
        }
        // Folder under external storage passed to the preview screen as its download directory.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "TravelboxDownload");
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // PermissionChecker also reflects app-op state, so it can report denial even after
            // hasPermissions passed; in that case the user is sent to the settings screen.
            if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                //缺少读写存储权限时,跳转到设置页面开启权限.
                goSetPermission();
                return;
            }
            // One image previews the clicked item alone; more than one passes the whole list and
            // the clicked position; an empty grid opens nothing.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, mCurrentClickNpl.getCurrentClickItem(), bean));

            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir,
                        mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition(), bean));

            }
        } else {
            // Without the permissions, the system prompt is shown and the answer comes back
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    /**
     * 从设置页面进行设置获取权限
     *
     */
    private void goSetPermission() {
        // On confirm, the dialog opens this app's system detail settings page, built from its
        // package name.
        RePermissionDialog dialog = new RePermissionDialog(getActivity(), null, "无法读取您的存储，请检查您的存储权限。", null, new RePermissionDialog.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm, Bundle bundle) {
                if (confirm) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }, true);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what fires onPermissionsGranted or onPermissionsDenied
        // and the annotated rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the preview request is handled: a toast, then a dialog offering to ask again.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            ToastUtil.showToast("您拒绝了「图片预览」所需要的相关权限!");
            reAskPermission();
        }
    }

    /**
     * 二次查询权限是否开启
     */
    private void reAskPermission() {
        // Confirming asks again with the same request code, so a grant reruns the preview and
        // another denial comes back to onPermissionsDenied.
        CameraPermssionDialog dialog = new CameraPermssionDialog(getActivity(), null, "您拒绝了权限，程序将不能正常运作，是否重新获取？",
                null, new CameraPermssionDialog.OnConfirmListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onResult(boolean confirm, Bundle bundle) {
                if (confirm) {
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    EasyPermissions.requestPermissions(TravelsFragment.this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
                }
            }
        }, true);
        dialog.show();
    }

    /**
     * Requests the sort last picked in the menu, or type "1" when none has been picked yet.
     */
    private void getTravelsList() {
        // The empty keyword and the NORMAL_LOAD tag keep this apart from a search; the page sent
        // is the current mPageIndex.
        GetTravelsListRequest request = new GetTravelsListRequest();
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(mPageIndex);
        request.setKeyword("");
        request.setType(mType == null ? "1" : mType);
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new GetTravelsListJob(request, String.valueOf(NORMAL_LOAD)));
    }

    /**
     * Sends the current mSearchPageIndex without changing it, so callers reset it to 0 first when
     * a search starts over.
     */
    public void doSearch(String keyword) {
        GetTravelsListRequest request = new GetTravelsListRequest();
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(mSearchPageIndex);
        request.setType(mType == null ? "1" : mType);
        request.setKeyword(keyword);
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new GetTravelsListJob(request, String.valueOf(SEARCH_LOAD)));
    }

    /**
     * Enters search mode and remembers the keyword for pull gestures, retries and sort changes; it
     * resets mPageIndex, so mSearchPageIndex is reset by the callers.
     */
    private void startSearch(String keyword) {
        isSearchPage = true;
        searchText = keyword;
        mPageIndex = 0;
        doSearch(keyword);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsListResultEvevnt(GetTravelsListResultEvevnt event) {
        // Both handlers receive every list result, so each filters on its own tag.
        if (String.valueOf(NORMAL_LOAD).equals(event.getTag())) {
            // The refresh spinner stops whatever the outcome.
            travelsListView.onRefreshComplete();
            // Success needs state 0 and status "0"; when state is 0 the response is read without a
            // null check.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                List<TravelsBean> mTravelsList = event.getResponse().getTravelsList();
                // Example: page 0 returning 7 items sets noMoreData and allows only pull-down;
                // page 0 returning 10, or any later page, keeps BOTH; a null list also counts as
                // no more data.
                boolean noMoreData = mTravelsList == null || (mPageIndex == 0 && mTravelsList.size()<PAGE_COUNT) ;
                if (noMoreData) {
                    travelsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    travelsListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (mTravelsList == null) {
                    mTravelsList = Collections.emptyList();
                }
                // The no-more-data toast shows only when rows are already on screen and this page
                // came back empty.
                if (mTravelsAdapter.getItemCount() > 0 && mTravelsList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }

                // Page 0 clears the adapter, so a pull-down replaces the rows instead of
                // appending.
                if (mPageIndex == 0) {
                    mTravelsAdapter.clear();
                }
                // The counter goes up even for an empty page; after pages 0 and 1 load, the next
                // pull-up asks for page 2.
                mPageIndex++;
                if (mTravelsList.size() > 0) {
                    mTravelsAdapter.addAll(mTravelsList);
                    mTravelsAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mTravelsAdapter.getItemCount() == 0) {
                    // The empty state shows only when the whole list, not just this page, is
                    // empty.
                    setEmpty();
                }
            } else {
                // The full-screen error with a retry button shows only when nothing is listed; the
                // retry resends the current mPageIndex.
                if (mTravelsAdapter.getItemCount() == 0) {
                    setDefaultErrorMessage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getTravelsList();
                            setLoading(true);
                        }
                    });
                }
                // Uses the response's message when a response exists, otherwise the event's own
                // message.
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchResult(GetTravelsListResultEvevnt result) {
        if (String.valueOf(SEARCH_LOAD).equals(result.getTag())) {
            travelsListView.onRefreshComplete();
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<TravelsBean> mTravelsList = result.getResponse().getTravelsList();
                // Unlike the normal feed, search results always keep both pull directions.
                travelsListView.setMode(PullToRefreshBase.Mode.BOTH);
                if (mTravelsList == null) {
                    mTravelsList = Collections.emptyList();
                }
                // The first search page replaces the rows; the no-more-data toast applies only to
                // later pages.
                if (mSearchPageIndex == 0) {
                    mTravelsAdapter.clear();
                } else {
                    if (mTravelsAdapter.getItemCount() > 0 && mTravelsList.size() == 0) {
                        ToastUtil.showToast(getActivity(), R.string.nomore_data);
                    }
                }
                // Counts every successful search page, so a pull-up after page 0 asks for page 1.
                mSearchPageIndex++;

                if (mTravelsList.size() > 0) {
                    mTravelsAdapter.addAll(mTravelsList);
                    mTravelsAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mTravelsAdapter.getItemCount() == 0) {
                    setEmpty();
                }
            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() :
                        result.getResponse().getMsg());
                if (mTravelsAdapter.getItemCount() == 0) {
                    // Retry restarts the search with the saved keyword, using the search page
                    // counter as it stands.
                    setDefaultErrorMessage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSearch(searchText);
                        }
                    });
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelsCommentEvent(NewTravelsCommentEvent event) {
        // Tag 0 counts every new comment on the matching post; tag 1 counts it only when parentId
        // is empty. Example: qaNum "4" becomes "5" through setQsNum. parseInt throws
        // NumberFormatException on a non-numeric count.
        if (((Integer) event.getTag()) == 0) {
            for (int i = 0; i < mTravelsAdapter.getItemCount(); i++) {
                TravelsBean bean = mTravelsAdapter.getItem(i);
                if (bean.getTravelsId().equals(event.getTravelsId())) {
                    int num = Integer.parseInt(bean.getQaNum());
                    num++;
                    String newNum = String.valueOf(num);
                    // The loop keeps going after a match, so each row with the same travels id is
                    // bumped.
                    mTravelsAdapter.getItem(i).setQsNum(newNum);
                    mTravelsAdapter.notifyDataSetChanged();
                }
            }
        } else if(((Integer) event.getTag()) == 1){
            for (int i = 0; i < mTravelsAdapter.getItemCount(); i++) {
                TravelsBean bean = mTravelsAdapter.getItem(i);
                if (bean.getTravelsId().equals(event.getTravelsId())
                        && TextUtils.isEmpty(event.getParentId())) {
                    int num = Integer.parseInt(bean.getQaNum());
                    num++;
                    String newNum = String.valueOf(num);
                    mTravelsAdapter.getItem(i).setQsNum(newNum);
                    mTravelsAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTravelsAddLikeSuccEvent(TravelsAddLikeSuccEvent event) {
        // The event's position is used directly as the adapter index, so it must still point at
        // the liked post.
        int position = event.getPosition();
        TravelsBean bean = mTravelsAdapter.getItem(position);
        // Example: favorNum "12" becomes "13", and the post is marked liked before the list
        // redraws.
        int num = Integer.parseInt(bean.getFavorNum());
        num++;
        String newNum = String.valueOf(num);
        bean.setFavorNum(newNum);
        bean.setIsLike(true);
        mTravelsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsSuccEvent(AddTravelsSuccEvent event) {
        // Reloads page 0 of the normal feed, and its result is handled by the NORMAL_LOAD handler
        // even while in search mode.
        mPageIndex = 0;
        getTravelsList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTravelsDeleteSuccEvent(TravelsDeleteSuccEvent event) {
        // Rows whose travels id matches the deleted one are removed.
        for (int i = 0; i < mTravelsAdapter.getItemCount(); i++) {
            TravelsBean bean = mTravelsAdapter.getItem(i);
            if (bean.getTravelsId().equals(event.getTravelsId())) {
                mTravelsAdapter.remove(i);
                mTravelsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Analytics page start is reported only while this tab is the selected one.
        if (isSelected){
            AnalyticalProxy.onPageStart("一起玩游记列表页");
        }
    }

    public void onPause() {
        super.onPause();
        // Mirrors onResume, so a start and an end are reported only while the tab is selected.
        if (isSelected){
            AnalyticalProxy.onPageEnd("一起玩游记列表页");
        }
    }

    /**
     * The first selection triggers the initial load, so the list stays empty until the tab is
     * first shown.
     */
    @Override
    public void onFragmentFirstSelected() {
        getTravelsList();
        isSelected = true;
        AnalyticalProxy.onPageStart("一起玩游记列表页");
    }

    @Override
    public void onFragmentSelected(){
        // Later selections only report analytics; the list is not reloaded.
        isSelected = true;
        AnalyticalProxy.onPageStart("一起玩游记列表页");
    }

    @Override
    public void onFragmentUnSelected(){
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("一起玩游记列表页");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down resets the active mode's counter to 0 and reloads from the first page.
        if (isSearchPage) {
            mSearchPageIndex = 0;
            startSearch(searchText);
        } else {
            mPageIndex = 0;
            getTravelsList();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up reuses the active counter, which already holds the next page after the last
        // success.
        if (isSearchPage){
            startSearch(searchText);
        }else{
            getTravelsList();
        }

    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this fragment; queued list jobs carrying the tag
        // are then cancelled in the background.
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "get_travels_list_job_tag");
    }

    @Override
    public void backClick() {
        // Leaving search resets both counters and reloads the normal feed from page 0.
        isSearchPage = false;
        mSearchPageIndex = 0;
        mPageIndex = 0;
        getTravelsList();
    }

    @Override
    public void startSearchClick(String s) {
        AnalyticalProxy.onEvent(getContext(),"55");
        // A new search always starts from page 0.
        mSearchPageIndex = 0;
        startSearch(s);
    }

    @Override
    public void onEditorTextChanged() {
        // Editing the keyword resets the search counter so the next search begins at page 0.
        mSearchPageIndex = 0;
    }

    @Override
    public void onOnEditorActionClick(String s) {
        // Same as startSearchClick but without the analytics event.
        mSearchPageIndex = 0;
        startSearch(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flowIcon_layout: {
                // The menu is built once and reused; its listener reads isSearchPage and
                // searchText when an item is picked.
                if (mOptionMenu == null) {
                    ArrayList<String> menuItems = new ArrayList<String>();
                    menuItems.add("推荐排序");
                    menuItems.add("最新排序");
                    menuItems.add("最热排序");
                    mOptionMenu = new BottomMenu(getActivity(), menuItems);
                    mOptionMenu.setOnItemSelectedListener(new BottomMenu.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object item, int position) {
                            // Menu positions map to types: 0 gives "2", 1 gives "1", 2 gives "3";
                            // the default "1" therefore matches the second entry.
                            if (position == 0) {
                                AnalyticalProxy.onEvent(getActivity(), "youjituijianpaixv");
                                mType = "2";
                            } else if (position == 1) {
                                AnalyticalProxy.onEvent(getActivity(), "youjizuixinpaixv");
                                mType = "1";
                            } else if (position == 2) {
                                AnalyticalProxy.onEvent(getActivity(), "youjizuirepaixv");
                                mType = "3";
                            }
                            // A new sort reloads page 0 of whichever mode is active, resetting
                            // only that mode's counter.
                            if (!isSearchPage) {
                                mPageIndex = 0;
                                GetTravelsListRequest request = new GetTravelsListRequest();
                                request.setPageCount(PAGE_COUNT);
                                request.setPageIndex(mPageIndex);
                                request.setKeyword("");
                                request.setType(mType);
                                GetTravelsListJob job = new GetTravelsListJob(request, String.valueOf(NORMAL_LOAD));
                                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                            } else {
                                mSearchPageIndex = 0;
                                GetTravelsListRequest request = new GetTravelsListRequest();
                                request.setPageCount(PAGE_COUNT);
                                request.setPageIndex(mSearchPageIndex);
                                request.setType(mType);
                                // The search request reuses the saved searchText so the sort
                                // applies to the current keyword.
                                request.setKeyword(searchText);
                                GetTravelsListJob job = new GetTravelsListJob(request, String.valueOf(SEARCH_LOAD));
                                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                            }
                        }
                    });
                }
                mOptionMenu.show();
                break;
            }
        }
    }
}
