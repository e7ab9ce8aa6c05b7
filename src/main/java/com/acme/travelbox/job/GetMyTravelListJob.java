/*
 * Queues a GetTravelListRequest at high priority under "get_my_travel_list_job_tag", with
 * GetTravelListResultEvent as the result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetTravelListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTravelListResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取行程列表
 *
 */
public class GetMyTravelListJob extends BaseRequestJob<GetTravelListRequest,GetTravelListResultEvent> {


    public GetMyTravelListJob(GetTravelListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_my_travel_list_job_tag"), request);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }

    /**
     * Names the same local file as GetOrderListJob, "order_list_json.dat", while useLocalData
     * above returns false.
     */
    @Override
    protected String getLocalFilePath() {
        return "order_list_json.dat";
    }
}
