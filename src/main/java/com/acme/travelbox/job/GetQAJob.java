/*
 * Queues an activity Q&A list request at high priority; unlike some sibling jobs it does not call
 * requireNetwork, so the queue may run it offline.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetActivityQARequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetQAListResultEvent;
import com.path.android.jobqueue.Params;

public class GetQAJob extends BaseRequestJob<GetActivityQARequest, GetQAListResultEvent> {
    public GetQAJob(GetActivityQARequest getActivityQARequest) {
        super(new Params(Priority.HIGH).addTags("get_qa_list_job_tag"), getActivityQARequest);
    }

    /**
     * Local file name handed to the base class; useLocalData below answers false.
     */
    @Override
    protected String getLocalFilePath() {
        return "qa_result_json.dat";
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
