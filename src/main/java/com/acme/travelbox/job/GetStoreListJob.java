/*
 * Store list request job whose queue tag comes from a shared constant, so other code can cancel or
 * look it up by that same constant.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetStoreLIstRequest;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetStoreListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetStoreListJob extends BaseRequestJob<GetStoreLIstRequest, GetStoreListResultEvevnt> {
    public GetStoreListJob(GetStoreLIstRequest getStoreLIstRequest) {
        super(new Params(Priority.HIGH).addTags(Constants.GET_STORE_LIST_JOB_TAG), getStoreLIstRequest);
    }

    /**
     * Fixed file name for the base class's local-data path, paired with useLocalData returning
     * false.
     */
    @Override
    protected String getLocalFilePath() {
        return "store.json";

    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
