/*
 * Queues a high-priority job that sends a SearchActivityRequest through BaseRequestJob and reports
 * a GetAgentListResultEvent; the caller's tag goes to setTag, separate from the fixed queue tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetAgentListResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取代理列表
 */
public class AgentSearchJob extends BaseRequestJob<SearchActivityRequest, GetAgentListResultEvent> {

    public AgentSearchJob(SearchActivityRequest request, String tag) {
        super(new Params(Priority.HIGH).addTags("search_agnet_lsit_result"), request);
        setTag(tag);
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }

}
