/*
 * Assembles an "addstrategy" request whose content is a list of ActivityDetailEditItem entries.
 * toString turns that list into a JSON array string stored in the "details" field, refreshes the
 * session token, and then serializes the whole object with Gson. Any value set through setDetails
 * is therefore overwritten whenever toString runs, and each call changes the object's state.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddStrategyRequest extends BaseProtocol {

    @SerializedName("name")
    private String name;

    @SerializedName("location")
    private String location;

    @Expose
    private ActivityDetailEditItem mHeaderUrl;

    @SerializedName("details")
    private String details;

    @SerializedName("status")
    private String status;

    @SerializedName("parentid")
    private String parentid;

    private String mHeaderPicPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ActivityDetailEditItem getHeaderUrl() {
        return mHeaderUrl;
    }

    public void setHeaderUrl(ActivityDetailEditItem headerUrl) {
        mHeaderUrl = headerUrl;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getmHeaderPicPath() {
        return mHeaderPicPath;
    }

    public void setmHeaderPicPath(String mHeaderPicPath) {
        this.mHeaderPicPath = mHeaderPicPath;
    }

    @Expose
    private ArrayList<ActivityDetailEditItem> mActivityDetail;

    public ArrayList<ActivityDetailEditItem> getActivityDetail() {
        return mActivityDetail;
    }

    public void setActivityDetail(ArrayList<ActivityDetailEditItem> activityDetail) {
        mActivityDetail = activityDetail;
    }

    private boolean isModify;

    public AddStrategyRequest() {
        super("addstrategy");
    }

    /**
     * Given an image item with server URL u and a text item "hi", details becomes
     * [{"url":"u","type":1},{"text":"hi","type":0}]; a null or empty list gives "[]". A null
     * element in the list throws a NullPointerException at getType.
     */
    public String toString() {
        JsonArray jsonArray = new JsonArray();
        if (mActivityDetail != null) {
            for (int index = 0; index < mActivityDetail.size(); index++) {
                JsonObject object = new JsonObject();
                ActivityDetailEditItem item = mActivityDetail.get(index);
                if (item.getType() == ActivityDetailEditItem.TYPE_IMAGE) {
                    object.addProperty("url", item.getSeverUrl());
                    object.addProperty("type", 1);
                } else {
                    object.addProperty("text", item.getText());
                    object.addProperty("type", 0);
                }
                jsonArray.add(object);
            }
        }
        this.details = jsonArray.toString();
        // Replaces the token taken at construction with the current one, so a login that happened
        // after the request was built is still sent.
        setToken(UserInfo.getToken());
        return new Gson().toJson(this);
    }

}
