package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponsBean implements Parcelable {

	@SerializedName("couponno")
	private String mCouponno;// ：优惠券号
	@SerializedName("amount")
	private String mAmount;// ： 优惠券金额
	@SerializedName("stype")
	private String mSType;// ： 优惠券类型 0机票优惠券 1 酒店 3巴士 4境外 7门票
	@SerializedName("minuseamount")
	private String minuseamount;
	@SerializedName("validdate")
	private String mValidDate;// ： 有效时间 时间戳
	@SerializedName("coupontype")
	private String mCouponType;// ：现金券 coupontype

	@SerializedName("status")
	private String mStatus;// ： 优惠券状态 0 可用 1 已使用 2 不可用 3已过期

	/**
	 * @return the couponno
	 */
	public String getCouponno() {
		return mCouponno;
	}

	/**
	 * @param couponno
	 *            the couponno to set
	 */
	public void setCouponno(String couponno) {
		this.mCouponno = couponno;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return mAmount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.mAmount = amount;
	}

	/**
	 * @return the sType
	 */
	public String getSType() {
		return mSType;
	}

	/**
	 * @param sType
	 *            the sType to set
	 */
	public void setSType(String sType) {
		this.mSType = sType;
	}

	/**
	 * @return the minuseamount
	 */
	public String getMinuseamount() {
		return minuseamount;
	}

	/**
	 * @param minuseamount
	 *            the minuseamount to set
	 */
	public void setMinuseamount(String minuseamount) {
		this.minuseamount = minuseamount;
	}

	/**
	 * @return the validDate
	 */
	public String getValidDate() {
		return mValidDate;
	}

	/**
	 * @param validDate
	 *            the validDate to set
	 */
	public void setValidDate(String validDate) {
		this.mValidDate = validDate;
	}

	/**
	 * @return the couponType
	 */
	public String getCouponType() {
		return mCouponType;
	}

	/**
	 * @param couponType
	 *            the couponType to set
	 */
	public void setCouponType(String couponType) {
		this.mCouponType = couponType;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return mStatus;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mCouponno);
		dest.writeString(this.mAmount);
		dest.writeString(this.mSType);
		dest.writeString(this.minuseamount);
		dest.writeString(this.mValidDate);
		dest.writeString(this.mCouponType);
		dest.writeString(this.mStatus);
	}

	public CouponsBean() {
	}

	protected CouponsBean(Parcel in) {
		this.mCouponno = in.readString();
		this.mAmount = in.readString();
		this.mSType = in.readString();
		this.minuseamount = in.readString();
		this.mValidDate = in.readString();
		this.mCouponType = in.readString();
		this.mStatus = in.readString();
	}

	public static final Parcelable.Creator<CouponsBean> CREATOR = new Parcelable.Creator<CouponsBean>() {
		@Override
		public CouponsBean createFromParcel(Parcel source) {
			return new CouponsBean(source);
		}

		@Override
		public CouponsBean[] newArray(int size) {
			return new CouponsBean[size];
		}
	};
}
