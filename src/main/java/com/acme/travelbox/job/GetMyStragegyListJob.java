/*
 * Runs a GetMyStrategyListRequest as a high-priority queued job tagged
 * "get_my_strategy_list_job_tag", with GetMyStrategyListResultEvevnt as its result type; all other
 * handling is in BaseRequestJob.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetMyStrategyListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetMyStrategyListResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 获取我的攻略列表job
 *
 */
public class GetMyStragegyListJob extends BaseRequestJob<GetMyStrategyListRequest,GetMyStrategyListResultEvevnt> {

    public GetMyStragegyListJob(GetMyStrategyListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_my_strategy_list_job_tag"), request);
    }
}
