/*
 * Sends a CleanMessageRequest at high priority, tagged with its class's simple name; results
 * arrive as a CleanMessageResultEvent.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.CleanMessageRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.CleanMessageResultEvent;
import com.path.android.jobqueue.Params;

public class CleanMessageJob extends BaseRequestJob<CleanMessageRequest, CleanMessageResultEvent> {

    public CleanMessageJob(CleanMessageRequest request) {
        super(new Params(Priority.HIGH).addTags(CleanMessageJob.class.getSimpleName()), request);
    }

}
