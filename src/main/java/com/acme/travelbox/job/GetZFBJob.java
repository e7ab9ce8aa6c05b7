/*
 * GetZFBRequest job at high priority under a fixed tag; all execution comes from the base class.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetZFBRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetZFBResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetZFBJob extends BaseRequestJob<GetZFBRequest, GetZFBResultEvevnt> {
    public GetZFBJob(GetZFBRequest getZFBRequest) {
        super(new Params(Priority.HIGH).addTags("get_z_f_b_job_tag"), getZFBRequest);
    }
}
