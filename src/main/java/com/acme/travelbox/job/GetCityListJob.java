/*
 * Queues a high-priority city list request through the shared request job base; it names city.json
 * as its local file path, but its useLocalData override returns false.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetCityListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetCityLustResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetCityListJob extends BaseRequestJob<GetCityListRequest, GetCityLustResultEvevnt>{

    public GetCityListJob(GetCityListRequest request) {
        super(new Params(Priority.HIGH).addTags("get_theme_list_job_tag"), request);
    }

	@Override
	protected String getLocalFilePath() {
		return "city.json";
	}

	@Override
	protected boolean useLocalData() {
		return false;
	}
}
