/*
 * Queues a high-priority coupon exchange request; requireNetwork makes the job queue hold it until
 * a network connection is available, and the tag lets callers find or cancel it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.ExchangeCouponsRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.ExchangeCouponsResultEvent;
import com.path.android.jobqueue.Params;

public class ExchangeCouponsJob extends BaseRequestJob<ExchangeCouponsRequest, ExchangeCouponsResultEvent> {

    public ExchangeCouponsJob(ExchangeCouponsRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("search_coupons_job_tag"), request);
    }

}
