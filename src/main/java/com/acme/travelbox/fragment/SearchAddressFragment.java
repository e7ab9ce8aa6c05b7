/*
 * Shows rental stores in two linked lists: area labels on the left (rv_sort) and a flat list of
 * store rows with pinned group headers on the right (rv_store), plus a keyword mode that searches
 * places through Baidu POI city search. Loading always runs in a chain: initnear queues the
 * nearby-store job, its result event rebuilds list and mDatas and then calls initData, and the
 * store-list result appends the area groups and rebuilds both adapters. Tapping a left label maps
 * it to a row index in mDatas and scrolls there; the scroll listener finishes scrolls that could
 * not reach the target at once. Picking a search result stores its coordinates and reloads the
 * nearby stores from that point.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ChooseCityActivity;
import com.acme.travelbox.base.CheckListener;
import com.acme.travelbox.base.ItemHeaderDecoration;
import com.acme.travelbox.base.RvListener;
import com.acme.travelbox.bean.request.GetNearStoreListRequset;
import com.acme.travelbox.bean.request.GetStoreLIstRequest;
import com.acme.travelbox.constants.ScreenType;
import com.acme.travelbox.controller.carRental.RightBean;
import com.acme.travelbox.controller.carRental.SearchAddresAdapter;
import com.acme.travelbox.controller.carRental.SearchAddressAreaAdapter;
import com.acme.travelbox.controller.carRental.StoreListAdapter;
import com.acme.travelbox.dao.NearStoreListDao;
import com.acme.travelbox.dao.StoreListDao;
import com.acme.travelbox.event.GetNearStoreListResultEvevnt;
import com.acme.travelbox.event.GetStoreListResultEvevnt;
import com.acme.travelbox.event.LoadCarDataEvent;
import com.acme.travelbox.event.SelCityEvent;
import com.acme.travelbox.event.SelStoreEvent;
import com.acme.travelbox.job.GetNeraStoreListJob;
import com.acme.travelbox.job.GetStoreListJob;
import com.acme.travelbox.location.LocationSingleton;
import com.acme.travelbox.single.ScreenShowData;
import com.acme.travelbox.single.ScreenSingle;
import com.acme.travelbox.widget.mywidget.PinnedHeaderDecoration;
import com.acme.travelbox.widget.refresh.MyRefreshFooter;
import com.acme.travelbox.widget.refresh.MyRefreshHeader;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressFragment extends LoadingFragment implements View.OnClickListener, OnLoadMoreListener, CheckListener, OnGetPoiSearchResultListener {
    /**
     * Areas from the last store-list response, in the order their groups follow the nearby group
     * in mDatas.
     */
    public List<StoreListDao.Area> arealist = new ArrayList<>();
    private TextView tv_city;
    private LinearLayout ll_area;
    private SearchAddresAdapter addresAdapter;
    private StoreListAdapter mAdapter;
    /**
     * Flattened right-hand rows, shared by the store adapter and the pinned-header decoration: the
     * nearby header and its stores first, then each area's header and stores.
     */
    private List<RightBean> mDatas = new ArrayList<>();
    private LinearLayoutManager mManger;
    private SearchAddressAreaAdapter mSortAdapter;
    private RecyclerView rv_sort;
    private RecyclerView rv_store;
    private RecyclerView recycle_dizhi;
    private SmartRefreshLayout refreshlayout;
    private TextView tv_search;
    private TextView tv_cancel;
    private ImageView img_cancal;

    private ItemHeaderDecoration mDecoration;
    private PinnedHeaderDecoration mPinnedDecoration;
    private EditText et_search;
    private PoiSearch mPoiSearch = null ;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Baidu POI result page; reset to 0 on each keystroke and increased by onLoadMore.
     */
    private int pageNum = 0;
    /**
     * Left-hand labels: the nearby label at index 0, then one district per area, so index k+1 is
     * arealist entry k.
     */
    private List<String> list = new ArrayList<>();
    private List<ScreenShowData> StoreShowData = new ArrayList<>();
    private List<PoiInfo> searchlist = new ArrayList<>();

    /**
     * Keyword of the current POI search, reused by onLoadMore to fetch later pages.
     */
    private String keyWord;
    /**
     * True when the next POI result should replace searchlist rather than add to it.
     */
    private boolean isRefresh;

    /**
     * "longitude,latitude" of the last picked POI; when set, initnear uses it instead of the
     * device location.
     */
    private String location;
    /**
     * Nearby stores from the last response; setChecked reads its size, so it must be loaded before
     * any left label other than index 0 is tapped.
     */
    private List<NearStoreListDao.NearStore> nearList;
    /**
     * Sort position of the last left-label tap, used as the current header tag after the scroll.
     */
    private int targetPosition;
    /**
     * Set by a left-label tap so the next check call from the decoration does not move the left
     * selection a second time.
     */
    private boolean isMoved;

    public static SearchAddressFragment newInstance() {
        return new SearchAddressFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }


    /**
     * Binds the views, wires listeners and starts the first nearby-store load; setLinstener must
     * run after all findViewById calls because it uses those fields.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_search_address, container, false);
        tv_city = root.findViewById(R.id.tv_city);
        tv_search = root.findViewById(R.id.tv_search);
        rv_sort = root.findViewById(R.id.rv_sort);
        rv_store = root.findViewById(R.id.rv_store);
        recycle_dizhi = root.findViewById(R.id.recycle_dizhi);
        refreshlayout = root.findViewById(R.id.refreshlayout);
        img_cancal = root.findViewById(R.id.img_cancal);
        et_search = root.findViewById(R.id.et_search);
        ll_area = root.findViewById(R.id.ll_area);
        tv_cancel = root.findViewById(R.id.tv_cancel);
        setLinstener();
        initnear();
        // The city label is filled only once a Baidu location fix exists; otherwise it keeps its
        // layout text, which initData then sends as the city.
        if (LocationSingleton.getInstance().getBdLocation() != null) {
            tv_city.setText(LocationSingleton.getInstance().getCity());
        }
        // One PoiSearch per view: created here and destroyed in onDestroyView.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //刷新控制
        refreshlayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshlayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        // Pull-to-refresh is off; only the footer's load-more is used, and it fetches the next
        // page of POI results.
        refreshlayout.setEnableRefresh(false);
        refreshlayout.setEnableLoadMore(true);
        refreshlayout.setEnableAutoLoadMore(false);
        refreshlayout.setEnableOverScrollBounce(false);
        refreshlayout.setEnableOverScrollDrag(false);

        refreshlayout.setOnLoadMoreListener(this);

        return root;
    }

    /**
     * Queues the nearby-store request in the background; the answer arrives as
     * GetNearStoreListResultEvevnt on the main thread.
     */
    public void initnear() {
        GetNearStoreListRequset requset = new GetNearStoreListRequset();

        // Location priority: a POI the user picked, then the device fix as "longitude,latitude",
        // and an empty location when the singleton has no city.
        if (TextUtils.isEmpty(location)) {
            if (LocationSingleton.getInstance().getCity() == null) {
                requset.setLocation("");
            } else {
                requset.setLocation(LocationSingleton.getInstance().getLongitude() + "," + LocationSingleton.getInstance().getLatitude());
            }
        } else {
            requset.setLocation(location);
        }

        System.out.println(requset);

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetNeraStoreListJob(requset));
    }

    /**
     * Requests every store in the city shown in tv_city, so a city picked in ChooseCityActivity
     * changes this request.
     */
    public void initData() {
        GetStoreLIstRequest request = new GetStoreLIstRequest();
        request.setCity(tv_city.getText().toString());
        System.out.println(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStoreListJob(request));
    }

    /**
     * First step of each reload: resets the labels and rows to only the nearby group, then chains
     * the city store request, so area rows are always added after the nearby ones.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetNearStoreListResult(GetNearStoreListResultEvevnt evevnt) {
        list.clear();
        list.add("附近网点");
        mDatas.clear();
        nearList = evevnt.getResponse().list;
        mDatas.addAll(initNearList(nearList));
        initData();
    }

    /**
     * Second step of each reload: adds the area labels and rows after the nearby group and
     * rebuilds both adapters and the pinned decoration.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetStroreListResult(GetStoreListResultEvevnt evevnt) {

        setLoading(false);
        StoreListDao dao = evevnt.getResponse();
        // arealist is replaced, but list and mDatas are only added to here; they were reset in
        // onGetNearStoreListResult, so this handler relies on that one having run first.
        arealist.clear();
        arealist.addAll(dao.list);
        for (StoreListDao.Area area : arealist) {
            list.add(area.district);
        }
        list.size();
        // Left adapter; a tap marks the move as started from the left and scrolls the right list
        // to that group's header.
        mSortAdapter = new SearchAddressAreaAdapter(getActivity(), list, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                isMoved = true;
                targetPosition = position;
                setChecked(position, true);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rv_sort.setLayoutManager(mLinearLayoutManager);
        rv_sort.setAdapter(mSortAdapter);

        // mDatas now holds nearby rows then area rows, the layout that setChecked's index math
        // expects.
        mDatas.addAll(initList(arealist));

        // Right adapter; only taps on the R.id.content view react.
        mAdapter = new StoreListAdapter(getActivity(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                switch (id) {
                    case R.id.content:
                        // The activity is finished first, but the rest of this case still runs, so
                        // the chosen store is still stored and posted.
                        getActivity().finish();
                        StoreShowData.clear();
                        // The chosen store is sent as a single ScreenShowData, and its sell id
                        // goes into the shared screen bean.
                        StoreShowData.add(new ScreenShowData(mDatas.get(position).getName(), "store", ScreenType.STORE));
                        ScreenSingle.getInstance().getScreenBean().setSellid(mDatas.get(position).getSelid());
                        EventBus.getDefault().post(new SelStoreEvent(StoreShowData));
                        break;
                }
            }
        });
        mManger = new LinearLayoutManager(getActivity());

        rv_store.setLayoutManager(mManger);
        rv_store.setAdapter(mAdapter);
        // The decoration gets the same mDatas list and this fragment as its CheckListener, so it
        // can call check as the list scrolls.
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        decoration.setmDatas(mDatas);
        decoration.setCheckListener(this);
        // Registers view type 0 for pinning, and every item of that type may become the pinned
        // header.
        decoration.registerTypePinnedHeader(0, new PinnedHeaderDecoration.PinnedHeaderCreator() {

            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }


        });
        // The old decoration is removed before the new one is added; without this, each reload
        // would stack another pinned header on rv_store.
        if (mPinnedDecoration != null) {
            rv_store.removeItemDecoration(mPinnedDecoration);
        }
        mPinnedDecoration = decoration;
        rv_store.addItemDecoration(decoration);
    }

    /**
     * Builds the nearby group: one title row and then one row per store, all tagged "0" to match
     * left index 0. With three stores it returns four rows.
     */
    public List<RightBean> initNearList(List<NearStoreListDao.NearStore> list) {
        List<RightBean> mDatas = new ArrayList<>();
        RightBean head = new RightBean("附近网点");
        head.setTitle(true);
        head.setTitleName("附近网点");
        head.setTag(String.valueOf(0));
        mDatas.add(head);
        for (int i = 0; i < list.size(); i++) {
            RightBean right = new RightBean(list.get(i).sellname);
            right.setTag(String.valueOf(0));
            right.setTitleName("附近网点");
            right.setJuli(list.get(i).juli);
            right.setSelid(list.get(i).sellid);
            right.setSelladdr(list.get(i).selladdr);
            mDatas.add(right);
        }
        return mDatas;
    }

    /**
     * Builds one group per area: a title row and then its stores, tagged i+1 so the tag equals the
     * area's left index. For areas with 2 and 1 stores this gives header(1), 2 rows, header(2), 1
     * row, five rows in total.
     */
    public List<RightBean> initList(List<StoreListDao.Area> list) {
        List<RightBean> mDatas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RightBean head = new RightBean(list.get(i).district);
            head.setTitle(true);
            head.setTitleName(list.get(i).district);
            head.setTag(String.valueOf(i + 1));
            mDatas.add(head);
            List<StoreListDao.Area.Store> selllist = list.get(i).selllist;
            for (int j = 0; j < selllist.size(); j++) {
                RightBean right = new RightBean(selllist.get(j).sellname);
                right.setTag(String.valueOf(i + 1));
                String name = list.get(i).district;
                right.setTitleName(name);
                right.setJuli(selllist.get(j).juli);
                right.setSelid(selllist.get(j).sellid);
                right.setSelladdr(selllist.get(j).selladdr);
                mDatas.add(right);
            }
        }
        System.out.println(mDatas.size());
        return mDatas;
    }


    /**
     * Hooks clicks, the right-list scroll listener and the search box watcher that drives POI
     * searches as text changes.
     */
    private void setLinstener() {
        tv_city.setOnClickListener(this);

        rv_store.addOnScrollListener(new RecyclerViewListener());
        img_cancal.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box has text.
                if (s.length() > 0) {
                    img_cancal.setVisibility(View.VISIBLE);
                } else {
                    img_cancal.setVisibility(View.INVISIBLE);
                }
                // The result list and its adapter are made on the first keystroke; onGetPoiResult
                // and the clear icon depend on this happening before any search returns.
                if (addresAdapter == null) {
                    recycle_dizhi.setLayoutManager(new LinearLayoutManager(getActivity()));
                    addresAdapter = new SearchAddresAdapter();
                    recycle_dizhi.setAdapter(addresAdapter);
                }
                // Each change starts a new search from page 0 that replaces the old results.
                isRefresh = true;
                pageNum = 0;
                keyWord = s.toString();
                // Searches within the city shown in tv_city; emptied text clears the results
                // instead of searching.
                if (s.length() > 0) {
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(tv_city.getText().toString().trim()).keyword(keyWord).pageNum(pageNum));
                } else {
                    searchlist.clear();
                    addresAdapter.setNewData(searchlist);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Finishes a jump started by smoothMoveToPosition when the target was below the screen: once
     * scrolling brings it into view, scroll by the target's top offset so its row reaches the top.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the offset is scrolled smoothly; the move flag is cleared
            // first so this runs once per jump.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                // n is the target's index among the laid-out children; if it is outside 0 to
                // childCount-1, the row is not visible and nothing more happens.
                int n = mIndex - mManger.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n));
                if (0 <= n && n < rv_store.getChildCount()) {
                    int top = rv_store.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    rv_store.smoothScrollBy(0, top);
                }
            }
        }

        /**
         * On the first scroll callback after the jump, the same correction is done at once with
         * scrollBy.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                int n = mIndex - mManger.findFirstVisibleItemPosition();
                if (0 <= n && n < rv_store.getChildCount()) {
                    int top = rv_store.getChildAt(n).getTop();
                    rv_store.scrollBy(0, top);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Releases the POI search made in createContentView for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPoiSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens city selection; the picked city comes back through SelCityEvent.
            case R.id.tv_city:
                Intent intent = new Intent();
                intent.setClass(getContext(), ChooseCityActivity.class);
                startActivity(intent);
                break;
            // Leaves search mode: clearing the text runs the watcher, which clears the results,
            // then the area lists are shown again and the keyboard is hidden.
            case R.id.tv_cancel: {
                et_search.setText("");
                tv_search.setVisibility(View.VISIBLE);
                et_search.setVisibility(View.GONE);
                ll_area.setVisibility(View.VISIBLE);
                recycle_dizhi.setVisibility(View.GONE);
                refreshlayout.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                img_cancal.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                searchlist.clear();
                if (addresAdapter != null) {
                    addresAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Clears the keyword and results but stays in search mode.
            case R.id.img_cancal: {
                et_search.setText("");
                searchlist.clear();
                addresAdapter.setNewData(searchlist);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   //切换软键盘
                break;
            }
            // Enters search mode: shows and focuses the input, hides the area lists and toggles
            // the keyboard.
            case R.id.tv_search: {
                tv_search.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                ll_area.setVisibility(View.GONE);
                recycle_dizhi.setVisibility(View.VISIBLE);
                refreshlayout.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   //切换软键盘
                break;
            }
        }
    }

    /**
     * Target row index in mDatas for the pending jump; move is true while that jump waits for a
     * scroll callback.
     */
    private int mIndex = 0;
    private boolean move = false;

    /**
     * Called by the pinned-header decoration; when isLeft is false the position is used as a left
     * index and a header tag.
     */
    @Override
    public void check(int position, boolean isLeft) {
        setChecked(position, isLeft);
    }

    /**
     * With isLeft true, maps a left index to the row index of that group's header and scrolls
     * there; with isLeft false, syncs the left selection and the current header tag.
     */
    private void setChecked(int position, boolean isLeft) {
        Log.d("p-------->", String.valueOf(position));
        if (isLeft) {
            mSortAdapter.setCheckedPosition(position);
            int count = 0;
            // Index 0 is the nearby header, the first row in mDatas.
            if (position == 0) {
                count = 0;
            } else if (position == 1) {
                count += nearList.size();
            } else {
                // Past the nearby group: its stores, then the stores of every area before the
                // target.
                count += nearList.size();
                // sort position i corresponds to area i - 1, since position 0 is the nearby group
                for (int i = 1; i < position; i++) {
                    count += arealist.get(i - 1).selllist.size();
                }
            }
            // One header precedes each group before the target. With 3 nearby stores and 2 in the
            // first area, position 2 gives 3 + 2 + 2 = 7: rows 0 to 3 nearby, 4 to 6 first area, 7
            // the second area's header.
            count += position;
            setData(count);
            // Tags equal left indexes, so the tap position is the header tag to highlight.
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
        } else {
            // A scroll caused by a left tap already set the selection, so the first such call only
            // clears the flag.
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
    }

    /**
     * Stops any running fling first, so it cannot carry the list past the target after the jump.
     */
    public void setData(int n) {
        mIndex = n;
        rv_store.stopScroll();
        smoothMoveToPosition(n);
    }

    /**
     * Brings row n to the top of rv_store, using a different method depending on whether the row
     * is above, on or below the screen.
     */
    private void smoothMoveToPosition(int n) {
        int firstItem = mManger.findFirstVisibleItemPosition();
        int lastItem = mManger.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstItem));
        Log.d("last--->", String.valueOf(lastItem));
        // At or above the first visible row, scrollToPosition already leaves it at the top.
        if (n <= firstItem) {
            rv_store.scrollToPosition(n);
        } else if (n <= lastItem) {
            // On screen, scroll by its child's top offset. With firstItem 4 and n 7, child 3's top
            // is used.
            Log.d("pos---->", String.valueOf(n) + "VS" + firstItem);
            int top = rv_store.getChildAt(n - firstItem).getTop();
            Log.d("top---->", String.valueOf(top));
            rv_store.scrollBy(0, top);
        } else {
            // Below the screen, scrollToPosition only brings the row to the bottom edge, so move
            // lets the scroll listener pull it up to the top.
            rv_store.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Fetches the next page for the same keyword; isRefresh false makes the results add to the
     * list.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum++;
        System.out.println(keyWord);
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(tv_city.getText().toString().trim()).keyword(keyWord).pageNum(pageNum));


    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The load-more footer is closed for every result, including errors and empty pages.
        refreshlayout.finishLoadMore();
        // A null result or RESULT_NOT_FOUND goes to the else branch; every other error code is
        // handled as a result.
        if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // A new keyword replaces the list; a later page adds to it.
            if (isRefresh) {
                searchlist.clear();
            }
            if (poiResult.getAllPoi() != null) {
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    // Only POIs whose city contains the tv_city text are kept.
                    if (poiResult.getAllPoi().get(i).city.contains(tv_city.getText().toString().trim())) {
                        searchlist.add(poiResult.getAllPoi().get(i));
                    }

                }

                addresAdapter.setNewData(searchlist);
                // The empty view is attached only once.
                if (addresAdapter.getEmptyViewCount() == 0) {
                    addresAdapter.setEmptyView(R.layout.recycle_empty, (ViewGroup) recycle_dizhi.getParent());
                }
                // The listener is set again on every result and reads the row from the adapter's
                // current data at click time.
                addresAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        tv_search.setVisibility(View.VISIBLE);
                        et_search.setVisibility(View.GONE);
                        ll_area.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.GONE);
                        img_cancal.setVisibility(View.GONE);
                        recycle_dizhi.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        // The picked place becomes the shared location and the origin for nearby
                        // stores.
                        PoiInfo poiInfo = addresAdapter.getData().get(position);
                        LocationSingleton.getInstance().setAddress(poiInfo.address);
                        LocationSingleton.getInstance().setLongitude(poiInfo.location.longitude + "");
                        LocationSingleton.getInstance().setLatitude(poiInfo.location.latitude + "");
                        // Stored in "longitude,latitude" form, the form initnear sends.
                        location = poiInfo.location.longitude + "," + poiInfo.location.latitude;
                        tv_search.setText(poiInfo.name);
                        searchlist.clear();
                        if (addresAdapter != null) {
                            addresAdapter.notifyDataSetChanged();
                        }
                        EventBus.getDefault().post(new LoadCarDataEvent());

                        // Reloads nearby stores around the picked place, which then chains the
                        // city store list again.
                        initnear();
                    }
                });
            }
        } else {
            // On a failed new search the old results are cleared; on a failed later page they are
            // kept.
            if (isRefresh) {
                searchlist.clear();
                addresAdapter.setNewData(searchlist);
            }
            if (addresAdapter.getEmptyViewCount() == 0) {
                addresAdapter.setEmptyView(R.layout.recycle_empty, (ViewGroup) recycle_dizhi.getParent());
            }
        }

    }

    /**
     * Shows the chosen city and reloads everything, so initData requests that city's stores.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void SelCityResule(SelCityEvent event) {
        tv_city.setText(event.city);
        initnear();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Unregisters from EventBus here to pair with the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }

}
