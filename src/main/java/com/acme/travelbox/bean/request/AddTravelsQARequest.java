/*
 * Builds the "addtravelnoteqa" request: the text is sent as "comment", the note id as
 * "travelnoteid" and an optional parent id as "parentid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class AddTravelsQARequest extends BaseProtocol{
    @SerializedName("parentid")
    private String mParentId;
    @SerializedName("comment")
    private String mQAContent;
    @SerializedName("travelnoteid")
    private String mTravelsId;
    private int tag;

    public AddTravelsQARequest(){
        super("addtravelnoteqa");
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getQAContent(){
        return mQAContent;
    }

    public void setQAContent(String qaContent){
        mQAContent = qaContent;
    }

    public String getTravelsId(){
        return mTravelsId;
    }

    public void setTravelsId(String travelsId){
        mTravelsId = travelsId;
    }

    public String getParentId(){
        return mParentId;
    }

    public void setParentId(String parentId){
        mParentId = parentId;
    }
}
