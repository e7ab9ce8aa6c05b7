/*
 * Queues a high-priority request to delete travels entries through the shared request job base,
 * under its own tag so the queue can find or cancel it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.DeleteTravelsRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.DeleteTravelsResultEvevnt;
import com.path.android.jobqueue.Params;

public class DeleteTravelsJob extends BaseRequestJob<DeleteTravelsRequest, DeleteTravelsResultEvevnt> {

    public DeleteTravelsJob(DeleteTravelsRequest request) {
        super(new Params(Priority.HIGH).addTags("delete_travels_job_tag"), request);

    }

}
