/*
 * High-priority price request job that needs network and answers false to the base class's
 * local-data hook.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetPriceRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetPriceResultEvent;
import com.path.android.jobqueue.Params;

import java.util.Random;

public class GetPriceJob extends BaseRequestJob<GetPriceRequest, GetPriceResultEvent> {
    public GetPriceJob(GetPriceRequest getPriceRequest) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("get_price_job_tag"), getPriceRequest);
    }

    /**
     * Picks one of two file names at random on each call, so two calls on the same job can return
     * different names.
     */
    @Override
    protected String getLocalFilePath() {
        if (new Random().nextBoolean())
            return "price_json.dat";
        else
            return "status_1_json.dat";
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
