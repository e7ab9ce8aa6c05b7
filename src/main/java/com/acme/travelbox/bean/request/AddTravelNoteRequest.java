/*
 * Describes an "addtravelnote" request made of the note text, parent id, type, location, a video
 * name and a list of AddTravelsBean entries, which Gson writes as a JSON array under
 * "travelnotelist". It uses the same action and JSON keys as AddTravelsRequest, and serialization
 * happens in BaseProtocol.toString.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.AddTravelsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddTravelNoteRequest extends BaseProtocol {
    @SerializedName("videoname")
    private String videoname;
    @SerializedName("parentid")
    private String mParentId;
    @SerializedName("notecomment")
    private String noteComment;
    @SerializedName("travelnotelist")
    private List<AddTravelsBean> mTravelsList;
    @SerializedName("type")
    private String type;
    @SerializedName("location")
    private String location;

    public AddTravelNoteRequest() {
        super("addtravelnote");
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public String getNoteComment() {
        return noteComment;
    }

    public void setNoteComment(String notecomment) {
        this.noteComment = notecomment;
    }

    public List<AddTravelsBean> getTravelsList() {
        return mTravelsList;
    }

    /**
     * Keeps the caller's list itself, so entries added to it later still appear when the request
     * is serialized; a null list leaves "travelnotelist" out of the JSON.
     */
    public void setTravelsList(List<AddTravelsBean> mAddTravelsBeanList) {
        this.mTravelsList = mAddTravelsBeanList;
    }

    public String getType() {
        return type;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
