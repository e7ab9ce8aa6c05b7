package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图文混排的一段：type 0 为文字（content 是文本），1 为图片（content 是图片地址，width/height 为原图尺寸）。
 * imageIndex is set by the adapters: the item's position among the images only. Serializable
 * because lists of these go into Intents (ClubSummaryActivity) and ActivityDetailBean.
 */
public class TextImageMixBean implements Serializable {

    @SerializedName("type")
    private int mType;
    @SerializedName("content")
    private String mContent;
    @SerializedName("width")
    private String mWidth;
    @SerializedName("height")
    private String mHeight;

    private int mImageIndex;

    public int getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public String getWidth() {
        return mWidth;
    }

    public String getHeight() {
        return mHeight;
    }

    public int getImageIndex() {
        return mImageIndex;
    }

    public void setImageIndex(int imageIndex) {
        mImageIndex = imageIndex;
    }
}
