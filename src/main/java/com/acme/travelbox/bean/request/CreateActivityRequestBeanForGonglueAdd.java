/*
 * Follows the same flow as the activity bean, but with the fixed name "addstrategy". It adds name
 * and status fields and sends the flattened details under the key "details". Setters fill the
 * fields, then toString builds the detail array, copies the parent ID into actiid, refreshes the
 * token and serializes the object with Gson. The constructor flag is kept in isModify, which
 * getStatus maps to a number. Gson reads fields rather than getters, so the status key carries
 * only what setStatus stored.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateActivityRequestBeanForGonglueAdd extends BaseProtocol implements Serializable {

    @SerializedName("actiid")
    private String mActivityId;
    @SerializedName("name")
    private String name;
    /**
     * Serialized from this field as set by setStatus; while it is null the key is omitted.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("actiname")
    private String mActivityName;
    @SerializedName("departtime")
    private String mDepartTime;
    @SerializedName("days")
    private String mDays;
    @SerializedName("dptcityname")
    private String mDepartureCityName;
    @SerializedName("dptprovincename")
    private String mDepartureProvinceName;
    @Expose
    private ActivityDetailEditItem mHeaderUrl;
    private String mHeaderPicPath;
    @SerializedName("parentid")
    private String mParentId;
    /**
     * Empty by default, so peoplelimit is written even when unset.
     */
    @SerializedName("peoplelimit")
    private String mPeopleLimit = "";
    @SerializedName("price")
    private String mPrice;
    @Expose
    private ArrayList<ActivityDetailEditItem> mActivityDetail;
    /**
     * Filled by toString with the JSON text of the detail items and sent as a string.
     */
    @SerializedName("details")
    private String actidetail;
    /**
     * Set by the constructor and setModify; as a non-transient field it is also written by Gson
     * under the key isModify.
     */
    private boolean isModify;

    public CreateActivityRequestBeanForGonglueAdd(boolean isupdate){
        // The flag only sets isModify; the name stays "addstrategy" either way.
        super("addstrategy");
        this.isModify = isupdate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Derives the value from isModify instead of the status field: 2 when modifying, 1 otherwise.
     */
    public int getStatus() {
        if(isModify){
            return 2;
        }
        return 1;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }
    /**
     * 获取活动名称.
     *
     * @return 活动名称
     */
    public String getActivityName() {
        return mActivityName;
    }

    /**
     * 设置活动名称.
     *
     * @param activityName 活动名称
     */
    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }


    /**
     * 获取天数.
     *
     * @return 天数
     */
    public String getDays() {
        return mDays;
    }

    /**
     * 设置天数.
     *
     * @param days 天数
     */
    public void setDays(String days) {
        mDays = days;
    }

    /**
     * 获取出发时间.
     *
     * @return 出发时间
     */
    public String getDepartTime() {
        return mDepartTime;
    }

    /**
     * 设置出发时间.
     *
     * @param departTime 出发时间
     */
    public void setDepartTime(String departTime) {
        mDepartTime = departTime;
    }

    /**
     * 获取出发城市名称.
     *
     * @return 出发城市名称
     */
    public String getDepartureCityName() {
        return mDepartureCityName;
    }

    /**
     * 设置出发城市名称.
     *
     * @param departureCityName 出发城市名称
     */
    public void setDepartureCityName(String departureCityName) {
        mDepartureCityName = departureCityName;
    }


    /**
     * 获取出发省份名称.
     *
     * @return 出发省份名称
     */
    public String getDepartureProvinceName() {
        return mDepartureProvinceName;
    }

    /**
     * 设置出发省份名称.
     *
     * @param departureProvinceName 出发省份名称
     */
    public void setDepartureProvinceName(String departureProvinceName) {
        mDepartureProvinceName = departureProvinceName;
    }


    /**
     * 上层的ID.
     *
     * @return 上层的ID
     */
    public String getParentId() {
        return mParentId;
    }

    /**
     * 上层的ID.
     *
     * @param parentId 上层的ID
     */
    public void setParentId(String parentId) {
        mParentId = parentId;
    }


    /**
     * 获取人数限制
     *
     * @return 人数限制
     */
    public String getPeopleLimit() {
        return mPeopleLimit;
    }

    /**
     * 设置人数限制.
     *
     * @param peopleLimit 人数限制
     */
    public void setPeopleLimit(String peopleLimit) {
        mPeopleLimit = peopleLimit;
    }

    /**
     * 获取价格.
     *
     * @return 价格
     */
    public String getPrice() {
        return mPrice;
    }

    /**
     * 设置价格.
     *
     * @param price 价格
     */
    public void setPrice(String price) {
        mPrice = price;
    }


    /**
     * 获取列表图的链接.
     *
     * @return 列表图的链接
     */
    public ActivityDetailEditItem getHeaderUrl() {
        return mHeaderUrl;
    }

    /**
     * 设置列表图的链接.
     *
     * @param  headerUrl 列表图的链接
     */
    public void setHeaderUrl(ActivityDetailEditItem headerUrl) {
        mHeaderUrl = headerUrl;
    }


    /**
     * 获取封面的地址.
     *
     * @return 封面的地址
     */
    public String getmHeaderPicPath() {
        return mHeaderPicPath;
    }

    /**
     * 设置封面的地址.
     *
     * @param  headerPicPath 封面的地址
     */
    public void setmHeaderPicPath(String headerPicPath) {
        mHeaderPicPath = headerPicPath;
    }

    /**
     * 获取活动详情.
     *
     * @return 活动详情
     */
    public ArrayList<ActivityDetailEditItem> getActivityDetail() {
        return mActivityDetail;
    }

    /**
     * 设置活动详情.
     *
     * @param  activityDetail 活动详情
     */
    public void setActivityDetail(ArrayList<ActivityDetailEditItem> activityDetail) {
        mActivityDetail = activityDetail;
    }

    /**
     * Produces the request body and, on each call, mutates actidetail, mActivityId and the token.
     */
    @Override
    public String toString() {
        JsonArray array = new JsonArray();
        // With no detail list, the details key carries "[]".
        if (mActivityDetail != null) {
            for (int i = 0; i < mActivityDetail.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                ActivityDetailEditItem item = mActivityDetail.get(i);
                // Example: a text item t followed by an image with URL u gives
                // [{"text":"t","type":0},{"url":"u","type":1}].
                if (item.getType() == ActivityDetailEditItem.TYPE_IMAGE) {
                    jsonObject.addProperty("url", item.getSeverUrl());
                    jsonObject.addProperty("type", 1);
                } else {
                    jsonObject.addProperty("text", item.getText());
                    jsonObject.addProperty("type", 0);
                }
                array.add(jsonObject);
            }
        }
        actidetail = array.toString();
        // actiid always ends up equal to parentid at serialization time.
        mActivityId = mParentId;
        // The token is fetched fresh on each call; Gson then writes every non-transient field that
        // is not null.
        setToken(UserInfo.getToken());
        return new Gson().toJson(this);
    }
}
