// Stand-in for the Easemob chat SDK 2.x (not served): content kept in a file (image, voice).
package com.easemob.chat;

public abstract class FileMessageBody extends MessageBody {

    public boolean downloaded;
    protected String mFileName;
    protected String mRemoteUrl;
    protected String mSecret;
    protected String mLocalUrl;

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setRemoteUrl(String remoteUrl) {
        mRemoteUrl = remoteUrl;
    }

    public void setSecret(String secret) {
        mSecret = secret;
    }
}
