/*
 * Queues a registration request as a high-priority BaseRequestJob that the job queue holds back
 * until a network connection is available.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.RegisterRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.RegisterResultEvent;
import com.path.android.jobqueue.Params;

public class RegisterJob extends BaseRequestJob<RegisterRequest, RegisterResultEvent> {

	public RegisterJob(RegisterRequest mRequestEntry) {
		super(new Params(Priority.HIGH).requireNetwork().addTags(
				"login_job_tag"), mRequestEntry);
	}
}
