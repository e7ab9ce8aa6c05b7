/*
 * Verification code request job held by the queue until network is available, then run at high
 * priority through the base class.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetVerfCodeResultEvent;
import com.path.android.jobqueue.Params;

public class GetVerfCodeJob extends BaseRequestJob<GetVerificationCodeRequest, GetVerfCodeResultEvent> {

    public GetVerfCodeJob(GetVerificationCodeRequest getVerificationCodeRequest) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_verf_code_job_tag"), getVerificationCodeRequest);
    }
}
