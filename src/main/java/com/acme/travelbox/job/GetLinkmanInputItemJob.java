/*
 * Sends a GetLinkmanInputItemRequest through the job queue at high priority under the tag
 * "get_linkman_input_item_job_tag", with GetLinkmanInputItemResultEvent as the result type; the
 * rest comes from BaseRequestJob.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetLinkmanInputItemRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetLinkmanInputItemResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 出行人资料录入提示
 *
 */
public class GetLinkmanInputItemJob extends BaseRequestJob<GetLinkmanInputItemRequest,GetLinkmanInputItemResultEvent> {
    public GetLinkmanInputItemJob(GetLinkmanInputItemRequest request) {
        super(new Params(Priority.HIGH).addTags("get_linkman_input_item_job_tag"), request);
    }
}
