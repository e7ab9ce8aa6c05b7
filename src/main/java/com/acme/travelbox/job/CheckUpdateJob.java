/*
 * Sends a CheckUpdateRequest at high priority, requiring network and tagged; results arrive as a
 * CheckUpdateResultEvent from the type argument.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.CheckUpdateRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.CheckUpdateResultEvent;
import com.path.android.jobqueue.Params;

public class CheckUpdateJob extends BaseRequestJob<CheckUpdateRequest, CheckUpdateResultEvent> {

    public CheckUpdateJob(CheckUpdateRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("check_update_job_tag"), request);
    }
}
