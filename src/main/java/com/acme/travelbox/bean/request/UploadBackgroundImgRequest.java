package com.acme.travelbox.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * 上传文件请求
 * 
 * 函数名称：uploadfile
 * fileid 否 文件id
filename 否 文件名
filesize 否 文件大小
slices 否 分片个数
md5 否 md5
sliceno 否 当前分片序号
datasize 否 分片大小
type0 否 1:活动 2：俱乐部 3:用户
type1 否 1:活动 2：俱乐部 3:用户
parentid 否 父id
file 否 二进制文件（fileid起，file前所有参数为非必须，不填写即可）
 * 
 */
public class UploadBackgroundImgRequest extends BaseProtocol {
    
    @SerializedName("fileid")
    private String mFileId;
    @SerializedName("filename")
    private String mFileName;
    @SerializedName("filesize")
    private String mFileSize;
    /**
     * type0 and type1 both default to "3", which the doc above lists as user.
     */
    @SerializedName("type0")
    private String type0 = "3";
    @SerializedName("type1")
    private String type1 = "3";

    
    @SerializedName("datasize")
    private String mDataSize;
    @SerializedName("md5")
    private String mMD5;
    /**
     * slices is the total slice count and sliceno the current slice index, both strings.
     */
    @SerializedName("slices")
    private String mSslices;
    @SerializedName("sliceno")
    private String mSliceno;

    @Expose
    protected File mFile;

    /**
     * parentid is stored in mUID and set through setUID.
     */
    @SerializedName("parentid")
    private String mUID;

    public UploadBackgroundImgRequest() {
        // Size, md5 and slice fields have no defaults, so any left unset are null and omitted from
        // the request.
        super("uploadfile");
    }
    
    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public String getDataSize() {
        return mDataSize;
    }

    public void setDataSize(String dataSize) {
        mDataSize = dataSize;
    }

    public String getMD5() {
        return mMD5;
    }

    public void setMD5(String mD5) {
        mMD5 = mD5;
    }

    public String getSslices() {
        return mSslices;
    }

    public void setSslices(String slices) {
        mSslices = slices;
    }

    public String getSliceno() {
        return mSliceno;
    }

    public void setSliceno(String sliceno) {
        mSliceno = sliceno;
    }



    

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }
    


    public String getUID() {
        return mUID;
    }

    public void setUID(String mUID) {
        this.mUID = mUID;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }



}
