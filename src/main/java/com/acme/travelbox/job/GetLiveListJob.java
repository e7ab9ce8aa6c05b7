/*
 * Queues a GetLiveListRequest at high priority under "get_live_list_job_tag", expecting a
 * GetLiveListResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetLiveListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetLiveListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetLiveListJob extends BaseRequestJob<GetLiveListRequest,GetLiveListResultEvevnt> {

    /**
     * The caller's tag goes to setTag, separately from the queue tag given in Params.
     */
    public GetLiveListJob(GetLiveListRequest request,String tag) {
        super(new Params(Priority.HIGH).addTags("get_live_list_job_tag"), request);
        setTag(tag);
    }
}
