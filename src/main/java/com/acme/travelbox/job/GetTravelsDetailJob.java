/*
 * Travels detail request job with a fixed tag at high priority; the queue may run it without a
 * network connection since requireNetwork is not set.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetTravelsDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTravelsDetailResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetTravelsDetailJob extends BaseRequestJob<GetTravelsDetailRequest, GetTravelsDetailResultEvevnt> {

    public GetTravelsDetailJob(GetTravelsDetailRequest getTravelsDetailRequest) {
        super(new Params(Priority.HIGH).addTags("get_travels_detail_job_tag"), getTravelsDetailRequest);
    }
}
