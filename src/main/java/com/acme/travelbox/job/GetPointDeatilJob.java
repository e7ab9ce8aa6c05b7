/*
 * Queues a GetPointHistoryRequest at high priority under "get_point_deatil_list_job_tag", with
 * GetPointDetailResultEvent as the result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetPointHistoryRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetPointDetailResultEvent;
import com.path.android.jobqueue.Params;

public class GetPointDeatilJob extends BaseRequestJob<GetPointHistoryRequest,GetPointDetailResultEvent> {
    public GetPointDeatilJob(GetPointHistoryRequest request) {
        super(new Params(Priority.HIGH).addTags("get_point_deatil_list_job_tag"), request);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }

    /**
     * Supplies "point_detail_json.dat" as the local file name, while useLocalData returns false.
     */
    @Override
    protected String getLocalFilePath() {
        return "point_detail_json.dat";
    }
}
