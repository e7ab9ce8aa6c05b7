/*
 * Wraps a live-status update request in a high-priority BaseRequestJob with a fixed queue tag,
 * typed to UpdateLiveStatusResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.UpdateLiveStatusRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.UpdateLiveStatusResultEvevnt;
import com.path.android.jobqueue.Params;

public class UpdateLiveStatusJob extends BaseRequestJob<UpdateLiveStatusRequest, UpdateLiveStatusResultEvevnt> {

	public UpdateLiveStatusJob(UpdateLiveStatusRequest mRequestEntry) {
		super(new Params(Priority.HIGH).addTags("update_live_status_job_tag"),
				mRequestEntry);
	}

}
