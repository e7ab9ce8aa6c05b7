/*
 * Starts and cancels the background job that fetches the footprint list, through the application's
 * shared job manager.
 */
package com.acme.travelbox.controller.footprint;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetFootPrintRequest;
import com.acme.travelbox.job.GetFootPrintListJob;
import com.path.android.jobqueue.TagConstraint;

public class GetFootPrintListController {

    public void startJob() {
        GetFootPrintRequest request = new GetFootPrintRequest();
        GetFootPrintListJob job = new GetFootPrintListJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void cancelJob() {
        // A null callback with TagConstraint.ANY cancels every queued or running job carrying the
        // tag get_foot_print_list_job_tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_foot_print_list_job_tag");
    }
}
