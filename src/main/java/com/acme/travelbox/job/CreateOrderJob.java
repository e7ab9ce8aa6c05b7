/*
 * Queues an order-creation request through the shared request job base at high priority, tagged so
 * the job queue can find or cancel it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.CreateOrderRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.CreateOrderResultEvent;
import com.path.android.jobqueue.Params;

public class CreateOrderJob extends BaseRequestJob<CreateOrderRequest, CreateOrderResultEvent> {

    public CreateOrderJob(CreateOrderRequest request) {
        super(new Params(Priority.HIGH).addTags("create_order_job_tag"), request);
    }

}
