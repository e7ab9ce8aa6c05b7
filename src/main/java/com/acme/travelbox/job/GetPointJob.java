/*
 * Wraps a point request in a high-priority queue job that waits for network connectivity; the base
 * class runs it, typed to GetPointResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetPointRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetPointResultEvent;
import com.path.android.jobqueue.Params;

public class GetPointJob extends BaseRequestJob<GetPointRequest,GetPointResultEvent> {
    public GetPointJob(GetPointRequest getPointRequest) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_point_job_tag"), getPointRequest);
    }

    /**
     * Supplies a fixed local file name to the base class, paired with useLocalData answering false
     * below.
     */
    @Override
    protected String getLocalFilePath() {
        return "point_json.dat";
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
