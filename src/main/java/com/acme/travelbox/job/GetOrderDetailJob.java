/*
 * Queues a GetOrderDetailRequest at high priority under "get_order_detail_job_tag", with
 * GetOrderDetailResultEvent as the result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetOrderDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetOrderDetailResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取订单详情job
 *
 */
public class GetOrderDetailJob extends BaseRequestJob<GetOrderDetailRequest,GetOrderDetailResultEvent> {

    public GetOrderDetailJob(GetOrderDetailRequest request) {
        super(new Params(Priority.HIGH).addTags("get_order_detail_job_tag"), request);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }

    /**
     * Supplies "order_detail_json.dat" as the local file name, while useLocalData answers false
     * for this request.
     */
    @Override
    protected String getLocalFilePath() {
        return "order_detail_json.dat";
    }
}
