/*
 * Queues a GetHomePageListJob in the background, and cancels jobs tagged
 * "get_home_page_list_job_tag" on request; any result is handled outside this controller.
 */
package com.acme.travelbox.controller.find;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetHomePageListRequest;
import com.acme.travelbox.job.GetHomePageListJob;
import com.path.android.jobqueue.TagConstraint;

public class GetHomePageListController {

    public void startJob() {
        GetHomePageListRequest protocol = new GetHomePageListRequest();
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new GetHomePageListJob(protocol)
        );
    }

    public void cancelJob() {
        // Cancels without blocking every queued or running job that has this tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_home_page_list_job_tag");
    }

}
