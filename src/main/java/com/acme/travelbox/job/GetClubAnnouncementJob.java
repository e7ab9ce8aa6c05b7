/*
 * Queues a high-priority club announcement request and offers a static way to cancel, in the
 * background, every job carrying its tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetClubAnnouncementRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetClubAnnouncementResultEvent;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.TagConstraint;

public class GetClubAnnouncementJob extends BaseRequestJob<GetClubAnnouncementRequest, GetClubAnnouncementResultEvent>{

    public GetClubAnnouncementJob(GetClubAnnouncementRequest request) {
        super(new Params(Priority.HIGH).addTags("get_club_announcement_job_tag"), request);
    }
	/**
	 * The tag literal must match the constructor's; with one tag, TagConstraint.ANY cancels any
	 * job that has it, and the null callback asks for no completion report.
	 */
	public static void cancle() {
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_club_announcement_job_tag");
	}

}
