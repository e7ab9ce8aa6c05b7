/*
 * Requests the concern list and, for the follow type only, caches it locally. The total count goes
 * to preferences, and the list replaces the ConcernBean table that GetConcernFromLocalJob pages
 * through.
 */
package com.acme.travelbox.job;

import android.support.annotation.Nullable;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.GetConcernRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.ConcernJsonDao;
import com.acme.travelbox.db.ConcernBeanDao;
import com.acme.travelbox.event.GetConcernResultEvent;
import com.acme.travelbox.util.PreferenceUtil;
import com.path.android.jobqueue.Params;

public class GetConcernJob extends BaseRequestJob<GetConcernRequest, GetConcernResultEvent>{

	public static final int TYPE_FOLLOW = 2;
	
	private int mType;
	
    public GetConcernJob(GetConcernRequest request, int type) {
        super(new Params(Priority.HIGH).addTags("get_concern_job_tag"), request);
        mType = type;
    }

    @Override
	protected void onRequestExecute(@Nullable BaseInfo dao) {
		// For any other type, or for a null result, nothing is stored; deleteAll runs before the
		// transactional insert so the table holds only the latest list.
		ConcernJsonDao concernJsonDao = (ConcernJsonDao)dao;
		
		if (mType == TYPE_FOLLOW && concernJsonDao != null) {
			PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, concernJsonDao.getConcernSum());
			ConcernBeanDao concernBeanDao = TravelboxApplication.getDaoSession().getConcernBeanDao();
			concernBeanDao.deleteAll();
			concernBeanDao.insertInTx(concernJsonDao.getConcernList());
		}
		
	}
}
