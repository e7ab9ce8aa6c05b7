/*
 * Queues a GetMyClubListRequest at high priority, tagged "get_my_club_list_job_tag", with
 * GetMyClubListResultEvent as the result. requireNetwork makes the queue hold the job until a
 * network is available.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetMyClubListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetMyClubListResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取我的俱乐部列表job
 */
public class GetMyClubListJob extends BaseRequestJob<GetMyClubListRequest, GetMyClubListResultEvent> {

    public GetMyClubListJob(GetMyClubListRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_my_club_list_job_tag"), request);
    }
}
