/*
 * Queues a high-priority collection list request for an activity; the activity id given to the
 * constructor is passed to setTag, separate from the queue tag added to Params.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetActivityCollectionResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetActivityCollectionListJob extends BaseRequestJob<GetCollectionListRequest, GetActivityCollectionResultEvevnt> {

    public GetActivityCollectionListJob(GetCollectionListRequest request, String activityId) {
        super(new Params(Priority.HIGH).addTags("get_activity_collection_list_job_tag"), request);
        setTag(activityId);
    }

}
