/*
 * Queues a high-priority request for a fame header detail, passes the travels id to setTag, and
 * overrides useLocalData to return false so local data stays off.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFameHeaderDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFameHeaderDetailResultEvent;
import com.path.android.jobqueue.Params;

public class GetFameHeaderDetailJob extends BaseRequestJob<GetFameHeaderDetailRequest, GetFameHeaderDetailResultEvent>{

    public GetFameHeaderDetailJob(GetFameHeaderDetailRequest request,String travelsId) {
        super(new Params(Priority.HIGH).addTags("get_fame_header_detail_job_tag"), request);
        setTag(travelsId);
    }

	@Override
	protected boolean useLocalData() {
		return false;
	}

}
