/*
 * Runs a GetIoUrlRequest as a high-priority queued job tagged "get_io_url_job_tag", with
 * GetIoUrlResultEvevnt as its result type; request handling comes from BaseRequestJob.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetIoUrlJob extends BaseRequestJob<GetIoUrlRequest,GetIoUrlResultEvevnt> {


    public GetIoUrlJob(GetIoUrlRequest request) {
        super(new Params(Priority.HIGH).addTags("get_io_url_job_tag"), request);
    }
}
