/*
 * Queues a background GetUserStatusJob whose request carries a single lookup key: an app id, a
 * mobile number or a user id.
 */
package com.acme.travelbox.util;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetUserStatusRequest;
import com.acme.travelbox.job.GetUserStatusJob;

/**
 * 查询用户状态
 */
public class VerifyUtil {

    public static void getUserStatusByAppId(String appid) {
        GetUserStatusRequest req = new GetUserStatusRequest();
        req.setAppId(appid);
        // The method returns as soon as the job is added, so the caller receives no status result
        // here.
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new GetUserStatusJob(req));
    }

    public static void getUserStatusByMobile(String phoneNum) {
        GetUserStatusRequest req = new GetUserStatusRequest();
        req.setMobile(phoneNum);
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new GetUserStatusJob(req));
    }

    public static void getUserStatusByUserId(String userId) {
        GetUserStatusRequest req = new GetUserStatusRequest();
        req.setUserId(userId);
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new GetUserStatusJob(req));
    }

}
