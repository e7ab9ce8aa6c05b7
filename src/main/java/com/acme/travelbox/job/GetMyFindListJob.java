/*
 * Runs a GetMyFindListRequest as a high-priority queued job tagged "get_my_find_list_job_tag",
 * with GetMyFindListResultEvevnt as its result type; BaseRequestJob does the rest.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetMyFindListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetMyFindListResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 获取我的发现详情列表job
 *
 */
public class GetMyFindListJob extends BaseRequestJob<GetMyFindListRequest,GetMyFindListResultEvevnt> {

    public GetMyFindListJob(GetMyFindListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_my_find_list_job_tag"), request);
    }
}
