/*
 * Wraps a travels-report request in a high-priority BaseRequestJob with a fixed queue tag, typed
 * to ReportTravelsResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.ReportTravelsRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.ReportTravelsResultEvevnt;
import com.path.android.jobqueue.Params;

public class ReportTravelsJob extends BaseRequestJob<ReportTravelsRequest, ReportTravelsResultEvevnt> {

	public ReportTravelsJob(ReportTravelsRequest mRequestEntry) {
		super(new Params(Priority.HIGH).addTags("report_travels_job_tag"),
				mRequestEntry);
	}

}
