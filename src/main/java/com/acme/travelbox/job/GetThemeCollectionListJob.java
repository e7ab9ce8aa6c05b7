/*
 * Theme collection list request job; every instance shares one queue tag, while the per-instance
 * caller tag is passed to setTag after construction.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetThemeCollectionResultEvevnt;
import com.path.android.jobqueue.Params;

public class GetThemeCollectionListJob extends BaseRequestJob<GetCollectionListRequest, GetThemeCollectionResultEvevnt> {
    public GetThemeCollectionListJob(GetCollectionListRequest getCollectionListRequest, String tag) {
        super(new Params(Priority.HIGH).addTags("get_theme_collection_list_job_tag"), getCollectionListRequest);
        setTag(tag);
    }
}
