/*
 * Queues a high-priority job, tagged add_travels_like_job_tag, that sends an AddTravelsLikeRequest
 * through BaseRequestJob and reports the outcome as an AddTravelsLikeResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.path.android.jobqueue.Params;

public class AddTravelsLikeJob extends BaseRequestJob<AddTravelsLikeRequest, AddTravelsLikeResultEvevnt> {

    public AddTravelsLikeJob(AddTravelsLikeRequest request) {
        super(new Params(Priority.HIGH).addTags("add_travels_like_job_tag"), request);
    }
}
