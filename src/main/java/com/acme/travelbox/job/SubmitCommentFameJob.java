/*
 * Wraps a fame-comment submit request in a high-priority, tagged BaseRequestJob typed to
 * SubmitCommentFameResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SubmitCommentFameRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.SubmitCommentFameResultEvent;
import com.path.android.jobqueue.Params;

public class SubmitCommentFameJob extends BaseRequestJob<SubmitCommentFameRequest, SubmitCommentFameResultEvent> {

	public SubmitCommentFameJob(SubmitCommentFameRequest mRequestEntry) {
		super(new Params(Priority.HIGH).addTags("submit_comment_fame_job_tag"),
				mRequestEntry);
	}


}
