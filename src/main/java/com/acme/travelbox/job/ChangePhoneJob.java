/*
 * Sends a ChangePhoneRequest at high priority, untagged and without a network requirement; results
 * arrive as a ChangePhoneResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.ChangePhoneRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.ChangePhoneResultEvent;
import com.path.android.jobqueue.Params;

public class ChangePhoneJob extends BaseRequestJob<ChangePhoneRequest, ChangePhoneResultEvent> {

    public ChangePhoneJob(ChangePhoneRequest request) {
        super(new Params(Priority.HIGH), request);
    }

}
