/*
 * Carries everything the activity detail response returns, mapped field by field by Gson, extended
 * from BaseInfo and marked Serializable. Most values stay as raw Strings, and yes/no flags are
 * exposed through boolean methods that compare the stored string with "1", so null, empty or any
 * other value reads as false. Nested lists hold price packages (ActivitySet), header pictures,
 * expenses, partners and tags; getters and setters hand these lists over by reference, so a change
 * made through a returned list is seen by every holder of this bean.
 */
package com.acme.travelbox.bean;

import com.acme.travelbox.constants.Constants;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情Bean
 */

public class ActivityDetailBean extends BaseInfo implements Serializable {

    //价格类型
    @SerializedName("price_type")
    private String mPriceType;
    /**
     * The tg_maxnum and tg_minnum keys land in mMaxPrice and mMinPrice as strings and are returned
     * unchanged by getMaxPrice and getMinPrice.
     */
    @SerializedName("tg_maxnum")
    private String mMaxPrice;
    @SerializedName("tg_minnum")
    private String mMinPrice;
    //倒计时
    @SerializedName("countdown")
    private String mRemainingTime;
    //价格说明
    @SerializedName("pricestate")
    private String mPriceExplain;
    @SerializedName("orderstatus")
    private String mOrdersStatus;//该用户是否已经购买了商品
    /**
     * getPayType returns this string unchanged, whatever value the response sent.
     */
    @SerializedName("paytype")
    private String mPayType;//是否要预约付款
    @SerializedName("hxgroupid")
    private String mHXGroupId;//环信群ID
    @SerializedName("haspeoplelimit")
    private String mHasPeopleLimit;//1是有人数限制  0是无
    @SerializedName("enterchatdeadline")
    private String mDismissChat;//是否是已结束活动群，1是 0是不是
    @SerializedName("iscollect")
    private String mIsCollect;//0-未收藏 1-已收藏
    @SerializedName("isjoin")
    private String mIsJoinChat;//是否进入过群聊 1是 0否
    /**
     * Null when the response omits parterlist; getPartnerList returns this same list object.
     */
    @SerializedName("parterlist")
    private List<PartnerBean> mPartnerList;//同行人列表
    @SerializedName("actibaseinfoid")
    private String mActibaseinfoid;//活动分组ID,不是活动详情ID
    @SerializedName("days")
    private String mDays;//游玩天数
    @SerializedName("departcity")
    private String mDepartcity;//出发地点
    @SerializedName("departtime")
    private String mDeparttime;//出发日期
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("price")
    private String mPrice;//价格
    @SerializedName("sellerid")
    private String mSellerid;//分类ID
    @SerializedName("sellername")
    private String mSellername;//分类名称
    @SerializedName("sellerlogourl")
    private String mSellerpicUrl;//分类LOGO
    @SerializedName("picurl")
    private String mPicurl;//主图
    /**
     * Both people sums are strings; this bean does no arithmetic on paid versus booked counts.
     */
    @SerializedName("pplpaidsum")
    private String mPplpaidsum;//已出行人数
    @SerializedName("pplboughtsum")
    private String mPplboughtsum;//订单总人数
    @SerializedName("warmtips")
    private String mWarmtips;//温馨提示
    @SerializedName("viewsum")
    private String mViewsum;//浏览数
    @SerializedName("destination")
    private String mDestination;//目的地
    /**
     * Text and image blocks in response order, returned by reference through getBriefinfo.
     */
    @SerializedName("briefinfo")
    private List<TextImageMixBean> mBriefinfo;//单页简述
    @SerializedName("expenselist")
    private List<ExpenseDetailBean> mExpenselist;//费用
    /**
     * Remaining count kept as a String, so callers must parse it before comparing it with a
     * purchase count.
     */
    @SerializedName("leftpplsum")
    private String mRemainingCount;//余票
    @SerializedName("sellermobile")
    private String mSellerMobile;//卖家订单联系电话
    @SerializedName("shareurl")
    private String mShareUrl;//分享URL
    @SerializedName("needpersoninfo")
    private String mNeedPersonInfo;//是否需要出游人信息，1是0否
    @SerializedName("juhuoword")
    private String mJuHuoWord;//俱活文案
    @SerializedName("intresttag")
    private List<TagBean> mIntrestTagList;//兴趣标签列表
    @SerializedName("pricelist")
    private List<ActivitySet> mSetPriceList;//多份报价
    /**
     * Read only through isSet, which treats "1" as true.
     */
    @SerializedName("qi")
    private String qi;
    @SerializedName("onlinestatus")
    private String mOnlineStatus;
    @SerializedName("linkname")
    private String mTourLeaderName;
    @SerializedName("expertid")
    private String mTourLeaderID;
    @SerializedName("experturl")
    private String mTourLeaderHeaderPicUrl;
    @SerializedName("picurllist")
    private List<ActivityDetailHeaderPic> mPics;
    @SerializedName("islimit")
    private String mIsLimit;
    private String mShareUID;

