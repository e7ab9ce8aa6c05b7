/*
 * Request bean for the "uploadfile" protocol, whose Gson-serialized names carry file id, MD5,
 * sizes, slice count and slice number, parent id and file name, all held as strings. Values are
 * set through plain setters before sending. The constructor passes the protocol name up to
 * BaseProtocol.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class UploadHeadImgRequest extends BaseProtocol {
	public UploadHeadImgRequest(){
		// The protocol name is fixed here, so every instance targets the same upload call.
		super("uploadfile");
		
	}
	@SerializedName("type0")  
    private String type0 = "3";
	@SerializedName("fileid")
	private String mFileId;
	@SerializedName("md5")  
    private String mMD5;
	@SerializedName("filesize")
	private String mFileSize;
	@SerializedName("datasize")
	private String mDataSize;
	@SerializedName("slices")  
    private String mSslices;
	@SerializedName("sliceno")  
    private String mSliceno;
	@Expose  
    protected File mFile;
	@SerializedName("type1")  
    private String type1 = "0";
	@SerializedName("parentid")  
    private String mUID;
	@SerializedName("filename")  
    private String mFileName;
	
	
	
	
	public String getFileSize() {
		return mFileSize;
	}
	public void setFileSize(String mFileSize) {
		this.mFileSize = mFileSize;
	}
	public String getDataSize() {
		return mDataSize;
	}
	public void setDataSize(String mDataSize) {
		this.mDataSize = mDataSize;
	}
	
	public String getMD5() {
		return mMD5;
	}
	public void setMD5(String mMD5) {
		this.mMD5 = mMD5;
	}
	
	public String getSslices() {
		return mSslices;
	}
	public void setSslices(String mSslices) {
		this.mSslices = mSslices;
	}
	public String getSliceno() {
		return mSliceno;
	}
	public void setSliceno(String mSliceno) {
		this.mSliceno = mSliceno;
	}
	public File getFile() {
		return mFile;
	}
	public void setFile(File mFile) {
		this.mFile = mFile;
	}

	public String getUID() {
		return mUID;
	}
	public void setUID(String mUid) {
		this.mUID = mUid;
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
