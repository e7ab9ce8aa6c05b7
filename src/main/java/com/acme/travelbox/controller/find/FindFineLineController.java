/*
 * Starts and cancels the "gethotactivity" paging request in the background; the result is
 * delivered as a FindFineLineEvent, and cancelJob matches jobs by the same tag string used when
 * the job is queued.
 */
package com.acme.travelbox.controller.find;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.PagingBaseProtocol;
import com.acme.travelbox.event.FindFineLineEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.path.android.jobqueue.TagConstraint;

public class FindFineLineController {

    public void startJob() {
        PagingBaseProtocol protocol = new PagingBaseProtocol("gethotactivity");
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new BaseRequestJob(protocol, new FindFineLineEvent(), "find_fineline_job_tag"));
    }

    public void cancelJob() {
        // Cancels without blocking every job carrying "find_fineline_job_tag", whether queued or
        // running.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "find_fineline_job_tag");
    }

}
