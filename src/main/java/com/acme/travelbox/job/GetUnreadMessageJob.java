/*
 * Unread message request job at high priority, runnable without network, that overrides only the
 * local-data hook and answers false to it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetUnreadMessageRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetUnreadMessageResultEvent;
import com.path.android.jobqueue.Params;

public class GetUnreadMessageJob extends BaseRequestJob<GetUnreadMessageRequest, GetUnreadMessageResultEvent> {
    public GetUnreadMessageJob(GetUnreadMessageRequest getMessageRequest) {
        super(new Params(Priority.HIGH).addTags("get_unread_message_job_tag"), getMessageRequest);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
