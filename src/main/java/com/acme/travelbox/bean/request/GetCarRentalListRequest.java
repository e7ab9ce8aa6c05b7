/*
 * Builds the seekselllimoilist request: a city plus fifteen filter keys, all plain strings that
 * Gson writes under the names in the annotations. Every key except city starts as an empty string,
 * so each is non-null and goes out as an empty value when the caller sets nothing. City stays null
 * until setCity is called. Callers set only the filters they need through the matching setter
 * pairs, and no setter checks or converts its value, so every filter travels as text exactly as
 * given.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCarRentalListRequest extends PagingBaseProtocol {

	/**
	 * This is the only key without a default. It stays null until setCity runs, so whether it
	 * appears in the JSON depends on how the serializer treats nulls.
	 */
	@SerializedName("city")
	private String city;

	@SerializedName("location")
	private String location = "";

	@SerializedName("fangchelxs")
	private String fangchelxs = "";

	@SerializedName("huandangfss")
	private String huandangfss = "";

	@SerializedName("zhunjiajzs")
	private String zhunjiajzs = "";

	@SerializedName("zuoweiss")
	private String zuoweiss = "";

	@SerializedName("chuangweis")
	private String chuangweis = "";

	@SerializedName("shenghuoss")
	private String shenghuoss = "";

	/**
	 * Both price bounds are text, so a filter from 100 to 500 is set as "100" and "500", and this
	 * class does not check that they form a range.
	 */
	@SerializedName("minprice")
	private String minprice = "";

	@SerializedName("maxprice")
	private String maxprice = "";

	@SerializedName("pailiang")
	private String pailiang = "";

	@SerializedName("ranyou")
	private String ranyou = "";

	@SerializedName("isdriver")
	private String isdriver = "";

	/**
	 * The dates are also plain strings, and no format is applied here, so the caller's text is
	 * sent unchanged.
	 */
	@SerializedName("fromdate")
	private String fromdate = "";

	@SerializedName("todate")
	private String todate = "";

	@SerializedName("sellid")
	private String sellid = "";

	public GetCarRentalListRequest() {
		super("seekselllimoilist");
	}

	public String getIsdriver() {
		return isdriver;
	}

	public void setIsdriver(String isdriver) {
		this.isdriver = isdriver;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFangchelxs() {
		return fangchelxs;
	}

	public void setFangchelxs(String fangchelxs) {
		this.fangchelxs = fangchelxs;
	}

	public String getHuandangfss() {
		return huandangfss;
	}

	public void setHuandangfss(String huandangfss) {
		this.huandangfss = huandangfss;
	}

	public String getZhunjiajzs() {
		return zhunjiajzs;
	}

	public void setZhunjiajzs(String zhunjiajzs) {
		this.zhunjiajzs = zhunjiajzs;
	}

	public String getZuoweiss() {
		return zuoweiss;
	}

	public void setZuoweiss(String zuoweiss) {
		this.zuoweiss = zuoweiss;
	}

	public String getChuangweis() {
		return chuangweis;
	}

	public void setChuangweis(String chuangweis) {
		this.chuangweis = chuangweis;
	}

	public String getShenghuoss() {
		return shenghuoss;
	}

	public void setShenghuoss(String shenghuoss) {
		this.shenghuoss = shenghuoss;
	}

	public String getMinprice() {
		return minprice;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	public String getPailiang() {
		return pailiang;
	}

	public void setPailiang(String pailiang) {
		this.pailiang = pailiang;
	}

	public String getRanyou() {
		return ranyou;
	}

	public void setRanyou(String ranyou) {
		this.ranyou = ranyou;
	}

	public String getFromdate() {
		return fromdate;
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public String getTodate() {
		return todate;
	}

	public void setTodate(String todate) {
		this.todate = todate;
	}

	public String getSellid() {
		return sellid;
	}

	public void setSellid(String sellid) {
		this.sellid = sellid;
	}
}
