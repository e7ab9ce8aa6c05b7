/*
 * Queues a high-priority edit request through the shared request job base, with a fixed tag for
 * finding or cancelling it in the job queue.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.EditMyFindRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.EditMyFindResultEvevnt;
import com.path.android.jobqueue.Params;

public class EditMyFindJob extends BaseRequestJob<EditMyFindRequest, EditMyFindResultEvevnt> {

    public EditMyFindJob(EditMyFindRequest request) {
        super(new Params(Priority.HIGH).addTags("edit_my_find_job_tag"), request);

    }

}
