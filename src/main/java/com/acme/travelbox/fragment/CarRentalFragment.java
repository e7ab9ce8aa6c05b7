/*
 * Shows a pageable list of rental stores, each with its cars, filtered by the shared screen, time
 * and location state. Every load goes through initdata, which copies the filter singletons into
 * one reused request and queues a background job; the job's result event rebuilds the grouped list
 * and its filter-tag header. Time and store picks, location fixes and reload events all arrive on
 * the main thread through EventBus and call initdata again. Pull-to-refresh restarts at page 0 and
 * replaces rows, while load-more asks for the next page and appends. Location starts after the
 * permission check and stops after the first non-null fix.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.RadarActivity;
import com.acme.travelbox.activity.SearchAddressActivity;
import com.acme.travelbox.activity.SelectionTimeActivity;
import com.acme.travelbox.activity.WebJsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.CarListBean;
import com.acme.travelbox.bean.request.GetCarRentalListRequest;
import com.acme.travelbox.constants.ScreenType;
import com.acme.travelbox.controller.carRental.CarBean;
import com.acme.travelbox.controller.carRental.CarRentalRecycleAdapter;
import com.acme.travelbox.controller.carRental.ScreenController;
import com.acme.travelbox.controller.carRental.StoreBean;
import com.acme.travelbox.event.GetCarRentalListResultEvevnt;
import com.acme.travelbox.event.LoadCarDataEvent;
import com.acme.travelbox.event.SelStoreEvent;
import com.acme.travelbox.event.SelTimeEvent;
import com.acme.travelbox.job.GetCarRentalListJob;
import com.acme.travelbox.location.LocationService;
import com.acme.travelbox.location.LocationSingleton;
import com.acme.travelbox.single.ScreenShowData;
import com.acme.travelbox.single.ScreenSingle;
import com.acme.travelbox.single.TimeSingle;
import com.acme.travelbox.util.ListUtils;
import com.acme.travelbox.util.TimeUtils;
import com.acme.travelbox.widget.autoflow.FlowLayout;
import com.acme.travelbox.widget.autoflow.TagAdapter;
import com.acme.travelbox.widget.autoflow.TagFlowLayout;
import com.acme.travelbox.widget.mywidget.AutofitTextView;
import com.acme.travelbox.widget.refresh.MyRefreshFooter;
import com.acme.travelbox.widget.refresh.MyRefreshHeader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 租车页面
 */
