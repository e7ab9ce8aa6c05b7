/*
 * Touring car list request job; its tag comes from a shared constant, and the same request type
 * also drives GetTouringMapSpot, which yields a different event.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GeTouringCarRequset;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTouringListEvent;
import com.path.android.jobqueue.Params;

/**
 * @自驾游列表
 */
public class GetTouringJob extends BaseRequestJob<GeTouringCarRequset, GetTouringListEvent> {
    public GetTouringJob(GeTouringCarRequset geTouringCarRequset) {
        super(new Params(Priority.HIGH).addTags(Constants.GET_TOURING_CAR_LIST), geTouringCarRequset);
    }

}
