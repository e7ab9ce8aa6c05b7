/*
 * Queues a high-priority club member request and can cancel all such jobs in the background.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetClubMemberRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetClubMemberResultEvent;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.TagConstraint;

public class GetClubMemberJob extends BaseRequestJob<GetClubMemberRequest, GetClubMemberResultEvent> {

	/**
	 * The simple class name, GetClubMemberJob, is used by both the constructor and cancel, so the
	 * two always match.
	 */
	public static final String TAG = GetClubMemberJob.class.getSimpleName();
    public GetClubMemberJob(GetClubMemberRequest request) {
        super(new Params(Priority.HIGH).addTags(TAG), request);
    }
	public static void cancel() {
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
	}
}
