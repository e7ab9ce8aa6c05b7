package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车数据
 * 
 */
public class CarListBean extends BaseInfo {

	/** 所有网店列表 */
	@SerializedName("wangdlist")
	public List<WangdianBean> wagndianList;

	/**
	 * 网店信息
	 * 
	 */
	public class WangdianBean implements Serializable {
		/** 租赁行名称 */
		@SerializedName("sellname")
		public String sellname;
		/** 租赁行ID */
		@SerializedName("sellid")
		public String sellid;
		/** 公司营业时间 */
		@SerializedName("yingyesj")
		public String yingyesj;
		/** 网店h5 */
		@SerializedName("wdurlh5")
		public String wdurlh5;
		/** 网店距离 */
		@SerializedName("juli")
		public String distance;
		/** 该门店的某一时间段全部车型数据 */
		@SerializedName("chelist")
		public List<CarBean> carList;

		/**
		 *
		 * 单车型信息
		 * 
		 */
		public class CarBean implements Serializable {

			/** 车型ID */
			@SerializedName("limoid")
			public String carid;

			/** 车型名称 */
			@SerializedName("chename")
			public String carname;

			/** 车型图片 */
			@SerializedName("picurl")
			public String picurl;

			/** 车型h5地址 */
			@SerializedName("curlh5")
			public String curlh5;


			/** 座位 */
			@SerializedName("zuoweis")
			public String seatNum;

			/** 车型费率规则 */
			@SerializedName("zhunjiajz")
			public String zhunjiajz;

			/** 车型区间最低价 */
			@SerializedName("jiage")
			public String jiage;

			/** 中转方式（送车上门） */
			@SerializedName("huandangfs")
			public String huandangfs;


			/** 行李数目（可携带8寸行李箱） */
			@SerializedName("chuangweis")
			public String bedNum;

			/** 汽车类型 */
			@SerializedName("fangchelx")
			public String fangchelx;

		}
	}

}
