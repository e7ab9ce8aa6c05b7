/*
 * Queues a fame-reply request as a high-priority tagged BaseRequestJob typed to
 * SubmitFameReplyResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SubmitFameReplyRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.SubmitFameReplyResultEvent;
import com.path.android.jobqueue.Params;

public class SubmitFameReplyJob extends BaseRequestJob<SubmitFameReplyRequest, SubmitFameReplyResultEvent> {

	public SubmitFameReplyJob(SubmitFameReplyRequest mRequestEntry,
			Object tag) {
		super(new Params(Priority.HIGH).addTags("submit_fame_reply_job_tag"),
				mRequestEntry);
		// The caller's object tag goes to the base class's setTag and is kept separate from the
		// queue tag.
		setTag(tag);
	}

}
