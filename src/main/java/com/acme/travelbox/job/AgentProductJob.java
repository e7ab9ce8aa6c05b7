/*
 * Queues a high-priority job that needs a network connection, sends a GetSellerDetailRequest
 * through BaseRequestJob and reports it as a GetAgentDetailEvent; the queue callbacks for adding
 * and cancelling do nothing.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetSellerDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetAgentDetailEvent;
import com.path.android.jobqueue.Params;

/*
* 代理详情
* */
public class AgentProductJob extends BaseRequestJob<GetSellerDetailRequest, GetAgentDetailEvent> {

    public AgentProductJob(GetSellerDetailRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_agent_detail_tag"), request);
    }


    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }
}
