/*
 * Runs a GetOtherThemeRequest as a high-priority queued job tagged "get_theme_detail_job_tag",
 * with GetOtherThemeDetailResultEvent as its result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetOtherThemeRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetOtherThemeDetailResultEvent;
import com.path.android.jobqueue.Params;

public class GetOtherThemeDetailJob extends BaseRequestJob<GetOtherThemeRequest,GetOtherThemeDetailResultEvent> {
    public GetOtherThemeDetailJob(GetOtherThemeRequest request) {
        super(new Params(Priority.HIGH).addTags("get_theme_detail_job_tag"), request);
    }
}
