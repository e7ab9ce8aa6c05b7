/*
 * User status request job at high priority under a fixed tag, with no network requirement and no
 * overridden hooks.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetUserStatusRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.path.android.jobqueue.Params;

public class GetUserStatusJob extends BaseRequestJob<GetUserStatusRequest, GetUserStatusResultEvent> {
    public GetUserStatusJob(GetUserStatusRequest getUserStatus) {
        super(new Params(Priority.HIGH).addTags("get_user_status_job_tag"), getUserStatus);
    }

}
