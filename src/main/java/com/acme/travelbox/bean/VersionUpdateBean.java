/*
 * Gson target for a version-check response that extends BaseInfo with four keys: "lastversion",
 * "forceupdate", "url" and "intro".
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class VersionUpdateBean extends BaseInfo {
    @SerializedName("lastversion") private String mLastVersion = null;
    /**
     * Starts at -1 rather than 0, so a value that was never set is not mistaken for a received 0.
     * Gson reads "forceupdate" as a number, and a non-numeric value makes parsing fail.
     */
    @SerializedName("forceupdate") private int mForceUpdate = -1;
    @SerializedName("url") private String mUrl = null;
    /**
     * The "intro" key fills mInfo, which is read through getInfo.
     */
    @SerializedName("intro") private String mInfo = null;

    public void setLastVersion(String lastVersion) {
        mLastVersion = lastVersion;
    }

    public String getLastVersion() {
        return mLastVersion;
    }

    public void setForceUpdate(int forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    public int getForceUpdate() {
        return mForceUpdate;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public String getInfo() {
        return mInfo;
    }

}
