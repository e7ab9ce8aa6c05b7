/*
 * Queues a high-priority request for a user's activity list through the shared request job base,
 * tagged so the job queue can find or cancel it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetUserActivityListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetUserActivityListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GeUserActivityListJob extends BaseRequestJob<GetUserActivityListRequest, GetUserActivityListResultEvevnt> {

    public GeUserActivityListJob(GetUserActivityListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_user_activity_list_job_tag"), request);
    }

}
