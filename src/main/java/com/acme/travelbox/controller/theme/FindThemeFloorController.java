/*
 * Queues and cancels the background job that loads theme floors, via the application's shared job
 * manager.
 */
package com.acme.travelbox.controller.theme;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetThemeFloorRequest;
import com.acme.travelbox.job.GetThemeFloorJob;
import com.path.android.jobqueue.TagConstraint;

public class FindThemeFloorController {

    public void startJob() {
        GetThemeFloorJob job = new GetThemeFloorJob(new GetThemeFloorRequest());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void cancelJob() {
        // Cancels every job tagged with GetThemeFloorJob's simple class name, under any tag
        // constraint.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, GetThemeFloorJob.class.getSimpleName());
    }
}
