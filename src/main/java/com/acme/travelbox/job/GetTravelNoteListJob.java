/*
 * Travel note list request job at high priority; the caller-supplied tag is stored through setTag
 * after the base constructor has taken the request.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetTravelNoteListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetTravelNoteListResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetTravelNoteListJob extends BaseRequestJob<GetTravelNoteListRequest, GetTravelNoteListResultEvevnt> {
    public GetTravelNoteListJob(GetTravelNoteListRequest getTravelNoteListRequest, String tag) {
        super(new Params(Priority.HIGH).addTags("get_travels_note_list_job_tag"), getTravelNoteListRequest);
        setTag(tag);
    }

}
