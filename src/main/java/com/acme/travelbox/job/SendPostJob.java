/*
 * Wraps a comment-submit request in a high-priority BaseRequestJob tagged submit_comment_tag and
 * typed to SubmitCommentEvent. onAdded and onCancel are overridden with empty bodies.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SubmitCommentRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.SubmitCommentEvent;
import com.path.android.jobqueue.Params;

public class SendPostJob extends BaseRequestJob<SubmitCommentRequest, SubmitCommentEvent> {

    public SendPostJob(SubmitCommentRequest mRequestEntry) {
        super(new Params(Priority.HIGH).addTags("submit_comment_tag"),
                mRequestEntry);
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }

}
