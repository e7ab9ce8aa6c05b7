/*
 * Queues a high-priority job, tagged add_share_job_tag, that sends an AddShareRequest through
 * BaseRequestJob and reports the result as an AddShareResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.AddShareRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.AddShareResultEvevnt;
import com.path.android.jobqueue.Params;

public class AddShareJob extends BaseRequestJob<AddShareRequest, AddShareResultEvevnt> {

    public AddShareJob(AddShareRequest request) {
        super(new Params(Priority.HIGH).addTags("add_share_job_tag"), request);
    }
}
