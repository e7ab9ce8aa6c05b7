package com.acme.travelbox.constants;

public class ScreenType {
	/**
	 * Codes run 0 to 11 with no gaps or repeats.
	 */
	public static final int CARTYPE = 0;//车型
	public static final int HUANDANG = 1;//换挡
	public static final int JIAZHAO = 2;//驾照
	public static final int SEATNUM = 3;//座位数
	public static final int BEDNUM = 4;//床位
	public static final int LIVING = 5;//餐标
	public static final int PRICE = 6;//排序
	public static final int MYPRICE = 7;//自定义排序
	public static final int PAILIANG = 8;//排量
	public static final int RANYOU = 9;//燃油
	public static final int SIJI = 10;//司机
	public static final int STORE = 11;//店铺
}
