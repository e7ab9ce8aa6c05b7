/*
 * Queues a logout request as a high-priority BaseRequestJob under a fixed queue tag, typed to
 * deliver a LogoutResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.LogoutRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.LogoutResultEvent;
import com.path.android.jobqueue.Params;

public class LogoutJob extends BaseRequestJob<LogoutRequest, LogoutResultEvent> {

	public LogoutJob(LogoutRequest mRequestEntry) {
		super(new Params(Priority.HIGH).addTags("log_out_job_tag"),
				mRequestEntry);
	}

	@Override
	protected boolean useLocalData() {
		// Answers false to the base class's local-data hook.
		return false;
	}
}
