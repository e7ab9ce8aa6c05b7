/*
 * Queues a high-priority job that needs a network connection, sends a GetAgentCommentRequest
 * through BaseRequestJob and reports the result as a getAgentCommentEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetAgentCommentRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.getAgentCommentEvent;
import com.path.android.jobqueue.Params;

public class AgentCommentJob extends BaseRequestJob<GetAgentCommentRequest, getAgentCommentEvent> {

    public AgentCommentJob(GetAgentCommentRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_agent_comment_tag"), request);
    }
}
