/*
 * Login request job held until network is available, run at high priority, and answering false to
 * the base class's local-data hook.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.request.LoginRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.LoginResultEvent;
import com.path.android.jobqueue.Params;

public class LoginJob extends BaseRequestJob<LoginRequest, LoginResultEvent> {
    public LoginJob(LoginRequest login) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("login_job_tag"), login);
    }

    @Override
    protected boolean useLocalData() {
        return false;
    }
}
