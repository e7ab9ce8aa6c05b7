/*
 * Travels list request job; besides the fixed queue tag it takes a caller tag and hands it to
 * setTag once the base class is built.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetTravelsListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTravelsListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetTravelsListJob extends BaseRequestJob<GetTravelsListRequest, GetTravelsListResultEvevnt> {

    public GetTravelsListJob(GetTravelsListRequest getTravelsListRequest, String tag) {
        super(new Params(Priority.HIGH).addTags("get_travels_list_job_tag"), getTravelsListRequest);
        setTag(tag);
    }

}
