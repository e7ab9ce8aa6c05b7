/*
 * Queues a high-priority request for fame details through the shared request job base, with a
 * fixed queue tag, and overrides useLocalData to return false.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFameDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFameDetailResultEvent;
import com.path.android.jobqueue.Params;

public class GetFameDetailJob extends BaseRequestJob<GetFameDetailRequest, GetFameDetailResultEvent>{

    public GetFameDetailJob(GetFameDetailRequest request) {
        super(new Params(Priority.HIGH).addTags("get_fame_detail_job_tag"), request);
    }

	@Override
	protected boolean useLocalData() {
		return false;
	}

}
