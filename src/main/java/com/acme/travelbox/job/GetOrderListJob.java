/*
 * Queues a GetOrderListRequest at high priority under "get_order_list_job_tag", with the general
 * GetJobResultEvent as its result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetOrderListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetJobResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取订单列表job
 *
 */
public class GetOrderListJob extends BaseRequestJob<GetOrderListRequest,GetJobResultEvent> {

    /**
     * The caller's tag goes to setTag, separately from the queue tag.
     */
    public GetOrderListJob(GetOrderListRequest request,String tag) {
        super(new Params(Priority.HIGH).addTags("get_order_list_job_tag"), request);
        setTag(tag);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }

    /**
     * Uses the same local file name as GetMyTravelListJob.
     */
    @Override
    protected String getLocalFilePath() {
        return "order_list_json.dat";
    }
}
