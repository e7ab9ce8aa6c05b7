/*
 * Builds a province-to-city menu from the local Location table and returns the picked place as
 * text. initData treats locations with an empty ParentId as provinces. For each province it
 * queries the locations whose ParentId is that province's id and packs the names into a
 * SearchPlaceDao. The resulting list is posted on the default EventBus rather than handed to
 * CascadingMenuView directly. When the view reports a click, the province and the optional city
 * are joined with a space and returned under CityChooseActivity.TAG_RESULT_CITY with RESULT_OK.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.dao.SearchPlaceDao;
import com.acme.travelbox.db.Location;
import com.acme.travelbox.db.LocationDao;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.CascadingMenuView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityChooseActivity1 extends BaseActivity implements CTitleBar.CTitleBarContainer{
    CascadingMenuView mCascadingMenuView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose_1);
        mCascadingMenuView = new CascadingMenuView(findViewById(R.id.parent));
        mCascadingMenuView.setCityListener(new CascadingMenuView.onCityClickedListener() {
            @Override
            public void cityClicked(String province, String city, boolean isNeedRequest) {
                Intent data = getIntent();
                // Example: province "P" with city "C" gives "P C"; a null or empty city gives just
                // "P".
                String provinceCtiy = province + (TextUtils.isEmpty(city) ? "" : " " + city);
                data.putExtra(CityChooseActivity.TAG_RESULT_CITY, provinceCtiy);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCascadingMenuView.clear();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.select_area);
        titleBar.setNoRightButton();
    }
    public void initData() {
        LocationDao cityBeanDao = TravelboxApplication.getAppInstance().getDaoSession().getLocationDao();
        List<Location> provinceItemList = cityBeanDao.queryBuilder()
                .where(LocationDao.Properties.ParentId.eq(""))
                .list();
        List<SearchPlaceDao> searchPlaceDaoList = new ArrayList<>();
        // Runs one child query per province, so loading costs one query plus one per province.
        for (int i = 0; i < provinceItemList.size(); i++) {
            Location provinceItem = provinceItemList.get(i);
            SearchPlaceDao searchPlaceDao = new SearchPlaceDao();
            searchPlaceDao.setProvince(provinceItem.getChineseName());
            List<Location> cityLocationList = getCityList(provinceItem.getId());
            List<String> cityList = new ArrayList<>();
            for (int j = 0; j < cityLocationList.size(); j++) {
                cityList.add(cityLocationList.get(j).getChineseName());
            }
            searchPlaceDao.setCityList(cityList);
            searchPlaceDaoList.add(searchPlaceDao);
        }
        if (mCascadingMenuView != null) {
            mCascadingMenuView.isNeedUnspeific(false);
        }
        // A plain post reaches only subscribers registered at this moment; initData runs from
        // onCreate, so a listener registered later misses this list.
        EventBus.getDefault().post(searchPlaceDaoList);
    }
    /**
     * Returns the direct children of the given id; an id with none yields an empty list, which
     * gives that province an empty city list.
     */
    private List<Location> getCityList(String parentId) {
        LocationDao cityBeanDao = TravelboxApplication.getAppInstance().getDaoSession().getLocationDao();
        return cityBeanDao.queryBuilder().where(LocationDao.Properties.ParentId.eq(parentId)).list();
    }
}
