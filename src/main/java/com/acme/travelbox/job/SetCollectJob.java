/*
 * Queues a collect request as a high-priority, network-requiring BaseRequestJob typed to
 * SetCollectResultEvent. Its two constructors build identical queue params and differ only in
 * whether they record a type string.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.path.android.jobqueue.Params;

public class SetCollectJob extends
        BaseRequestJob<SetCollectRequest, SetCollectResultEvent> {
    /**
     * Set only by the two-argument constructor and stays null when the one-argument constructor is
     * used.
     */
    private String mType;

    public SetCollectJob(SetCollectRequest mRequestEntry, String type) {
        super(new Params(Priority.HIGH).requireNetwork().addTags(
                "set_collect_job_tag"), mRequestEntry);
        mType = type;
    }

    public SetCollectJob(SetCollectRequest mRequestEntry) {
        super(new Params(Priority.HIGH).requireNetwork().addTags(
                "set_collect_job_tag"), mRequestEntry);
    }
}
