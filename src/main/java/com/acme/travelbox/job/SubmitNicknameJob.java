/*
 * Queues a nickname-submit request as a high-priority, network-requiring BaseRequestJob. It
 * answers false to the base class's local-data hook while still naming a local file.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SubmitNicknameRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.SubmitNicknameResultEvent;
import com.path.android.jobqueue.Params;

public class SubmitNicknameJob extends
        BaseRequestJob<SubmitNicknameRequest, SubmitNicknameResultEvent> {

    public SubmitNicknameJob(SubmitNicknameRequest mRequestEntry) {
        super(new Params(Priority.HIGH).requireNetwork().addTags(
                "submit_nickname_job_tag"), mRequestEntry);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
    
    @Override
    protected String getLocalFilePath() {
    	// File name handed to the base class whenever it asks for the local data path.
    	return "status_0_json.dat";
    }
}
