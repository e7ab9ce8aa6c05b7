/*
 * Queues a high-priority request for activity dates through the shared request job base, with a
 * fixed tag for the job queue.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetActiDateRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetActiDateEvent;
import com.path.android.jobqueue.Params;

public class GetActiDateJob extends BaseRequestJob<GetActiDateRequest, GetActiDateEvent> {

    public GetActiDateJob(GetActiDateRequest request) {
        super(new Params(Priority.HIGH).addTags("get_acti_date_job_tag"), request);
    }

}
