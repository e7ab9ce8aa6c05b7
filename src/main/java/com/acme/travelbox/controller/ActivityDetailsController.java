/*
 * Queues background jobs that fetch an activity's detail through the application's job manager,
 * and cancels such jobs by tag.
 */
package com.acme.travelbox.controller;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetActivityDetailRequest;
import com.acme.travelbox.job.GetActivityDetailJob;
import com.path.android.jobqueue.TagConstraint;

/**
 * 贴子详情数据调度器
 */
public class ActivityDetailsController {

    /**
     * 获取活动详情
     */
    public void getActivityDetails(String activityId, int jumpTag) {
        // Requests page 0 with a page count of -1, and sends the jump tag as its decimal string in
        // the position field.
        GetActivityDetailRequest request = new GetActivityDetailRequest();
        request.setActivityId(activityId);
        request.setPageIndex(0);
        request.setPageCount(-1);
        request.setPosition(String.valueOf(jumpTag));
        GetActivityDetailJob job = new GetActivityDetailJob(request);
        // The activity id doubles as the job tag.
        job.setTag(activityId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

	public void getActivityDetails(String activityId, int jumpTag,Object tag) {
		GetActivityDetailRequest request = new GetActivityDetailRequest();
		request.setActivityId(activityId);
		request.setPageIndex(0);
		request.setPageCount(-1);
		request.setPosition(String.valueOf(jumpTag));
		GetActivityDetailJob job = new GetActivityDetailJob(request);
		// A null tag falls back to the activity id, the same tag the two-argument overload uses.
		if (tag != null) {
			job.setTag(tag);
		}else{
			job.setTag(activityId);
		}
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	/**
     * 取消活动详情获取
     */
    public void cancel() {
		// Matches jobs tagged with this fixed string under TagConstraint.ANY and passes no
		// callback, so the caller is not told which jobs were cancelled.
		TravelboxApplication.getAppInstance().getJobManager()
				.cancelJobsInBackground(null, TagConstraint.ANY ,"get_activity_detail_job_tag");
    }
}
