/*
 * Sends a ClearReplyMessageListRequest at high priority with a tag but no network requirement;
 * results arrive as a ClearReplyMessageListResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.ClearReplyMessageListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.ClearReplyMessageListResultEvent;
import com.path.android.jobqueue.Params;

public class ClearReplyMessageListJob extends BaseRequestJob<ClearReplyMessageListRequest, ClearReplyMessageListResultEvent> {

    public ClearReplyMessageListJob(ClearReplyMessageListRequest request) {
        super(new Params(Priority.HIGH).addTags("clear_reply_message_list_job_tag"), request);
    }
}
