/*
 * Theme list job for the list-variant request and event types; it shares its queue tag with
 * GetThemeListJob, so tag-based cancel or lookup matches both kinds.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetThemeListRequestForList;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetThemeListResultEventFor;
import com.path.android.jobqueue.Params;

public class GetThemeListJobFor extends BaseRequestJob<GetThemeListRequestForList, GetThemeListResultEventFor> {
    public GetThemeListJobFor(GetThemeListRequestForList getThemeListRequestForList) {
        super(new Params(Priority.HIGH).addTags("get_theme_list_job_tag"), getThemeListRequestForList);
    }


    @Override
    protected boolean useLocalData() {
        return false;
    }
}
