/*
 * Gson-mapped record of one notification with a type code, read flag, target id and name, and an
 * expertid. TYPE_* hold the type codes "1", "2" and "3", and isUnread derives a boolean from the
 * read flag.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class MessageBean {
    /**
     * Empty marker annotation with default retention, applied to getType and setType to tag the
     * type string; it enforces no check.
     */
    public @interface type {
    }

    public static final String TYPE_DAREN_REPLY = "2", TYPE_DAREN_MESSAGE = "3",
            TYPE_CLUB_REPLY = "1";
    @SerializedName("date")
    private String mDate;
    @SerializedName("id")
    private String mID;
    @SerializedName("objname")
    private String mName;
    @SerializedName("read") private String mRead;
    @SerializedName("objid")
    private String mExtraId;
    @SerializedName("type")
    private String mType;
    @SerializedName("expertid")
    private String DarenId;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * True only when read is exactly "0"; null, "1" or any other value count as read.
     */
    public boolean isUnread() {
        return "0".equals(mRead);
    }

    public String getExtraId() {
        return mExtraId;
    }

    public void setExtraId(String extraId) {
        mExtraId = extraId;
    }


  @type  public String getType() {
        return mType;
    }

    public void setType(@type String type) {
        mType = type;
    }

    public String getDarenId() {
        return DarenId;
    }

    public void setDarenId(String darenId) {
        DarenId = darenId;
    }
}
