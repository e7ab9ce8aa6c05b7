/*
 * Holds the full detail of one activity as Gson parses it: text fields such as name, price and
 * departure place, a chat group id, status codes, a partner list, and share and detail URLs. Gson
 * writes each field from its annotated key and bypasses the setters, so fields declared between
 * methods behave like the others. Fields typed int or long read 0 when their key is missing, while
 * String and list fields read null; callers that show these values must handle both cases.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.PartnerBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DarenActivityDetailDao extends BaseInfo implements Serializable{
	
	@SerializedName("actidetail")
	private String actidetail;
	
	@SerializedName("days")
	private int days;
	
	/**
	 * The departure time is kept as received text; no parsing to a date happens here.
	 */
	@SerializedName("departtime")
	private String departtime;
	
	@SerializedName("dptcityname")
	private String dptcityname;
	
	@SerializedName("hxgroupid")
	private String hxgroupid;
	
	/**
	 * The left count, price and people limit stay Strings; callers convert them before any
	 * arithmetic or comparison.
	 */
	@SerializedName("leftpplsum")
	private String leftpplsum;
	
	@SerializedName("name")
	private String name;
	
	/**
	 * Stored as a raw int code; nothing in this class interprets it.
	 */
	@SerializedName("onlinestatus")
	private int onlinestatus;
	
	@SerializedName("picurl")
	private String picurl;
	
	@SerializedName("price")
	private String price;

	@SerializedName("shareurl")
	private String shareurl;
	
	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	@SerializedName("paytype")
	private int paytype;
	
	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	@SerializedName("nickname")
	private String nickname;
	
	@SerializedName("userid")
	private String userId;
	
	/**
	 * The JSON key is spelled timeStemp; the annotation must keep that exact spelling or the value
	 * stays 0.
	 */
	@SerializedName("timeStemp")
	private long mTimeStamp;
	
	@SerializedName("isapply")
	private int isapply;
	
	@SerializedName("dptprovincename")
	private String dptprovincename;
	
	/**
	 * This field has no private modifier, so other classes in this package can read or replace the
	 * list without the accessors.
	 */
	@SerializedName("parterlist")
	List<PartnerBean> mPartnerBeanList;
	
	/**
	 * isLimit and peoplelimit are separate Strings; nothing here ties the limit to the left count
	 * or enforces it.
	 */
	@SerializedName("islimit")
	private String isLimit;
	
	@SerializedName("peoplelimit")
	private String peoplelimit;
	
	@SerializedName("expertid")
	private String expertid;
	
	/**
	 * Kept as a String, not a boolean; callers compare its text themselves.
	 */
	@SerializedName("dismisschat")
	private String dismisschat;
	
	public String getActidetail() {
		return actidetail;
	}

	public void setActidetail(String actidetail) {
		this.actidetail = actidetail;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getDeparttime() {
		return departtime;
	}

	public void setDeparttime(String departtime) {
		this.departtime = departtime;
	}

	public String getDptcityname() {
		return dptcityname;
	}

	public void setDptcityname(String dptcityname) {
		this.dptcityname = dptcityname;
	}

	public String getHxgroupid() {
		return hxgroupid;
	}

	public void setHxgroupid(String hxgroupid) {
		this.hxgroupid = hxgroupid;
	}

	public int getIsapply() {
		return isapply;
	}

	public void setIsapply(int isapply) {
		this.isapply = isapply;
	}

	public String getIsLimit() {
		return isLimit;
	}

	public void setIsLimit(String isLimit) {
		this.isLimit = isLimit;
	}

	public List<PartnerBean> getPartnerBeanList() {
		return mPartnerBeanList;
	}

	public void setPartnerBeanList(List<PartnerBean> partnerBeanList) {
		this.mPartnerBeanList = partnerBeanList;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOnlinestatus() {
		return onlinestatus;
	}

	public void setOnlinestatus(int onlinestatus) {
		this.onlinestatus = onlinestatus;
	}
	
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPicurl() {
		return picurl;
	}
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	

	public String getLeftpplsum() {
		return leftpplsum;
	}

	public void setLeftpplsum(String leftpplsum) {
		this.leftpplsum = leftpplsum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	public String getDptprovincename() {
		return dptprovincename;
	}

	public void setDptprovincename(String dptprovincename) {
		this.dptprovincename = dptprovincename;
	}

	public String getPeoplelimit() {
		return peoplelimit;
	}
	
	public void setPeoplelimit(String peoplelimit) {
		this.peoplelimit = peoplelimit;
	}

	public String getExpertid() {
		return expertid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}
	
	public String getDismisschat() {
		return dismisschat;
	}

	public void setDismisschat(String dismisschat) {
		this.dismisschat = dismisschat;
	}
	
    /**
     * Declared after the accessors and indented differently, yet parsed like the other fields,
     * from the key url.
     */
    @SerializedName("url")
	private String mDeatailUrl;
	
	public String getDeatailUrl() {
		return mDeatailUrl;
	}

	public void setDeatailUrl(String deatailUrl) {
		this.mDeatailUrl = deatailUrl;
	}


	

}
