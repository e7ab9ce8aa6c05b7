// Stand-in for the Easemob chat SDK 2.x (not served): picture content with its thumbnail.
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {

    private String mThumbnailUrl;
    private String mThumbnailSecret;
    private boolean mSendOriginalImage;

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        mThumbnailSecret = thumbnailSecret;
    }

    public String getThumbnailSecret() {
        return mThumbnailSecret;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        mSendOriginalImage = sendOriginalImage;
    }
}
