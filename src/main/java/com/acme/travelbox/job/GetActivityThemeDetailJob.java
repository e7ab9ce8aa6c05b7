/*
 * Queues a high-priority request for theme details; it names theme_detail_json.dat as its local
 * file path, while its useLocalData override returns false.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetActivityThemeDetailRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetActivityThemeDetailResultEvent;
import com.path.android.jobqueue.Params;

public class GetActivityThemeDetailJob extends BaseRequestJob<GetActivityThemeDetailRequest, GetActivityThemeDetailResultEvent> {

    public GetActivityThemeDetailJob(GetActivityThemeDetailRequest request) {
        super(new Params(Priority.HIGH).addTags("get_theme_detail_job_tag"), request);
    }

	@Override
	protected String getLocalFilePath() {
		return  "theme_detail_json.dat";
	}

	@Override
	protected boolean useLocalData() {
		return false;
	}
}
