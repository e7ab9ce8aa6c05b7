/*
 * Sends a ChangeGenderRequest at high priority, untagged and without a network requirement; the
 * event comes from the ChangeGenderResultEvent type argument.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.ChangeGenderRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.ChangeGenderResultEvent;
import com.path.android.jobqueue.Params;

public class ChangeGenderJob extends BaseRequestJob<ChangeGenderRequest, ChangeGenderResultEvent> {

    public ChangeGenderJob(ChangeGenderRequest request) {
        super(new Params(Priority.HIGH), request);
    }

}
