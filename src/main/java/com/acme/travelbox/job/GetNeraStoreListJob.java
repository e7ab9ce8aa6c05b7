/*
 * Queues a GetNearStoreListRequset at high priority, tagged with the constant
 * Constants.GET_STORE_LIST_JOB_TAG rather than a literal string, with GetNearStoreListResultEvevnt
 * as the result type.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetNearStoreListRequset;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetNearStoreListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetNeraStoreListJob extends BaseRequestJob<GetNearStoreListRequset,GetNearStoreListResultEvevnt> {
    public GetNeraStoreListJob(GetNearStoreListRequset request) {
        super(new Params(Priority.HIGH).addTags(Constants.GET_STORE_LIST_JOB_TAG), request);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }

    /**
     * Gives the base class the local file name "near.json", even though useLocalData returns
     * false.
     */
    @Override
    protected String getLocalFilePath() {
        return "near.json";
    }
}
