/*
 * Holds one line-product card parsed by Gson, with prices, days and counts all kept as server
 * Strings. A few getters normalise values on the way out: the seller logo never comes back null,
 * the two count getters turn text into ints with empty treated as zero, and isQiNeed reads the qi
 * flag as a boolean. The remaining accessors pass the stored values through unchanged.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FindFineLineBean {

    @SerializedName("id")
    private String mId;

    @SerializedName("promonum")
    private String mPromonum;

    @SerializedName("discountprice")
    private String mDiscountPrice;

    //标签列表
    @SerializedName("labelList")
    private String mLabelList;

    @SerializedName("hxgroupid")
    private String mHxgroupId;

    @SerializedName("name")
    private String mName;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("picurl")
    private String mPicurl;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("price_type")
    private String mPriceType;

    /**
     * The raw value is read only through isQiNeed, which treats exactly "1" as true; no getter
     * exposes the text itself.
     */
    @SerializedName("qi")
    private String qi;

    @SerializedName("days")
    private String mDays;

    @SerializedName("sellercity")
    private String mSellercity;

    @SerializedName("departcity")
    private String mDepartcity;

    /**
     * Count kept as text; getCommentsum converts it to an int.
     */
    @SerializedName("commentsum")
    private String mCommentsum;

    /**
     * Count kept as text; getActivitiesSum converts it to an int.
     */
    @SerializedName("activitiessum")
    private String mActivitiessum;

    @SerializedName("sellerlogourl")
    private String mSellerLogoUrl;

    @SerializedName("sellerid")
    private String mSellerId;

    @SerializedName("sellername")
    private String mSellerName;

    public String getmSellerName() {
        return mSellerName;
    }

    public void setmSellerName(String mSellerName) {
        this.mSellerName = mSellerName;
    }

    public String getmSellerLogoUrl() {
        // Both null and "" come back as "", so callers always get a non-null string.
        return TextUtils.isEmpty(mSellerLogoUrl) ? "" : mSellerLogoUrl;
    }

    public void setmSellerLogoUrl(String mSellerLogoUrl) {
        this.mSellerLogoUrl = mSellerLogoUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setPromonum(String promonum) {
        mPromonum = promonum;
    }

    public String getPromonum() {
        return mPromonum;
    }

    public String getDiscountPrice() {
        return mDiscountPrice;
    }

    public void setDiscountPrice(String mDiscountPrice) {
        this.mDiscountPrice = mDiscountPrice;
    }

    public String getLabelList() {
        return mLabelList;
    }

    public void setLabelList(String mLabelList) {
        this.mLabelList = mLabelList;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setSubtitle(String subTitle) {
        mSubtitle = subTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setmPicurl(String picUrl) {
        mPicurl = picUrl;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setDays(String days) {
        mDays = days;
    }

    public String getDays() {
        return mDays;
    }

    public void setSellercity(String city) {
        mSellercity = city;
    }

    public String getmSellercity() {
        return mSellercity;
    }

    public void setDepartcity(String city) {
        mDepartcity = city;
    }

    public String getDepartcity() {
        return mDepartcity;
    }

    public void setCommentsum(String commentsum) {
        mCommentsum = commentsum;
    }

    public int getCommentsum() {
        // A null or empty value reads as 0, and anything else goes to Integer.parseInt: "12" gives
        // 12, while "1.5" or " 3" throws NumberFormatException.
        return Integer.parseInt(TextUtils.isEmpty(mCommentsum) ? "0" : mCommentsum);
    }

    public void setActivitiessum(String activitiessum) {
        mActivitiessum = activitiessum;
    }

    public int getActivitiesSum() {
        // Same rule as getCommentsum: null or "" gives 0, "7" gives 7, and text that is not an
        // integer throws NumberFormatException.
        return Integer.parseInt(TextUtils.isEmpty(mActivitiessum) ? "0" : mActivitiessum);
    }

    public void setSellerId(String id) {
        mSellerId = id;
    }

    public String getSellerId() {
        return mSellerId;
    }

    public boolean isQiNeed() {
        // Equals is called on the literal, so a null qi returns false, and only "1" returns true.
        return "1".equals(qi);
    }

    public void setQi(String qi) {
        this.qi = qi;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String priceType) {
        this.mPriceType = priceType;
    }
}
