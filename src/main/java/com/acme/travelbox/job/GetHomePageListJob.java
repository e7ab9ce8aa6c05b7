/*
 * Wraps a GetHomePageListRequest in a high-priority queued job whose result type is
 * GetHomePageListResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetHomePageListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetHomePageListResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 获取推荐列表job
 *
 */
public class GetHomePageListJob extends BaseRequestJob<GetHomePageListRequest, GetHomePageListResultEvevnt> {

    /**
     * The queue tag is "get_foot_print_list_job_tag", so finding or cancelling jobs by that string
     * reaches this job.
     */
    public GetHomePageListJob(GetHomePageListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_foot_print_list_job_tag"), request);
    }
}
