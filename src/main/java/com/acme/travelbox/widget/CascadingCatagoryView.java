/*
 * Drives a two-level category picker made of two ListViews: main categories in one list and the
 * sub-categories of the selected one in the other. Data arrives as an EventBus event carrying a
 * list of InterestPointListDao, delivered on the main thread, and fills both lists. Clicks then
 * rebuild the sub list and report the chosen pair to a listener. The view registers with EventBus
 * in its constructor, and clear() must be called to unregister it. Both adapters wrap the same
 * list objects this class mutates, so each change is followed by an adapter refresh.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.CascadingMenuItemAdapter;
import com.acme.travelbox.dao.InterestPointListDao;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CascadingCatagoryView {
    /**
     * The last main/sub pair picked, shared statically across instances; only onCityItemClick
     * updates them.
     */
    public static String catagoryMain = "";
    public static String catagorySub = "";
    private StringBuilder sb;
    private ListView mProvinceMenuListView;
    private ListView mCityMenuListView;

    private CascadingMenuItemAdapter mProvinceListViewAdapter;
    private CascadingMenuItemAdapter mCityListViewAdapter;

    private List<String> mCityItems = new ArrayList<>();
    private List<String> mProvinceItems = new ArrayList<String>();

    private List<InterestPointListDao> mSearchPlaceDaoList = null;

    private int mFirstPosition = 0;

    private int mSecondPosition = 0;

    private Context mContext;

    private View mParent = null;

    private onCityClickedListener mCityClickedListener = null;

    public interface onCityClickedListener {
        public void cityClicked(String provinceItem, String cityItem, boolean needRequest);
    }

    public void setCityListener(onCityClickedListener cityClickedListener) {
        // The first listener wins; later calls are ignored while one is set.
        if (mCityClickedListener == null) {
            mCityClickedListener = cityClickedListener;
        }
    }

    public void onProvinceItemClick(int position) {
        mProvinceListViewAdapter.provinceRefresh(position);
        // Cleared first because refreshCityListData appends rather than replaces.
        mCityItems.clear();
        refreshCityListData(mProvinceItems.get(position));
        mCityListViewAdapter.cityRefresh(mCityItems);


        // when there is no city, just refresh Province TextView's
        // CityTextView should be ""
        if (mCityClickedListener != null && (mCityItems == null || mCityItems.isEmpty())) {
            String province = "";
            if (mProvinceListViewAdapter != null) {
                province = mProvinceItems
                        .get(mProvinceListViewAdapter.getSelectedProPos());
            }

            mCityClickedListener.cityClicked(province, "", false);
        }
    }

    public void onCityItemClick(int position, boolean isNeedRequest) {
        // Without a listener the click is ignored entirely, including the highlight refresh.
        if (mCityClickedListener != null) {
            mCityListViewAdapter.cityRefresh(position);

            String province = "";
            if (mProvinceListViewAdapter != null) {
                province = mProvinceItems
                        .get(mProvinceListViewAdapter.getSelectedProPos());
            }
            // E.g. main items [A, B] with B selected and sub items [x, y]: clicking position 1
            // stores B and y, then reports (B, y, isNeedRequest).
            catagoryMain = province;
            catagorySub = mCityItems.get(position);
            mCityClickedListener.cityClicked(province, mCityItems.get(position), isNeedRequest);
        }
    }


    public CascadingCatagoryView(View view) {
        EventBus.getDefault().register(this);
        mParent = view;
        mContext = view.getContext();
        init();
    }

    private void init() {

        mProvinceMenuListView = (ListView) mParent
                .findViewById(R.id.province_listview);

        mCityMenuListView = (ListView) mParent.findViewById(R.id.city_listview);



        mProvinceListViewAdapter = new CascadingMenuItemAdapter(mContext,
                mProvinceItems, false, this);
        mProvinceMenuListView.setAdapter(mProvinceListViewAdapter);

        mCityListViewAdapter = new CascadingMenuItemAdapter(mContext,
                mCityItems, true, this);
        mCityMenuListView.setAdapter(mCityListViewAdapter);

        setDefaultSelect();

    }


    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends the sub items of the first element whose main item equals the given one. No match or
     * no data leaves the list unchanged. E.g. data [A(x, y), B(z)] with "B" adds z.
     */
    public void refreshCityListData(String province) {
        if (mSearchPlaceDaoList != null) {
            for (int i = 0; i < mSearchPlaceDaoList.size(); i++) {
                if (mSearchPlaceDaoList.get(i).getMainItem().equals(province)) {
                    mCityItems.addAll(mSearchPlaceDaoList.get(i).getFixSubItems());

                    break;
                }
            }

        }
    }

    public void setDefaultSelect() {

        // Both positions stay 0 in this class, so this scrolls each list to its top.
        mProvinceMenuListView.setSelection(mFirstPosition);
        mCityMenuListView.setSelection(mSecondPosition);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCatagoryRefreshEvent(List<InterestPointListDao> searchPlaceDaoList) {

        // Data is only accepted while none is held; once a non-empty list is stored, later events
        // are ignored.
        if (mSearchPlaceDaoList == null || mSearchPlaceDaoList.size() <= 0) {
            if (searchPlaceDaoList != null && searchPlaceDaoList.size() > 0) {
                if (searchPlaceDaoList.get(0) instanceof InterestPointListDao) {
                    // Keeps the posted list object itself, not a copy.
                    mSearchPlaceDaoList = searchPlaceDaoList;
                    mProvinceItems.clear();
                    mCityItems.clear();
                    List<InterestPointListDao> tempList = new ArrayList<>();
                    tempList.addAll(mSearchPlaceDaoList);
                    mSearchPlaceDaoList.clear();
                    mSearchPlaceDaoList.addAll(tempList);
                    tempList.clear();
                    for (int i = 0; i < mSearchPlaceDaoList.size(); i++) {
                        InterestPointListDao searchPlaceDao = searchPlaceDaoList.get(i);
                        if (searchPlaceDao != null) {
                            mProvinceItems.add(searchPlaceDaoList.get(i).getMainItem());
                            // Sub items come from the element at mFirstPosition, which is 0 here;
                            // null elements are skipped but still use up an index. E.g. [A(x, y),
                            // B(z)] yields main items [A, B] and sub items [x, y].
                            if (i == mFirstPosition) {
                                mCityItems.addAll(searchPlaceDao.getFixSubItems());
                            }
                        }
                    }
                    mProvinceListViewAdapter.provinceRefresh(mProvinceItems);
                    mCityListViewAdapter.cityRefresh(mCityItems);
                }
            } else {

                // Null or empty event data empties both lists, but only while nothing is held.
                mProvinceItems.clear();
                mCityItems.clear();
                mProvinceListViewAdapter.provinceRefresh(mProvinceItems);
                mCityListViewAdapter.cityRefresh(mCityItems);
            }
        }
    }
}
