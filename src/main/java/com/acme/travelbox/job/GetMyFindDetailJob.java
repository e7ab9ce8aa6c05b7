/*
 * Runs a GetMyFindDetailRequest as a high-priority queued job tagged "get_my_find_detail_job_tag",
 * with GetMyFindDetailResultEvevnt as its result type; BaseRequestJob does the rest.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetMyFindDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetMyFindDetailResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 获取我的发现详情job
 *
 */
public class GetMyFindDetailJob extends BaseRequestJob<GetMyFindDetailRequest,GetMyFindDetailResultEvevnt> {

    public GetMyFindDetailJob(GetMyFindDetailRequest request) {
        super(new Params(Priority.HIGH).addTags("get_my_find_detail_job_tag"), request);
    }
}
