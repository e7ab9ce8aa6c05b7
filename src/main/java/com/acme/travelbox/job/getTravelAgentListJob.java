/*
 * Queues the agent list request as a high-priority job tagged "get_agent_list_job"; BaseRequestJob
 * receives the request, and setTag stores the given tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetAgnetListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetAgentListResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取俱乐部（代理）列表，action "getsellerlist"。The caller's tag comes back on the event.
 */
public class getTravelAgentListJob extends BaseRequestJob<GetAgnetListRequest, GetAgentListResultEvent> {

    public getTravelAgentListJob(GetAgnetListRequest request, String tag) {
        super(new Params(Priority.HIGH).addTags("get_agent_list_job"), request);
        setTag(tag);
    }
}
