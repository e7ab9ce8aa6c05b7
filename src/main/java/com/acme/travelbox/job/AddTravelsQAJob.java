/*
 * Queues a high-priority job, tagged add_travels_qa_job_tag, that sends an AddTravelsQARequest
 * through BaseRequestJob and reports the outcome as an AddTravelsQAResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.AddTravelsQARequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.AddTravelsQAResultEvevnt;
import com.path.android.jobqueue.Params;

public class AddTravelsQAJob extends BaseRequestJob<AddTravelsQARequest, AddTravelsQAResultEvevnt> {

    public AddTravelsQAJob(AddTravelsQARequest request) {
        super(new Params(Priority.HIGH).addTags("add_travels_qa_job_tag"), request);
    }
}
