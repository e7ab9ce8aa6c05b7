/*
 * Starts and cancels a background job that requests the gethotsubject_2_1_0 paging protocol and
 * reports through a FindActivityEvent. Both methods use the same job tag, so cancelJob cancels any
 * queued job with that tag, whichever controller instance started it.
 */
package com.acme.travelbox.controller.find;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.PagingBaseProtocol;
import com.acme.travelbox.event.FindActivityEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.path.android.jobqueue.TagConstraint;

public class FindActivityController {
    public FindActivityController() {}

    public void startJob() {
        PagingBaseProtocol nFindActivityProtocol = new PagingBaseProtocol("gethotsubject_2_1_0");

        // The tag passed here is the string cancelJob matches, so the two must change together.
        BaseRequestJob<PagingBaseProtocol, FindActivityEvent> mFindActivityJob = new BaseRequestJob<PagingBaseProtocol, FindActivityEvent>(nFindActivityProtocol,
                new FindActivityEvent(), "find_activity_job_tag") {
            @Override
            protected boolean useLocalData() {
                return false;
            }

            @Override
            protected String getLocalFilePath() {
                return "find_theme_json.dat";
            }
        };

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(mFindActivityJob);
    }

    public void cancelJob() {
        // TagConstraint.ANY matches jobs carrying this tag, and no cancel callback is passed.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "find_activity_job_tag");
    }
}
