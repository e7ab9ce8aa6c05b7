/*
 * Sends a ChangePasswordRequest at high priority, requiring network and tagged; results arrive as
 * a ChangPasswordResultEvent built from the type argument.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.ChangePasswordRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.ChangPasswordResultEvent;
import com.path.android.jobqueue.Params;

public class ChangePasswrodJob extends BaseRequestJob<ChangePasswordRequest, ChangPasswordResultEvent> {

    public ChangePasswrodJob(ChangePasswordRequest request) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("change_passwrod_job_tag"), request);
    }

}
