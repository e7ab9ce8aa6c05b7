/*
 * Queues a high-priority collection list request for a club; the club id given to the constructor
 * goes to setTag, apart from the fixed queue tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetClubCollectionResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetClubCollectionListJob extends BaseRequestJob<GetCollectionListRequest, GetClubCollectionResultEvevnt> {

    public GetClubCollectionListJob(GetCollectionListRequest request, String clubId) {
        super(new Params(Priority.HIGH).addTags("get_club_collection_list_job_tag"), request);
        setTag(clubId);
    }

}
