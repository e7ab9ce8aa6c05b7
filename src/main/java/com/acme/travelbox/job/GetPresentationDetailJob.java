/*
 * Wraps a presentation detail request in a high-priority job that only runs with network
 * available; it overrides nothing, so all request handling and local-data choices come from the
 * base class.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetPresentationDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetPresentationDetailsResultEvent;
import com.path.android.jobqueue.Params;

public class GetPresentationDetailJob
        extends BaseRequestJob<GetPresentationDetailRequest, GetPresentationDetailsResultEvent> {
    public GetPresentationDetailJob(GetPresentationDetailRequest getPresentationDetailRequest) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_presentation_details_job_tag"), getPresentationDetailRequest);
    }
}
