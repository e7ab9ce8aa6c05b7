/*
 * Wraps a remove-order-member request in a high-priority BaseRequestJob typed to
 * RemoveOrderMemberResultEvent. It adds no queue tag, so tag-based queue operations never match
 * it.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.RemoveOrderMemberRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.RemoveOrderMemberResultEvent;
import com.path.android.jobqueue.Params;

public class RemoveOrderMemberJob extends BaseRequestJob<RemoveOrderMemberRequest, RemoveOrderMemberResultEvent> {

	public RemoveOrderMemberJob(RemoveOrderMemberRequest mRequestEntry) {
		super(new Params(Priority.HIGH), mRequestEntry);
	}

}
