/*
 * Travels Q&A detail request job at high priority under one fixed tag, with every hook left to the
 * base class and no network requirement.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetTravelsQADetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTravelsQADetailResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetTravelsQADetailJob extends BaseRequestJob<GetTravelsQADetailRequest, GetTravelsQADetailResultEvevnt> {
    public GetTravelsQADetailJob(GetTravelsQADetailRequest getTravelsQADetailRequest) {
        super(new Params(Priority.HIGH).addTags("get_travels_qa_detail_job_tag"), getTravelsQADetailRequest);
    }
}
