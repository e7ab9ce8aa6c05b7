/*
 * Sends a CheckVerifyCodeRequest at high priority, requiring network; it names its own asset,
 * which is read only if useLocalData is overridden to return true.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.CheckVerifyCodeRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.CheckVerfCodeResultEvent;
import com.path.android.jobqueue.Params;

public class CheckVerifyCodeJob extends BaseRequestJob<CheckVerifyCodeRequest, CheckVerfCodeResultEvent> {

    public CheckVerifyCodeJob(CheckVerifyCodeRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("check_verf_code_job_tag"), request);
    }

    @Override
    protected String getLocalFilePath() {
        return "check_verfcode__json.dat";
    }
}
