/*
 * Queues the nickname check at high priority and only with network available; BaseRequestJob
 * carries the request and the result event type.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.request.CheckNickNameRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.job.BaseRequestJob;
import com.path.android.jobqueue.Params;

/**
 * 检查昵称是否已被使用，action "nicknameused"; posts CheckNickNameResultEvent.
 */
public class CheckNickNameJob extends BaseRequestJob<CheckNickNameRequest, CheckNickNameResultEvent> {

    public CheckNickNameJob(CheckNickNameRequest request) {
        // The tag lets callers cancel queued nickname checks as a group.
        super(new Params(Priority.HIGH).requireNetwork().addTags("check_nick_name_job_tag"), request);
    }
}
