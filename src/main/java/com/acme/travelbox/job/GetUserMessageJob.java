/*
 * User message request job at high priority with no network requirement; it overrides only the
 * local-data hook, answering false.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetUserMessageRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetUserMessageResultEvent;
import com.path.android.jobqueue.Params;

public class GetUserMessageJob extends BaseRequestJob<GetUserMessageRequest, GetUserMessageResultEvent> {
    public GetUserMessageJob(GetUserMessageRequest getMessageRequest) {
        super(new Params(Priority.HIGH).addTags("get_user_message_job_tag"), getMessageRequest);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
