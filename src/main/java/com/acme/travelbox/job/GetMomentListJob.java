/*
 * Submits a GetMomentListRequest as a high-priority job tagged "get_moment_list_job_tag", with
 * GetMomentListResultEvevnt as its result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetMomentListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetMomentListResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 时刻列表job
 *
 */
public class GetMomentListJob extends BaseRequestJob<GetMomentListRequest,GetMomentListResultEvevnt> {

    public GetMomentListJob(GetMomentListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_moment_list_job_tag"), request);
    }
}