    public String getOrdersStatus() {
        return mOrdersStatus;
    }

    public void setOrdersStatus(String ordersStatus) {
        mOrdersStatus = ordersStatus;
    }

    /**
     * The Constants.ActivityPayType annotation marks the return, but the getter performs no check
     * and hands back whatever string the paytype key carried.
     */
    @Constants.ActivityPayType
    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public List<TextImageMixBean> getBriefinfo() {
        return mBriefinfo;
    }

    public void setBriefinfo(List<TextImageMixBean> briefinfo) {
        mBriefinfo = briefinfo;
    }

    public String getActibaseinfoid() {
        return mActibaseinfoid;
    }

    public void setActibaseinfoid(String actibaseinfoid) {
        mActibaseinfoid = actibaseinfoid;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String days) {
        mDays = days;
    }

    public String getDepartcity() {
        return mDepartcity;
    }

    public void setDepartcity(String departcity) {
        mDepartcity = departcity;
    }

    public String getDeparttime() {
        return mDeparttime;
    }

    public void setDeparttime(String departtime) {
        mDeparttime = departtime;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getDestination() {
        return mDestination;
    }

    public void setDestination(String destination) {
        mDestination = destination;
    }

    public List<ExpenseDetailBean> getExpenselist() {
        return mExpenselist;
    }

    public void setExpenselist(List<ExpenseDetailBean> expenselist) {
        mExpenselist = expenselist;
    }

    public List<TagBean> getIntrestTagList() {
        return mIntrestTagList;
    }

    public void setIntrestTagList(List<TagBean> intrestTagList) {
        mIntrestTagList = intrestTagList;
    }

    public List<PartnerBean> getPartnerList() {
        return mPartnerList;
    }

    public void setPartnerList(List<PartnerBean> partnerList) {
        mPartnerList = partnerList;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public String getPplboughtsum() {
        return mPplboughtsum;
    }

    public void setPplboughtsum(String pplboughtsum) {
        mPplboughtsum = pplboughtsum;
    }

    public String getPplpaidsum() {
        return mPplpaidsum;
    }

    public void setPplpaidsum(String pplpaidsum) {
        mPplpaidsum = pplpaidsum;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getSellerid() {
        return mSellerid;
    }

    public void setSellerid(String sellerid) {
        mSellerid = sellerid;
    }

    public String getSellername() {
        return mSellername;
    }

    public void setSellername(String sellername) {
        mSellername = sellername;
    }

    public String getSellerpicUrl() {
        return mSellerpicUrl;
    }

    public void setSellerpicUrl(String sellerpicUrl) {
        mSellerpicUrl = sellerpicUrl;
    }

    public String getWarmtips() {
        return mWarmtips;
    }

    public void setWarmtips(String warmtips) {
        mWarmtips = warmtips;
    }

    public String getViewsum() {
        return mViewsum;
    }

    public void setViewsum(String viewsum) {
        mViewsum = viewsum;
    }

    public String getRemainingCount() {
        return mRemainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        mRemainingCount = remainingCount;
    }

    public String getSellerMobile() {
        return mSellerMobile;
    }

    public void setSellerMobile(String sellerMobile) {
        mSellerMobile = sellerMobile;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    /**
     * True only when needpersoninfo is exactly "1"; a missing key (null) reads as no traveller
     * info required.
     */
    public boolean needPersonInfo() {
        return "1".equals(mNeedPersonInfo);
    }

    public void setNeedPersonInfo(String needPersonInfo) {
        mNeedPersonInfo = needPersonInfo;
    }

    public String getJuHuoWord() {
        return mJuHuoWord;
    }

    public void setJuHuoWord(String juHuoWord) {
        mJuHuoWord = juHuoWord;
    }

    public boolean isCollect() {
        return "1".equals(mIsCollect);
    }

    /**
     * Boolean setter that writes "1" or "0", keeping the field in the same string form the
     * response uses, e.g. setCollect(true) then isCollect() gives true.
     */
    public void setCollect(boolean isCollect) {
        mIsCollect = isCollect ? "1" : "0";
    }

    /**
     * Raw setter; any string other than "1" makes isCollect return false.
     */
    public void setIsCollect(String isCollect) {
        mIsCollect = isCollect;
    }

    /**
     * Reads enterchatdeadline; "1" gives true, anything else false.
     */
    public boolean isDismissChat() {
        return "1".equals(mDismissChat);
    }

    public void setDismissChat(String dismissChat) {
        mDismissChat = dismissChat;
    }


    /**
     * Same "1" test as the other flags; null from a missing haspeoplelimit key reads as no limit.
     */
    public boolean hasPeopleLimit() {
        return "1".equals(mHasPeopleLimit);
    }

    public void setHasPeopleLimit(String hasPeopleLimit) {
        mHasPeopleLimit = hasPeopleLimit;
    }

    /**
     * Group id string passed through unchanged; no method here checks it for emptiness.
     */
    public String getHXGroupId() {
        return mHXGroupId;
    }

    public void setHXGroupId(String HXGroupId) {
        mHXGroupId = HXGroupId;
    }

    /**
     * Capitalised name as it stands; returns true only when isjoin equals "1".
     */
    public boolean IsJoinChat() {
        return "1".equals(mIsJoinChat);
    }

    public void setIsJoinChat(String isJoinChat) {
        mIsJoinChat = isJoinChat;
    }

    public List<ActivitySet> getSetPriceList() {
        return mSetPriceList;
    }

    public void setSetPriceList(List<ActivitySet> setPriceList) {
        mSetPriceList = setPriceList;
    }

    /**
     * Checks qi the same way ActivityCollectionBean.isQiNeed does.
     */
    public boolean isSet() {
        return "1".equals(qi);
    }

    /**
     * Only "1" counts as online; there is no getter for the raw status string.
     */
    public boolean isOnline() {
        return "1".equals(mOnlineStatus);
    }

    public void setOnlineStatus(String onlineStatus) {
        mOnlineStatus = onlineStatus;
    }

    public String getTourLeaderName() {
        return mTourLeaderName;
    }

    public void setTourLeaderName(String tourLeaderName) {
        mTourLeaderName = tourLeaderName;
    }

    public String getTourLeaderID() {
        return mTourLeaderID;
    }

    public void setTourLeaderID(String tourLeaderID) {
        mTourLeaderID = tourLeaderID;
    }

    public String getTourLeaderHeaderPicUrl() {
        return mTourLeaderHeaderPicUrl;
    }

    public void setTourLeaderHeaderPicUrl(String tourLeaderHeaderPicUrl) {
        mTourLeaderHeaderPicUrl = tourLeaderHeaderPicUrl;
    }

    /**
     * Header pictures from picurllist, one ActivityDetailHeaderPic per URL; null if the key is
     * absent.
     */
    public List<ActivityDetailHeaderPic> getPics() {
        return mPics;
    }

    public void setPics(List<ActivityDetailHeaderPic> pics) {
        mPics = pics;
    }

    /**
     * islimit has only this boolean view and no setter, so it changes only through parsing.
     */
    public boolean isLimit() {
        return "1".equals(mIsLimit);
    }

    public String getShareUID() {
        return mShareUID;
    }

    public void setShareUID(String shareUID) {
        mShareUID = shareUID;
    }

    /**
     * price_type is returned as the raw string, with no boolean or typed view.
     */
    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String mPriceType) {
        this.mPriceType = mPriceType;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(String mMaxPrice) {
        this.mMaxPrice = mMaxPrice;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(String mMinPrice) {
        this.mMinPrice = mMinPrice;
    }

    public String getRemainingTime() {
        return mRemainingTime;
    }

    public void setRemainingTime(String mRemainingTime) {
        this.mRemainingTime = mRemainingTime;
    }

    /**
     * Price explanation text from pricestate, returned as received.
     */
    public String getPriceExplain() {
        return mPriceExplain;
    }

    public void setPriceExplain(String mPriceExplain) {
        this.mPriceExplain = mPriceExplain;
    }

}
