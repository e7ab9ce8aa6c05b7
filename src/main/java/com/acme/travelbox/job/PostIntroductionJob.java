/*
 * Wraps an introduction-submit request in a high-priority, tagged BaseRequestJob typed to
 * SubmitIntroductionEvent. onAdded and onCancel are overridden with empty bodies, so nothing runs
 * at those points.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SubmitIntroductionRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.SubmitIntroductionEvent;
import com.path.android.jobqueue.Params;

public class PostIntroductionJob extends BaseRequestJob<SubmitIntroductionRequest, SubmitIntroductionEvent> {

	public PostIntroductionJob(SubmitIntroductionRequest mRequestEntry) {
		super(new Params(Priority.HIGH).addTags("submit_introduction_tag"),
				mRequestEntry);
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

}
