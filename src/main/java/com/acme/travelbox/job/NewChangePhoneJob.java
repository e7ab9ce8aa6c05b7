/*
 * Wraps a change-phone request in a high-priority, tagged BaseRequestJob typed to
 * NewChangePhoneResultEvent, and leaves all request handling to the base class.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.NewChangePhoneRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.NewChangePhoneResultEvent;
import com.path.android.jobqueue.Params;

public class NewChangePhoneJob extends BaseRequestJob<NewChangePhoneRequest, NewChangePhoneResultEvent> {

	public NewChangePhoneJob(NewChangePhoneRequest mRequestEntry) {
		super(new Params(Priority.HIGH).addTags("new_change_phone_job_tag"),
				mRequestEntry);
	}

}
