/*
 * Reads a page of locally stored concern entries on the job queue and posts the list to the
 * default EventBus, without any network request. The DAO is fetched lazily on first run.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.db.ConcernBeanDao;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetConcernFromLocalJob extends Job {

	ConcernBeanDao concernBeanDao = null;
	int mPageIndex;
	public GetConcernFromLocalJob(int pageIndex) {
		super(new Params(Priority.HIGH).addTags("load_concern_job_tag"));
		mPageIndex = pageIndex;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		if (isCancelled()) {
			return;
		}
		if (concernBeanDao == null) {
			concernBeanDao = TravelboxApplication.getDaoSession().getConcernBeanDao();
		}
		// Pages are 20 rows, highest id first: pageIndex 2 skips 40 rows and returns rows 41 to
		// 60, or fewer at the end of the table.
		List<ConcernBean> concernBeanList = concernBeanDao.queryBuilder()
				.limit(20)
				.offset(mPageIndex * 20)
				.orderDesc(ConcernBeanDao.Properties.Id)
				.list();
		EventBus.getDefault().post(concernBeanList);
	}

	@Override
	protected void onCancel() {
	}

}
