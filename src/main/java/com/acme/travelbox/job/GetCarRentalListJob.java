/*
 * Queues a high-priority car rental list request under the GET_CAR_RENTAL_LIST_JOB_TAG constant
 * and prints every raw response to standard output.
 */
package com.acme.travelbox.job;

import android.support.annotation.NonNull;

import com.acme.travelbox.bean.request.GetCarRentalListRequest;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetCarRentalListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetCarRentalListJob extends BaseRequestJob<GetCarRentalListRequest, GetCarRentalListResultEvevnt> {

    public GetCarRentalListJob(@NonNull GetCarRentalListRequest request) {
        super(new Params(Priority.HIGH).addTags(Constants.GET_CAR_RENTAL_LIST_JOB_TAG), request);
    }

    /**
     * The base handling runs first, so printing the response follows it rather than replacing it.
     */
    @Override
    protected void onResponse(String response) {
        super.onResponse(response);
        System.out.println("返回的车辆列表:"+response);
    }
}
