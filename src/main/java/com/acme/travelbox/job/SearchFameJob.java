/*
 * Queues a fame search as a high-priority tagged BaseRequestJob typed to GetFameListResultEvevnt,
 * and also stores a caller-supplied tag.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.SearchFameRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetFameListResultEvevnt;
import com.path.android.jobqueue.Params;

public class SearchFameJob extends BaseRequestJob<SearchFameRequest, GetFameListResultEvevnt> {

	public SearchFameJob(SearchFameRequest mRequestEntry,String tag) {
		super(new Params(Priority.HIGH).addTags("searech_fame_job_tag"),
				mRequestEntry);
		// Stored through the base class's setTag, apart from the fixed queue tag passed to Params.
		setTag(tag);
	}

}
