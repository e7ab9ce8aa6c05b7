/*
 * Strategy detail request job: high priority, one fixed tag, no network requirement and no
 * overrides, so execution is entirely the base class's.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetStrategyDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetStrategyDetailResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetStragegyDetailJob extends BaseRequestJob<GetStrategyDetailRequest, GetStrategyDetailResultEvevnt> {
    public GetStragegyDetailJob(GetStrategyDetailRequest getStrategyDetailRequest) {
        super(new Params(Priority.HIGH).addTags("get_strategy_detail_job_tag"), getStrategyDetailRequest);
    }
}
