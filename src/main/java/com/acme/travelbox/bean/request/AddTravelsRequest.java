/*
 * Builds an "addtravelnote" request with the same action, fields and JSON keys as
 * AddTravelNoteRequest: note text, parent id, type, location, video name and a list of
 * AddTravelsBean entries sent as "travelnotelist". The Gson call in BaseProtocol.toString writes
 * every non-null field.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.AddTravelsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddTravelsRequest extends BaseProtocol{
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

    public AddTravelsRequest(){
        super("addtravelnote");
    }

    public String getParentId(){
        return mParentId;
    }

    public void setParentId(String parentId){
        mParentId = parentId;
    }

    public String getNoteComment(){
        return noteComment;
    }

    public void setNoteComment(String notecomment){
        noteComment = notecomment;
    }

    /**
     * Returns the same field as getParentId.
     */
    public String getmParentId() {
        return mParentId;
    }

    public String getType() {
        return type;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getLocation() {
        return location;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<AddTravelsBean> getTravelsList(){
        return mTravelsList;
    }

    /**
     * Stores the passed list itself, so later changes to it show up in the serialized request.
     */
    public void setTravelsList(List<AddTravelsBean> addTravelsBeanList){
        mTravelsList = addTravelsBeanList;
    }
}
