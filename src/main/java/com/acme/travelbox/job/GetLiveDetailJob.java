/*
 * Queues a GetIoUrlRequest at high priority and expects a GetIoUrlResultEvevnt, the same types
 * GetIoUrlJob uses, but under its own tag "get_live_detail_job_tag".
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.path.android.jobqueue.Params;

/**
 * 获取直播详情job
 *
 */
public class GetLiveDetailJob extends BaseRequestJob<GetIoUrlRequest,GetIoUrlResultEvevnt> {


    public GetLiveDetailJob(GetIoUrlRequest request) {
        super(new Params(Priority.HIGH).addTags("get_live_detail_job_tag"), request);
    }
}
