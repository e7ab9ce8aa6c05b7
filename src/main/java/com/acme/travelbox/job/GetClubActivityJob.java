/*
 * Queues a high-priority club activity list request that, through requireNetwork, waits in the job
 * queue until a network connection is available.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetClubActivityListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetClubActivityResultEvent;
import com.path.android.jobqueue.Params;

public class GetClubActivityJob extends BaseRequestJob<GetClubActivityListRequest, GetClubActivityResultEvent>{

    public GetClubActivityJob(GetClubActivityListRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_club_activity_job_tag"), request);
    }

}
