/*
 * Maps a response listing stores into a list of Store records, each with contact details, hours,
 * coordinates, page link, picture, distance and type as strings.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 汽车
 * 
 */
public class CarTouringBean extends BaseInfo {

	@SerializedName("list")
	public List<Store> list;

	public class Store {
		@SerializedName("guid")
		public String guid;
		@SerializedName("name")
		public String name;
		@SerializedName("addr")
		public String addr;
		@SerializedName("phone")
		public String phone;
		@SerializedName("yingyedate")
		public String yingyedate;
		/**
		 * Coordinates stay as strings and must be parsed before any numeric use.
		 */
		@SerializedName("lng")
		public String lng;
		@SerializedName("lat")
		public String lat;
		@SerializedName("urlh5")
		public String urlh5;
		@SerializedName("picurl")
		public String picurl;
		@SerializedName("juli")
		public String juli;
		@SerializedName("type")
		public String type;
	}

}