public class CarRentalFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Both the refresh and load-more indicators are stopped only in onGetCarListResult, once a
     * result event arrives.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created on the first result and bound to res; later results change res in place and notify
     * this adapter.
     */
    private CarRentalRecycleAdapter adapter;
    /**
     * Inflated with no parent because it is attached as an adapter header, and only while
     * ShowDataList has tags to show.
     */
    private View screenHeaderView;
    /**
     * Built with the screen height in pixels; supplies the type, config, price and more tag lists
     * and owns the filter popups.
     */
    private ScreenController controller;
    private int height;
    /**
     * Passed to the request as its page count; mPageIndex selects which page.
     */
    public static final int PAGE_COUNT = 3;
    /**
     * Page to request next; 0 is the first page, load-more raises it and refresh or a search sets
     * it back to 0.
     */
    private int mPageIndex = 0;
    private RelativeLayout rl_choose_place;
    private ImageView img_radar;
    private TagAdapter tagAdapter;
    private TagFlowLayout at_flow;
    private RelativeLayout rl_selection_time;
    private RelativeLayout rl_selection_time_01;
    private LinearLayout ll_chognzhi;
    private TextView tv_sel_time, tv_location;
    /**
     * Rebuilt on each initdata from the controller's four tag lists, then StoreShowData, in that
     * order; tag click positions index into this list.
     */
    private List<ScreenShowData> ShowDataList;
    private AutofitTextView tv_start_time, tv_end_time;


    /**
     * Store groups with their cars as sub-items; the adapter holds this same list, so clearing or
     * adding here is what it displays.
     */
    private List<MultiItemEntity> res = new ArrayList<>();
    //下拉刷新和加载更多的判断
    private boolean isRefresh = true;

    /**
     * Request code for the time screen started from onClick.
     */
    private final int SelTimeResuleCode = 1;

    /**
     * One request object is reused for every load; initdata overwrites its page, filters, times
     * and location before each job.
     */
    private GetCarRentalListRequest request;


    private ImageView img_location;


    /**
     * Takes no arguments; all state comes from the shared singletons.
     */
    public static CarRentalFragment newInstance() {
        return new CarRentalFragment();
    }


    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes the event handlers below; onDestroy unregisters before the fragment goes
        // away.
        EventBus.getDefault().register(this);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_car_rental, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.car_rental_recycle_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        TextView tv_title = (TextView) rootView.findViewById(R.id.title_text);

        tv_title.setText("租车");

        img_radar = (ImageView) rootView.findViewById(R.id.img_radar);
        img_radar.setOnClickListener(this);

        screenHeaderView = inflater.inflate(R.layout.recycle_screen_header, null);

        rl_selection_time = (RelativeLayout) rootView.findViewById(R.id.rl_selection_time);
        rl_selection_time_01 = (RelativeLayout) rootView.findViewById(R.id.rl_selection_time_01);
        rl_choose_place = (RelativeLayout) rootView.findViewById(R.id.rl_choose_place);
        img_location = (ImageView) rootView.findViewById(R.id.img_location);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_start_time = (AutofitTextView) rootView.findViewById(R.id.tv_start_time);
        tv_end_time = (AutofitTextView) rootView.findViewById(R.id.tv_end_time);
        tv_sel_time = (TextView) rootView.findViewById(R.id.tv_sel_time);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //上拉下拉样式
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        // Load-more happens only when the user pulls up, not automatically at the list end, and
        // overscroll effects are off.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        rl_choose_place.setOnClickListener(this);
        rl_selection_time.setOnClickListener(this);
        rl_selection_time_01.setOnClickListener(this);

        // The display height in pixels is read here and handed to the controller.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point mPoint = new Point();
        display.getSize(mPoint);
        height = mPoint.y;
        controller = new ScreenController(getActivity(), rootView, this, height);


        // The listener is registered before requestPermission may start the service, so the first
        // fix reaches mListener.
        locationService = TravelboxApplication.getAppInstance().locationService;
        locationService.registerListener(mListener);
        ShowDataList = new ArrayList<>();

        //维护清除
        ScreenSingle.getInstance().getScreenBean().clear();

        request = new GetCarRentalListRequest();

        request.setPageCount(PAGE_COUNT);
        requestPermission();

        at_flow = (TagFlowLayout) screenHeaderView.findViewById(R.id.at_flow);
        ll_chognzhi = (LinearLayout) screenHeaderView.findViewById(R.id.ll_chognzhi);
        ll_chognzhi.setOnClickListener(this);
        // Removing a tag goes by the tapped position in ShowDataList; returning false leaves the
        // event to the flow layout.
        at_flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String name = ShowDataList.get(position).getName();
                String id = ShowDataList.get(position).getId();
                int type = ShowDataList.get(position).getSource();
                // 网点筛选标签
                if (type == ScreenType.STORE) {
                    ScreenSingle.getInstance().getScreenBean().setSellid("");
                    ListUtils.remove(StoreShowData, name);
                    initdata(true);
                } else {
                    controller.remove(id, name, type);
                }
                return false;
            }
        });


        // With no start and no end time stored, the prompt row is shown; if either is set, the
        // range row is shown with both stamps as month/day/hour:minute and the duration text.
        if (TextUtils.isEmpty(TimeSingle.getInstance().getTimeBean().getStartTimeStr()) &&
                TextUtils.isEmpty(TimeSingle.getInstance().getTimeBean().getEndTimeStr())) {
            rl_selection_time_01.setVisibility(View.VISIBLE);
            rl_selection_time.setVisibility(View.GONE);
        } else {
            rl_selection_time_01.setVisibility(View.GONE);
            rl_selection_time.setVisibility(View.VISIBLE);
            tv_start_time.setText(TimeUtils.stampToDate(TimeSingle.getInstance().getTimeBean().getStartTimeStamp(), "MM/dd/HH:mm"));
            tv_end_time.setText(TimeUtils.stampToDate(TimeSingle.getInstance().getTimeBean().getEndTimeStamp(), "MM/dd/HH:mm"));
            tv_sel_time.setText((TimeSingle.getInstance().getTimeBean().getDisparityTime()));
        }

        // The first load uses the current mPageIndex, which is still 0.
        initdata(false);
        // Store rows stay pinned at the top while their cars scroll; taps on a pinned row go to
        // headerClickListener.
        mRecyclerView.addItemDecoration(
                new PinnedHeaderItemDecoration.Builder(CarRentalRecycleAdapter.TYPE_STORE)
                        .setHeaderClickListener(headerClickListener).create());
        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void reLoadData(LoadCarDataEvent event) {
        // Reloads from page 0 only once a location fix or an address is known; otherwise the event
        // is ignored.
        if (LocationSingleton.getInstance().getBdLocation() != null || !TextUtils.isEmpty(LocationSingleton.getInstance().getAddress())) {
            img_location.setImageResource(R.drawable.dingweihou);
            tv_location.setText(LocationSingleton.getInstance().getAddress());
            initdata(true);
        }
    }

    /**
     * On API 23 and above the three permissions are checked at runtime and requested with code 100
     * if any is missing; older versions start location at once.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            String[] permissionsArray = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE};
            if (EasyPermissions.hasPermissions(getActivity(), permissionsArray)) {
                locationService.start();
            } else {
                EasyPermissions.requestPermissions(this, "您拒绝了聚伙玩使用您的定位,聚伙玩将无法获取距离您最近的网点", 100, permissionsArray);
            }
        } else {
            locationService.start();
        }
    }

    /**
     * With isSearch true the page goes back to 0 and the next result replaces the rows; with false
     * the current mPageIndex is sent and isRefresh keeps its value.
     */
    public void initdata(boolean isSearch) {
        if (isSearch) {
            request.setPageIndex(0);
            mPageIndex = 0;
            isRefresh = true;
        } else {
            request.setPageIndex(mPageIndex);
        }
        // The list is cleared and refilled in place, so the tag adapter built over it sees the new
        // tags after notifyDataChanged.
        ShowDataList.clear();
        ShowDataList.addAll(controller.getTypelistdata());
        ShowDataList.addAll(controller.getConfigListdata());
        ShowDataList.addAll(controller.getPriceListsData());
        ShowDataList.addAll(controller.getMoreListData());
        ShowDataList.addAll(StoreShowData);
        // The adapter is created once over ShowDataList and later only notified; it is set on the
        // flow layout on every call.
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter<ScreenShowData>(ShowDataList) {
                @Override
                public View getView(FlowLayout parent, int position, ScreenShowData s) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_screen_item_bg, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_attr_tag);
                    tv.setText(s.getName());
                    return view;
                }
            };
        } else {
            tagAdapter.notifyDataChanged();
        }
        at_flow.setAdapter(tagAdapter);

        // Each list filter is joined into one string by ListUtils.listToString before it goes into
        // the request.
        request.setMaxprice(ScreenSingle.getInstance().getScreenBean().getMaxprice());
        request.setMinprice(ScreenSingle.getInstance().getScreenBean().getMinprice());
        request.setFangchelxs(ListUtils
                .listToString(ScreenSingle.getInstance().getScreenBean().getTypeList()));
        request.setHuandangfss(ListUtils
                .listToString(ScreenSingle.getInstance().getScreenBean().getHuandangList()));
        request.setZhunjiajzs(ListUtils
                .listToString(ScreenSingle.getInstance().getScreenBean().getJiazhaoList()));
        request.setZuoweiss(ListUtils.listToString(ScreenSingle.getInstance().getScreenBean().getSeatNumList()));
        request.setChuangweis(ListUtils.listToString(ScreenSingle.getInstance().getScreenBean().getBedNumList()));
        request.setShenghuoss(ListUtils.listToString(ScreenSingle.getInstance().getScreenBean().getLiveList()));
        request.setPailiang(ListUtils.listToString(ScreenSingle.getInstance().getScreenBean().getPailiangList()));
        request.setRanyou(ListUtils.listToString(ScreenSingle.getInstance().getScreenBean().getRanyouList()));
        request.setIsdriver(ListUtils.listToString(ScreenSingle.getInstance().getScreenBean().getIsDriverList()));

        // The rental window comes from the time singleton that the time screen fills.
        request.setFromdate(TimeSingle.getInstance().getTimeBean().getStartTimeStamp());
        request.setTodate(TimeSingle.getInstance().getTimeBean().getEndTimeStamp());
        request.setSellid(ScreenSingle.getInstance().getScreenBean().getSellid());

        // With a known city the location is sent as longitude then latitude, comma separated;
        // otherwise the field is set to the empty string.
        if (LocationSingleton.getInstance().getCity() != null) {
            request.setLocation(LocationSingleton.getInstance().getLongitude() + "," + LocationSingleton.getInstance().getLatitude());
        } else {
            request.setLocation("");
        }
        System.out.println(request);
        // The job runs in the background; its result comes back as GetCarRentalListResultEvevnt,
        // handled in onGetCarListResult.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetCarRentalListJob(request));
    }

    /**
     * Store filter tags; replaced by the list from SelStoreEvent, emptied by the reset button and
     * shortened by tag clicks.
     */
    private List<ScreenShowData> StoreShowData = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSelStoreResult(SelStoreEvent event) {
        // Keeps the event's own list as the new store tags and reloads from page 0.
        StoreShowData = event.list;
        initdata(true);
    }

    /**
     * Runs on the main thread, so it can change res, the adapter and the refresh layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCarListResult(GetCarRentalListResultEvevnt evevnt) {
        if (LocationSingleton.getInstance().getBdLocation() != null) {
            img_location.setImageResource(R.drawable.dingweihou);
            tv_location.setText(LocationSingleton.getInstance().getAddress());
        }
        // For example, after a load-more isRefresh is false, so page 1's stores are added below
        // page 0's.
        if (isRefresh) {
            res.clear();
        }
        CarListBean bean = evevnt.getResponse();
        // Each store becomes one group and each of its cars one sub-item; two stores with 3 and 0
        // cars add two groups, the first holding 3 cars.
        for (int i = 0; i < bean.wagndianList.size(); i++) {
            StoreBean store = new StoreBean(bean.wagndianList.get(i));
            for (int j = 0; j < bean.wagndianList.get(i).carList.size(); j++) {
                store.addSubItem(new CarBean(bean.wagndianList.get(i).carList.get(j)));
            }
            res.add(store);
        }
        if (adapter == null) {
            adapter = new CarRentalRecycleAdapter(getActivity(), res);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The empty layout is added as a footer only once while there are no rows, and all footers
        // are removed as soon as rows exist.
        if (res.size() == 0) {
            if (adapter.getFooterLayoutCount() == 0) {
                adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.recycle_empty, null));
            }
        } else {
            if (adapter.getFooterLayoutCount() != 0) {
                adapter.removeAllFooterView();
            }
        }


        // Expands every store so its cars show without a tap.
        adapter.expandAll();


        // The filter header is removed when there are no tags, added once when tags appear, and
        // refreshed when it is already there.
        if (ShowDataList.size() == 0) {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
        } else {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.addHeaderView(screenHeaderView);
            }
        }

        // Both indicators are finished, so whichever gesture started this load stops its
        // animation.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_radar:
                //犁车雷达统计
                AnalyticalProxy.onEvent(getActivity(), "limoleida");
                Intent radarIntent = new Intent();
                radarIntent.setClass(getContext(), RadarActivity.class);
                startActivity(radarIntent);
                break;
            case R.id.rl_selection_time_01:
                //犁车时间统计
                AnalyticalProxy.onEvent(getActivity(), "limoquchedate");
                intent = new Intent();
                intent.setClass(getContext(), SelectionTimeActivity.class);
                startActivityForResult(intent, SelTimeResuleCode);
                break;
            case R.id.rl_selection_time:
                //犁车时间统计
                AnalyticalProxy.onEvent(getActivity(), "limoquchedate");
                intent = new Intent();
                intent.setClass(getContext(), SelectionTimeActivity.class);
                startActivityForResult(intent, SelTimeResuleCode);
                break;
            case R.id.rl_choose_place:
                //犁车地点统计
                AnalyticalProxy.onEvent(getActivity(), "limodingwei");
                intent = new Intent();
                intent.setClass(getContext(), SearchAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_chognzhi:
                // Store tags are cleared here before the controller resets its own filters.
                StoreShowData.clear();
                controller.Reset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        mPageIndex = 0;
        initdata(false);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        mPageIndex++;
        initdata(false);
    }

    /**
     * Opens the tapped store's page in the web screen.
     */
    OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {

        @Override
        public void onHeaderClick(View v, int id, int position) {
            // The pinned position counts header views, so it is shifted into the data list; with
            // the filter header shown, position 3 maps to data index 2.
            StoreBean menu_store = (StoreBean) adapter.getData().get(position - adapter.getHeaderLayoutCount());
            Intent intent = new Intent(v.getContext(), WebJsActivity.class);
            // The store's page address is both the page to load and the share link, and the store
            // name is the title.
            intent.putExtra("url", menu_store.wdurlh5).putExtra("isShow", false)
                    .putExtra("shareCode", 201);

            intent.putExtra("shareUrl", menu_store.wdurlh5);
            intent.putExtra("picUrl", "");
            intent.putExtra("mainName", menu_store.sellname);
            intent.putExtra("remark", "");
            // Started from the activity with code 510, so the result goes to the activity, not to
            // this fragment.
            getActivity().startActivityForResult(intent, 510);
        }

        @Override
        public void onHeaderLongClick(View v, int id, int position) {
        }

        @Override
        public void onHeaderDoubleClick(View v, int id, int position) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void selTimeResult(SelTimeEvent event) {
        // Only the status "SUCCESS" shows the chosen time range. Any other status falls back to
        // the prompt row. Both cases reload from the first page.
        if (event.status.equals("SUCCESS")) {
            rl_selection_time_01.setVisibility(View.GONE);
            rl_selection_time.setVisibility(View.VISIBLE);
            tv_start_time.setText(TimeUtils.stampToDate(TimeSingle.getInstance().getTimeBean().getStartTimeStamp(), "MM/dd/HH:mm"));
            tv_end_time.setText(TimeUtils.stampToDate(TimeSingle.getInstance().getTimeBean().getEndTimeStamp(), "MM/dd/HH:mm"));
            tv_sel_time.setText((TimeSingle.getInstance().getTimeBean().getDisparityTime()));
            initdata(true);
        } else {
            rl_selection_time_01.setVisibility(View.VISIBLE);
            rl_selection_time.setVisibility(View.GONE);
            initdata(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        locationService.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        locationService.start();
    }

    /**
     * App-wide location service taken from the application in createSubView.
     */
    private LocationService locationService;
    /**
     * Stores every field of the fix in LocationSingleton, where initdata and the reload handler
     * read it.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null fix is ignored and the service keeps running until a real one arrives.
            if (location != null) {
                System.out.println(location.getAddrStr());
                //单例保存定位信息
                LocationSingleton.getInstance().setBdLocation(location);
                LocationSingleton.getInstance().setCity(location.getCity());
                LocationSingleton.getInstance().setLatitude(String.valueOf(location.getLatitude()));
                LocationSingleton.getInstance().setLongitude(String.valueOf(location.getLongitude()));
                // The country is cut out of the address when both are known; for example, an
                // address "CountryCityStreet" with country "Country" becomes "CityStreet".
                final String address = location.getAddrStr() != null && location.getCountry() != null
                        ? location.getAddrStr().replace(location.getCountry(), "") : location.getAddrStr();
                LocationSingleton.getInstance().setAddress(address);
                // View updates, and the list load that fills the tag view, are posted to the UI
                // thread, and skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            img_location.setImageResource(R.drawable.dingweihou);
                            tv_location.setText(address);
                            initdata(false);
                        }
                    });
                }

                // Stopped after the first non-null fix, so location is read once per start.
                locationService.stop();
            }
        }

        // Hotspot messages are ignored.
        public void onConnectHotSpotMessage(String s, int i) {

        }

    };

    /**
     * False when the controller has not been created yet; otherwise the controller's answer.
     */
    public boolean IsHavaPopDismiss() {
        return controller != null ? controller.hasPopNoDiss() : false;
    }

    /**
     * Warns that location was refused; the confirm button asks for the permissions again, and the
     * dialog is shown only while the activity is not finishing.
     */
    private void showSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您拒绝了聚伙玩使用您的定位,聚伙玩将无法获取距离您最近的网点.")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();//请求授权
                    }
                })
                .setNegativeButton("取消", null);
        if (!getActivity().isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Closes every popup the controller holds; requires createSubView to have run.
     */
    public void dissmiss() {
        controller.dissmissAll();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticalProxy.onEvent(getActivity(), "zuche");
        switchHideState();
    }

    /**
     * fragment隐藏
     */
    @Override
    protected void switchHideState() {
        AnalyticalProxy.onPageEnd("租车");
    }

    /**
     * fragment显示
     */
    @Override
    protected void switchShowState() {
        AnalyticalProxy.onEvent(getActivity(), "zuche");
        AnalyticalProxy.onPageStart("租车");

    }

    /**
     * resume
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            AnalyticalProxy.onEvent(getActivity(), "zuche");
            AnalyticalProxy.onPageStart("租车");
        }
    }

    /**
     * pause
     */
    @Override
    public void onPause() {
        // Page timing ends only if it was started while visible.
        super.onPause();
        if (!isHidden()) {
            AnalyticalProxy.onPageEnd("租车");
        }
    }

    @Override
    public void onDestroy() {
        controller.dissmissAll();
        controller.onDestory();
        locationService.unregisterListener(mListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
