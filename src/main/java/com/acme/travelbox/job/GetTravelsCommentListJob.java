/*
 * Travels comment list request job: high priority, a fixed queue tag, no network requirement and
 * no overridden hooks, so the base class does all request work.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetTravelsCommentListJob extends BaseRequestJob<GetTravelsCommentListRequest, GetTravelsCommentListResultEvevnt> {
    public GetTravelsCommentListJob(GetTravelsCommentListRequest getTravelsCommentListRequest) {
        super(new Params(Priority.HIGH).addTags("get_travels_comment_list_job_tag"), getTravelsCommentListRequest);
    }
}
