/*
 * Order request with the fixed name "placeorder" that gathers the activity ID, head count, notes,
 * pay party type, traveller list and chosen activity types. setActivitySets turns the ActivitySet
 * choices into small SetCountJson records. Those records sit in a list that exists from
 * construction on, so actitypes is never null. Apart from that list and the share user ID, the
 * fields start as null.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.ActivitySet;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderRequest extends BaseProtocol {

    @SerializedName("actiid")
    private String mActivityId;

    @SerializedName("count")
    private String mCount;

    @SerializedName("orderrequest")
    private String mOrderRequest;

    @SerializedName("paypartytype")
    private String mPayPartyType;

    @SerializedName("linkmans")
    private List<OrderMemberInfo> mLinkmans;

    /**
     * Created empty up front; setActivitySets only grows or clears it and never replaces it.
     */
    @SerializedName("actitypes")
    private ArrayList<SetCountJson> mActivitySets = new ArrayList<>();

    /**
     * Defaults to the empty string, so objuserid is present even when no sharer is set.
     */
    @SerializedName("objuserid")
    private String mShareUID = "";

    public CreateOrderRequest() {
        super("placeorder");
    }

    /**
     * 获取订单请求.
     *
     * @return 订单请求
     */
    public String getOrderRequest() {
        return mOrderRequest;
    }

    /**
     * 设置订单请求.
     *
     * @param orderRequest 订单请求
     */
    public void setOrderRequest(String orderRequest) {
        mOrderRequest = orderRequest;
    }

    /**
     * 获取活动ID.
     *
     * @return 活动ID
     */
    public String getActivityId() {
        return mActivityId;
    }

    /**
     * 设置活动ID.
     *
     * @param activityId 活动ID
     */
    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    /**
     * 获取购买人数.
     *
     * @return 购买人数
     */
    public String getCount() {
        return mCount;
    }

    /**
     * 设置购买人数.
     *
     * @param count 购买人数
     */
    public void setCount(String count) {
        mCount = count;
    }

    /**
     * 获取支付方数.
     *
     * @return 支付方数
     */
    public String getPayPartyType() {
        return mPayPartyType;
    }

    /**
     * 设置支付方数.
     *
     * @param payPartyType 支付方数
     */
    public void setPayPartyType(String payPartyType) {
        mPayPartyType = payPartyType;
    }

    /**
     * 获取出行人名单.
     *
     * @return 出行人名单
     */
    public List<OrderMemberInfo> getLinkmans() {
        return mLinkmans;
    }

    /**
     * 设置出行人名单.
     *
     * @param linkmans 出行人名单
     */
    public void setLinkmans(List<OrderMemberInfo> linkmans) {
        mLinkmans = linkmans;
    }

    /**
     * 设置活动种类列表.
     *
     * @param activitySets 活动种类列表
     */
    public void setActivitySets(final List<ActivitySet> activitySets) {
        // Entries are appended to whatever the list already holds, so a second call with a
        // non-empty list keeps the first call's entries. A null or empty argument clears the list
        // instead.
        if (activitySets != null && !activitySets.isEmpty()) {
            for (int i = 0; i < activitySets.size(); i++) {
                ActivitySet set = activitySets.get(i);
                // Only types with a positive selection are sent. Example: A selected 2 and B
                // selected 0 yield one record with A's id, count "2" and A's name.
                if (set.getSelectCount() > 0) {
                    SetCountJson ob = new SetCountJson();
                    ob.mId = set.getId();
                    ob.mCount = String.valueOf(set.getSelectCount());
                    ob.mName = set.getName();
                    mActivitySets.add(ob);
                }
            }
        } else {
            mActivitySets.clear();
        }
    }

    /**
     * 获取分享人的用户ID.
     *
     * @return 分享人的用户ID
     */
    public String getShareUID() {
        return mShareUID;
    }

    /**
     * 设置分享人的用户ID.
     *
     * @param uid 分享人的用户ID
     */
    public void setShareUID(String uid) {
        mShareUID = uid;
    }

    /**
     * 购买的Activity说明.
     */
    static class SetCountJson {
        /**
         * tcid, count and tcname describe one chosen activity type; count is the selection as a
         * decimal string.
         */
        @SerializedName("tcid")
        String mId;
        @SerializedName("count")
        String mCount;
        @SerializedName("tcname")
        String mName;
    }
}
