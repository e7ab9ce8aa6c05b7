/*
 * Requests an activity's details and stamps the requested activity id onto the parsed result. The
 * id is read from the request at construction, and local data is turned off even though a local
 * file name is given.
 */
package com.acme.travelbox.job;

import android.support.annotation.Nullable;

import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.GetActivityDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.path.android.jobqueue.Params;

public class GetActivityDetailJob extends BaseRequestJob<GetActivityDetailRequest, GetActivityDetailResultEvent>{

    String activityId;
    public GetActivityDetailJob(GetActivityDetailRequest request) {
        super(new Params(Priority.HIGH).addTags("get_activity_detail_job_tag"), request);
        activityId = request.getActivityId();
    }

    /**
     * Results that are null or not an ActivityDetailBean are skipped; otherwise setActibaseinfoid
     * writes the id captured in the constructor.
     */
    @Override
    protected void onRequestExecute(@Nullable BaseInfo dao) {
		if(dao == null || !(dao instanceof ActivityDetailBean)) return;
		ActivityDetailBean activityDetailBean = (ActivityDetailBean)dao;
		activityDetailBean.setActibaseinfoid(activityId);

    }

	@Override
	protected String getLocalFilePath() {
		return "activity_detail_json.dat";
	}

	@Override
	protected boolean useLocalData() {
		return false;
	}
}
