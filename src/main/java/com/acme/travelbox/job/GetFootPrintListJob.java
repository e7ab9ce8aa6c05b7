/*
 * Queues a high-priority footprint list request through the shared request job base, tagged so the
 * job queue can find or cancel it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFootPrintRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFootPrintResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetFootPrintListJob extends BaseRequestJob<GetFootPrintRequest, GetFootPrintResultEvevnt> {

    public GetFootPrintListJob(GetFootPrintRequest request) {
        super(new Params(Priority.HIGH).addTags("get_foot_print_list_job_tag"), request);

    }

}
