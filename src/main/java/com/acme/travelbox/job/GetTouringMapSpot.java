/*
 * Map spot request job built on the same touring car request type as GetTouringJob but tagged with
 * a separate constant and typed to a map event.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GeTouringCarRequset;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTouringMapEvent;
import com.path.android.jobqueue.Params;

/**
 * @地图撒点任务
 */
public class GetTouringMapSpot extends BaseRequestJob<GeTouringCarRequset, GetTouringMapEvent> {
    public GetTouringMapSpot(GeTouringCarRequset geTouringCarRequset) {
        super(new Params(Priority.HIGH).addTags(Constants.GET_TOURING_MAP), geTouringCarRequset);
    }
}
