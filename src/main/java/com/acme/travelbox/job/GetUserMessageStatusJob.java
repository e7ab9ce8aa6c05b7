/*
 * Message status request job with the same setup as the message jobs: high priority, its own fixed
 * tag, no network requirement, and false for the base class's local-data hook.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetUserMessageStatusRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetUserMessageStatusResultEvent;
import com.path.android.jobqueue.Params;

public class GetUserMessageStatusJob extends BaseRequestJob<GetUserMessageStatusRequest, GetUserMessageStatusResultEvent> {
    public GetUserMessageStatusJob(GetUserMessageStatusRequest getMessageRequest) {
        super(new Params(Priority.HIGH).addTags("get_user_message_status_job_tag"), getMessageRequest);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
