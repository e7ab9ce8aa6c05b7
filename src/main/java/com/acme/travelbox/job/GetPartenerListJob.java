/*
 * Queues a GetPartnersRequest at high priority under "get_partener_list_job_tag", with
 * GetPartnerListResultEvent as the result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetPartnersRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetPartnerListResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取支持列表
 */
public class GetPartenerListJob extends BaseRequestJob<GetPartnersRequest,GetPartnerListResultEvent> {

    public GetPartenerListJob(GetPartnersRequest request) {
        super(new Params(Priority.HIGH).addTags("get_partener_list_job_tag"), request);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }

    /**
     * Supplies "partener_list_json.dat" as the local file name, while useLocalData answers false
     * for this request.
     */
    @Override
    protected String getLocalFilePath() {
        return "partener_list_json.dat";
    }
}
