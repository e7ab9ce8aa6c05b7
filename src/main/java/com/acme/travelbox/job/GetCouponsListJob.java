/*
 * Queues a high-priority coupon list request; the coupon status string given by the caller goes to
 * setTag, separate from the fixed job queue tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetCouponsListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetCouponsListResultEvent;
import com.path.android.jobqueue.Params;

public class GetCouponsListJob extends BaseRequestJob<GetCouponsListRequest, GetCouponsListResultEvent> {

    public GetCouponsListJob(GetCouponsListRequest request, String couponStatus) {
        super(new Params(Priority.HIGH).addTags("get_coupons_job_tag"), request);
        setTag(couponStatus);
    }

}
