/*
 * Queues a high-priority request for the followed fame list through the shared request job base,
 * under a fixed tag so the queue can find or cancel it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFollowFameListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFollowFameListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetFollowFameListJob extends BaseRequestJob<GetFollowFameListRequest, GetFollowFameListResultEvevnt> {

    public GetFollowFameListJob(GetFollowFameListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_follow_fame_list_job_tag"), request);

    }

}
