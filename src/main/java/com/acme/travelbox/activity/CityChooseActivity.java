/*
 * Shows a two-level list of regions and returns the chosen one as text to the caller. onCreate
 * registers with EventBus and queues LoadCitysJob; the List<CityInfosBean> that arrives on the
 * main thread becomes the list's adapter. A child click returns the group and child names joined
 * by a space. A click on a group with no children returns the group name alone. Either way the
 * text goes into the launching intent under TAG_RESULT_CITY with RESULT_OK, and the activity
 * finishes. onDestroy unregisters and cancels jobs tagged "load_city_job_tag".
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CityInfosBean;
import com.acme.travelbox.controller.CityAdapter;
import com.acme.travelbox.job.LoadCitysJob;
import com.acme.travelbox.widget.CTitleBar;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class CityChooseActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        CTitleBar.CTitleBarContainer {
    /**
     * CityChooseActivity1 puts its result under this same key, so callers read both pickers the
     * same way.
     */
    public static final String TAG_RESULT_CITY = "city_full_name";
    private ExpandableListView mCityListView;
    private CityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_city_choose);
        mCityListView = (ExpandableListView) findViewById(R.id.city_list);
        mCityListView.setOnChildClickListener(this);
        mCityListView.setOnGroupClickListener(this);
        // Passing null hides the default expand/collapse indicator.
        mCityListView.setGroupIndicator(null);
        loadCityInfo();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        StringBuilder builder = new StringBuilder();
        // For example, group "A" and child "B" produce "A B".
        builder.append(mAdapter.getGroup(groupPosition).getChineseName())
                .append(" ")
                .append(mAdapter.getChild(groupPosition, childPosition).getChineseName());

        // The launching intent is reused as result data, so its original extras go back along with
        // the city text.
        Intent data = getIntent();
        data.putExtra(TAG_RESULT_CITY, builder.toString());
        setResult(RESULT_OK, data);
        finish();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (mAdapter.getChildrenCount(groupPosition) == 0) {
            final String cityName = mAdapter.getGroup(groupPosition).getChineseName();
            Intent data = getIntent();
            data.putExtra(TAG_RESULT_CITY, cityName);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        // Returning false lets the list expand or collapse a group that has children as usual.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadCityResult(List<CityInfosBean> result) {
        mAdapter = new CityAdapter(result);
        mCityListView.setAdapter(mAdapter);
    }

    protected void loadCityInfo() {
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new LoadCitysJob());
    }

    protected void cancelLoad() {
        // Cancels by tag, so it only affects LoadCitysJob if that job was queued with
        // "load_city_job_tag".
        TravelboxApplication.getAppInstance().getJobManager().
                cancelJobsInBackground(null, TagConstraint.ALL, "load_city_job_tag");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelLoad();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.select_area);
        titleBar.setNoRightButton();
    }
}
