/*
 * Join club request job at high priority, plus a static helper that cancels jobs carrying its tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.JoinClubRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.JoinClubResultEvent;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.TagConstraint;

public class JoinClubJob extends BaseRequestJob<JoinClubRequest, JoinClubResultEvent> {
    /**
     * Cancels in the background with no callback; TagConstraint.ANY matches any job tagged
     * join_club_job_tag, so this string must stay in step with the constructor's tag.
     */
    public static void cancelAll() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "join_club_job_tag");
    }

    public JoinClubJob(JoinClubRequest joinClubRequest) {
        super(new Params(Priority.HIGH).addTags("join_club_job_tag"), joinClubRequest);
    }
}
