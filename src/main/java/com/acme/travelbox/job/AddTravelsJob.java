/*
 * Queues a high-priority job, tagged add_travels_job_tag, that sends an AddTravelsRequest through
 * BaseRequestJob and reports the result as an AddTravelsResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.AddTravelsRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.AddTravelsResultEvevnt;
import com.path.android.jobqueue.Params;

public class AddTravelsJob extends BaseRequestJob<AddTravelsRequest, AddTravelsResultEvevnt> {

    public AddTravelsJob(AddTravelsRequest request) {
        super(new Params(Priority.HIGH).addTags("add_travels_job_tag"), request);
    }
}
