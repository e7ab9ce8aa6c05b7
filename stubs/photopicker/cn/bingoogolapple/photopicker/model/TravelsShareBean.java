// Stand-in for the photo picker fork's model.TravelsShareBean (absent from the served bga-photopicker):
// what the photo preview hands to the share screen ("sharebean" extra).
package cn.bingoogolapple.photopicker.model;

import java.io.Serializable;

public class TravelsShareBean implements Serializable {

    private String mDescribe;
    private String mUserName;
    private String mShareUrl;
    private String mImgurl;

    public String getDescribe() {
        return mDescribe;
    }

    public void setDescribe(String describe) {
        this.mDescribe = describe;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public String getImgurl() {
        return mImgurl;
    }

    public void setImgurl(String imgurl) {
        this.mImgurl = imgurl;
    }
}
