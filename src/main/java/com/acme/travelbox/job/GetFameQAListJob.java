/*
 * Queues a high-priority request for the fame QA list through the shared request job base, with a
 * fixed queue tag, and overrides useLocalData to return false.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFameQAListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFameQAListResultEvent;
import com.path.android.jobqueue.Params;

public class GetFameQAListJob extends BaseRequestJob<GetFameQAListRequest, GetFameQAListResultEvent>{

    public GetFameQAListJob(GetFameQAListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_fame_qa_list_job_tag"), request);
    }

	@Override
	protected boolean useLocalData() {
		return false;
	}

}
