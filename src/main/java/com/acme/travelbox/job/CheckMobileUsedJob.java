/*
 * Sends a CheckMobileUsedRequest at high priority with a tag but no network requirement; results
 * arrive as a CheckMobileUsedResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.CheckMobileUsedRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.CheckMobileUsedResultEvent;
import com.path.android.jobqueue.Params;

public class CheckMobileUsedJob extends BaseRequestJob<CheckMobileUsedRequest, CheckMobileUsedResultEvent> {

    public CheckMobileUsedJob(CheckMobileUsedRequest request) {
        super(new Params(Priority.HIGH).addTags("check_mobile_used_job_tag"), request);
    }
}
