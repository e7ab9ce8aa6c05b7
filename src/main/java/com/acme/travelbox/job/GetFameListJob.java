/*
 * Queues a high-priority fame list request; the caller's tag string goes to setTag, separate from
 * the fixed job queue tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFameListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFameListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetFameListJob extends BaseRequestJob<GetFameListRequest, GetFameListResultEvevnt>{

    public GetFameListJob(GetFameListRequest request,String tag) {
        super(new Params(Priority.HIGH).addTags("get_fame_list_job_tag"), request);
        setTag(tag);
    }

}
