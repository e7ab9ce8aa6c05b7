/*
 * Strategy list request job queued at high priority without a network requirement.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetStrategyListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetStrategyListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetStragegyListJob extends BaseRequestJob<GetStrategyListRequest, GetStrategyListResultEvevnt> {
    public GetStragegyListJob(GetStrategyListRequest strategyListRequest, String tag) {
        super(new Params(Priority.HIGH).addTags("get_strategy_list_job_tag"), strategyListRequest);
        // The caller's tag goes to the base class's setTag, separate from the fixed queue tag
        // added to Params.
        setTag(tag);
    }
}
