/*
 * Queues a high-priority job, tagged add_travel_note_job_tag, that sends an AddTravelNoteRequest
 * through BaseRequestJob and reports the outcome as an AddTravelNoteResultEvevnt.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.AddTravelNoteRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.AddTravelNoteResultEvevnt;
import com.path.android.jobqueue.Params;

public class AddTravelNoteJob extends BaseRequestJob<AddTravelNoteRequest, AddTravelNoteResultEvevnt> {

    public AddTravelNoteJob(AddTravelNoteRequest request) {
        super(new Params(Priority.HIGH).addTags("add_travel_note_job_tag"), request);
    }
}
