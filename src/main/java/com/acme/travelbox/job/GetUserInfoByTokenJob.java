/*
 * User info request job; the request is marked non-null, and the queue runs the job at high
 * priority only while network is available.
 */
package com.acme.travelbox.job;

import android.support.annotation.NonNull;

import com.acme.travelbox.bean.request.GetUserInfoRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.UserInfoEvent;
import com.path.android.jobqueue.Params;

public class GetUserInfoByTokenJob extends BaseRequestJob<GetUserInfoRequest, UserInfoEvent> {
    public GetUserInfoByTokenJob(@NonNull GetUserInfoRequest getUserInfo) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_user_info_by_token_tag"), getUserInfo);
    }
}
