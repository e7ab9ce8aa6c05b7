/*
 * Queues a high-priority request for car rental orders, tagged with the GET_CAR_RENTAL_ORDER
 * constant for the job queue; the order status string given by the caller goes to setTag.
 */
package com.acme.travelbox.job;

import android.support.annotation.NonNull;

import com.acme.travelbox.bean.request.GetCarRentalOrderListRequest;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetCarRentalOrderResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetCarRentalJob extends BaseRequestJob<GetCarRentalOrderListRequest, GetCarRentalOrderResultEvevnt> {

    public GetCarRentalJob(@NonNull GetCarRentalOrderListRequest request, String status) {
        super(new Params(Priority.HIGH).addTags(Constants.GET_CAR_RENTAL_ORDER), request);
        setTag(status);
    }

}
