/*
 * Queues a GetFriendRequest as a high-priority job tagged "get_friend_job_tag", whose result type
 * is GetFriendResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetFriendRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFriendResultEvent;
import com.path.android.jobqueue.Params;

/**
 * 获取好友job
 *
 */
public class GetFriendJob extends BaseRequestJob<GetFriendRequest,GetFriendResultEvent> {

    public GetFriendJob(GetFriendRequest request) {
        super(new Params(Priority.HIGH).addTags("get_friend_job_tag"), request);
    }

    /**
     * Answers the base class's useLocalData hook with false for this request, and supplies no
     * local file path of its own.
     */
    @Override
    protected boolean useLocalData() {
        return false;
    }
}
