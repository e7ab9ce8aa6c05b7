/*
 * Holds a video upload result. Only the video URL comes from the JSON key "url"; position and
 * videoKey have no @SerializedName, so they are filled through their setters or by keys named
 * exactly like the fields.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 上传视频返回实体类
 */
public class UploadVideoResultDao extends BaseInfo {

    /**
     * URL地址
     */
    @SerializedName("url")
    private String mVideoUrl;
    /**
     * Stays 0 until setPosition is called.
     */
    private int position;
    private String videoKey;

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }
}
