/*
 * Queues a GetThemeListJob built from a fresh GetThemeListRequest in the background, and cancels
 * jobs tagged "get_theme_list_job_tag"; no result is handled here.
 */
package com.acme.travelbox.controller.find;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetThemeListRequest;
import com.acme.travelbox.job.GetThemeListJob;
import com.path.android.jobqueue.TagConstraint;

public class GetThemePlateController {

    public void startJob() {
        GetThemeListRequest getThemeListRequest = new GetThemeListRequest();
        GetThemeListJob getThemeListJob = new GetThemeListJob(getThemeListRequest);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getThemeListJob);
    }

    public void cancelJob() {
        // Cancels without blocking every queued or running job that has this tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_theme_list_job_tag");
    }

}
