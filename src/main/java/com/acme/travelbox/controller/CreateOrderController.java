/*
 * Builds CreateOrderRequest objects and enqueues them as background CreateOrderJob instances;
 * results are not handled here. The pay type is sent as a string code: 0 for online payment, 3 for
 * enlist and 5 for free. A null share user id is sent as an empty string. The enlist, free and
 * online helpers all funnel into the int-typed createOrder, and cancel() drops queued jobs by tag.
 */
package com.acme.travelbox.controller;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ActivitySet;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.bean.request.CreateOrderRequest;
import com.acme.travelbox.job.CreateOrderJob;
import com.path.android.jobqueue.TagConstraint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 生成订单，并支付逻辑层
 */
public class CreateOrderController {

    /**
     * These values are written into the request as strings, so PAY_TYPE_ENLIST, for example, is
     * sent as "3".
     */
    public static final int PAY_TYPE_PAY_ONLINE = 0;
    public static final int PAY_TYPE_ENLIST = 3;
    public static final int PAY_TYPE_FREE = 5;

    public CreateOrderController() {
    }

    /**
     * 拼团的下订单
     */
    public void createOrder(@NonNull String activityId, @NonNull List<ActivitySet> activitySets, String shareUID) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setActivityId(activityId);
        // The group-buy order always uses online payment and carries activity sets instead of a
        // count and linkmans.
        request.setOrderRequest(String.valueOf(PAY_TYPE_PAY_ONLINE));
        request.setActivitySets(activitySets);
        request.setShareUID(shareUID == null ? "" : shareUID);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CreateOrderJob(request));
    }

    public void createOrder(@NonNull String activityId, final int count, @PayType final int payType, @Nullable List<OrderMemberInfo> infos, String shareUID) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setCount(String.valueOf(count));
        request.setActivityId(activityId);
        request.setOrderRequest(String.valueOf(payType));
        request.setLinkmans(infos);
        request.setShareUID(shareUID == null ? "" : shareUID);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CreateOrderJob(request));
    }

    /**
     * 发送创建订单的请求
     */
    public void createOrder(@NonNull String activityId, final int count, String payType, @Nullable List<OrderMemberInfo> infos, String shareUID) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setCount(String.valueOf(count));
        request.setActivityId(activityId);
        // The string form goes through str2PatType first, so "1" is sent as "3".
        request.setOrderRequest(String.valueOf(str2PatType(payType)));
        request.setLinkmans(infos);
        request.setShareUID(shareUID == null ? "" : shareUID);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CreateOrderJob(request));
    }

    public
    @PayType
    int str2PatType(String type) {
        final int payType;
        // type must be non-null, since equals is called on it. "0" maps to 0 and "1" maps to 3;
        // any other string, such as "2" or "", falls through to 5 (free).
        if (type.equals("0"))
            payType = PAY_TYPE_PAY_ONLINE;
        else if (type.equals("1")) {
            payType = PAY_TYPE_ENLIST;
        } else
            payType = PAY_TYPE_FREE;
        return payType;
    }

    public void enlistFreeActivity(@NonNull String activityId, final int count, String shareUID) {
        // Passes no member info, so the request's linkmans list is null.
        enlistFreeActivity(activityId, count, null, shareUID);
    }

    public void enlistFreeActivity(@NonNull String activityId, final int count, @Nullable List<OrderMemberInfo> infos, String shareUID) {
        createOrder(activityId, count, PAY_TYPE_FREE, infos, shareUID);
    }

    public void createEnlistActivityOrder(@NonNull String activityId, final int count, String shareUID) {
        createEnlistActivityOrder(activityId, count, null, shareUID);
    }

    public void createEnlistActivityOrder(@NonNull String activityId, final int count, @Nullable List<OrderMemberInfo> infos, String shareUID) {
        createOrder(activityId, count, PAY_TYPE_ENLIST, infos, shareUID);
    }

    public void createOnlinePayOrder(@NonNull String activityId, final int count, String shareUID) {
        createOnlinePayOrder(activityId, count, null, shareUID);
    }

    public void createOnlinePayOrder(@NonNull String activityId, final int count, @Nullable List<OrderMemberInfo> infos, String shareUID) {
        createOrder(activityId, count, PAY_TYPE_PAY_ONLINE, infos, shareUID);
    }


    /**
     * Source retention means this only guides lint checks on int arguments; nothing is enforced at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PAY_TYPE_FREE, PAY_TYPE_ENLIST, PAY_TYPE_PAY_ONLINE})
    public @interface PayType {
    }

    public void cancel() {
        // Cancels, in the background, jobs carrying the "create_order_job_tag" tag; with
        // TagConstraint.ANY a job matches if it has that one tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "create_order_job_tag");
    }
}
