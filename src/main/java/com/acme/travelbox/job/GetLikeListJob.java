/*
 * Submits a GetLikeListRequest as a high-priority queued job tagged "get_like_list_job_tag", with
 * GetLikeListResultEvevnt as its result type; BaseRequestJob does the rest.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetLikeListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetLikeListResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 获取赞的列表列表job
 *
 */
public class GetLikeListJob extends BaseRequestJob<GetLikeListRequest,GetLikeListResultEvevnt> {

    public GetLikeListJob(GetLikeListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_like_list_job_tag"), request);
    }
}
