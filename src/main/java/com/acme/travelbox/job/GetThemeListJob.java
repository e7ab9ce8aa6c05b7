/*
 * Theme list request job at high priority with no network requirement; it answers false to the
 * base class's local-data hook and otherwise inherits all behavior.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.GetThemeListRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetThemeListResultEvent;
import com.path.android.jobqueue.Params;

public class GetThemeListJob extends BaseRequestJob<GetThemeListRequest, GetThemeListResultEvent> {
    public GetThemeListJob(GetThemeListRequest getThemeListRequest) {
        super(new Params(Priority.HIGH).addTags("get_theme_list_job_tag"), getThemeListRequest);
    }


    @Override
    protected boolean useLocalData() {
        return false;
    }
}
