/*
 * Carries a list of message entries, each joining the original request (product, brand, container,
 * quantity, price, warehouse place) to the reply fields back_sl, back_price, back_status and
 * back_valid_time, plus an expected place.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class ReplayModel {

	public String success;

	public String desc;

	public ArrayList<DataEntity> data;

	public class DataEntity {

		/**
		 * An int, so an absent fid reads as 0 and cannot be told apart from an fid of 0.
		 */
		public int fid;//有fid的跳回报价记录页面，否则跳回报价列表页面

		public int id;// 留言id

		public int type;//type == 1 仅查看，不能进行求购列表里的提交操作

		public int jh_type; // 0表示无框框，1表示普通框框，2表示现金框框

		public String short_name;//品牌ID

		public String short_child_name;

		public String container_type;

		public String container_sl;

		public String container_sl2;

		public String pm_id;

		public String jh_date;

		public int g_type;

		public String sl;

		public String xh_name;

		public String zz_name;

		public String pm_name;

		public String sl_low;

		public String city_name; // 仓库城市

		public String province_name; //仓库省份

		/**
		 * An int here, while ProviderCnSpotNew keeps dead_time as a String.
		 */
		public int dead_time;

		public String price;

		public String back_sl;

		public String back_price;

		public String city_name2; // 期望城市

		public String province_name2; //期望省份

		public int back_status; //	Integer, // 0未处理,1已查看,2已拒绝,3回报价

		public String back_valid_time;

		public String place; // 是否现汇
	}
}
