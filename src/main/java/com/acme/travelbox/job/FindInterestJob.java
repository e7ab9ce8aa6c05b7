/*
 * Fetches the interest list from the network and mirrors it into the local FindInterestBean table.
 * onRequestExecute handles the parsed result, and the two overrides name a local file while
 * turning local data off.
 */
package com.acme.travelbox.job;

import android.content.Context;
import android.support.annotation.Nullable;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.GetFindInterestRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.FindInterestJsonDao;
import com.acme.travelbox.db.FindInterestBeanDao;
import com.acme.travelbox.event.FindInterestEvent;
import com.path.android.jobqueue.Params;

public class FindInterestJob extends BaseRequestJob<GetFindInterestRequest,FindInterestEvent>{
	
	Context context;
    public FindInterestJob(GetFindInterestRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("find_interest_job_tag"), request);
    }

    /**
     * A null result leaves the table unchanged; otherwise every stored row is deleted and the new
     * list is inserted in a single transaction, so the table holds only the latest fetch.
     */
    @Override
    protected void onRequestExecute(@Nullable BaseInfo dao) {
		FindInterestJsonDao findInterestJsonDao = (FindInterestJsonDao) dao;
		if(findInterestJsonDao != null) {
			FindInterestBeanDao findInterestBeanDao = TravelboxApplication.getDaoSession().getFindInterestBeanDao();
			findInterestBeanDao.deleteAll();
			findInterestBeanDao.insertInTx(findInterestJsonDao.getFindInterestList());
		}
    }

	@Override
	protected String getLocalFilePath() {
		return "plate_json.dat";
	}

	@Override
	protected boolean useLocalData() {
		return false;
	}
}
