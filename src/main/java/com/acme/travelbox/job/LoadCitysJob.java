/*
 * Builds a province-to-cities list from the local location database and posts it on the default
 * EventBus as a List of CityInfosBean. It runs locally with no network requirement and extends Job
 * directly rather than the request base class.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CityInfosBean;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.db.Location;
import com.acme.travelbox.db.LocationDao;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoadCitysJob extends Job {

    public LoadCitysJob() {
        super(new Params(Priority.HIGH).addTags("load_city_job_tag"));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Cancellation is checked once at the start; a job cancelled mid-run still posts its
        // result.
        if (!isCancelled()) {
            LocationDao locationDao = TravelboxApplication.getDaoSession().getLocationDao();
            // Top-level locations (provinces) have an empty parent id
            List<Location> list = locationDao.queryBuilder()
                    .where(LocationDao.Properties.ParentId.eq(""))
                    .list();

            List<CityInfosBean> locationMaps = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CityInfosBean infoBean = new CityInfosBean();
                infoBean.setProvince(list.get(i));

                // One extra query per province, so N provinces cost N + 1 queries.
                List<Location> tempList = locationDao.queryBuilder()
                        .where(LocationDao.Properties.ParentId.eq(infoBean.getProvince().getId()))
                        .list();

                infoBean.setChild(tempList);
                locationMaps.add(infoBean);
            }

            // Subscribers match on the List type; with no provinces an empty list is still posted.
            EventBus.getDefault().post(locationMaps);
        }
    }

    @Override
    protected void onCancel() {

    }
}
