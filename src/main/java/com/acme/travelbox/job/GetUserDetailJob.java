/*
 * User detail request job that the queue holds until a network connection is available, then runs
 * at high priority under a fixed tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetUserDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetUserDetailsResultEvent;
import com.path.android.jobqueue.Params;

public class GetUserDetailJob extends BaseRequestJob<GetUserDetailRequest, GetUserDetailsResultEvent> {
    public GetUserDetailJob(GetUserDetailRequest getUserDetailRequest) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_user_details_job_tag"), getUserDetailRequest);
    }
}
