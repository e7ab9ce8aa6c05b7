/*
 * Queues a high-priority request to delete a comment, tagged for the job queue; the caller's list
 * position is also handed to the base class through setTag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.DeleteCommentFameRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.DeleteCommentFameResultEvent;
import com.path.android.jobqueue.Params;

public class DeleteCommentFameJob extends BaseRequestJob<DeleteCommentFameRequest, DeleteCommentFameResultEvent> {

    public DeleteCommentFameJob(DeleteCommentFameRequest request,int position) {
        super(new Params(Priority.HIGH).addTags("delete_comment_fame_job_tag"), request);
        setTag(position);
    }

}
