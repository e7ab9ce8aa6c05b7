// Stand-in for the photo picker fork's model.TravelsDetailBean (the served bga-photopicker has no such
// class): one picture or video of a travel note, from the server's "travelnotelist"/"detaillist" rows
// or picked on the device. Serializable because drafts and intents carry it.
package cn.bingoogolapple.photopicker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TravelsDetailBean implements Serializable {

    /**
     * Server URL for rows from the server, local file path for picked pictures.
     */
    @SerializedName("picurl")
    private String mPicurl;

    @SerializedName("comment")
    private String mComment;

    @SerializedName("videourl")
    private String mVideoUrl;

    /**
     * 1 picture, 2 video.
     */
    private int mType = 1;

    /**
     * URL the upload of a picked picture returned.
     */
    private String mServerPicurl;

    private boolean mDownloadSucc;

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        this.mPicurl = picurl;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getServerPicurl() {
        return mServerPicurl;
    }

    public void setServerPicurl(String serverPicurl) {
        this.mServerPicurl = serverPicurl;
    }

    public boolean isDownloadSucc() {
        return mDownloadSucc;
    }

    public void setDownloadSucc(boolean downloadSucc) {
        this.mDownloadSucc = downloadSucc;
    }
}
