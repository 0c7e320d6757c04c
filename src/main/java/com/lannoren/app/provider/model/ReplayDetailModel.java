/*
 * Carries one return quote's detail: who replied, quantities, price and total, product names,
 * place, bill and brand, with s_type and g_type as ints.
 */
package com.lannoren.app.provider.model;

public class ReplayDetailModel {

	public String success;

	public DataEntity data;

	public class DataEntity {

		public int s_type;

		public String back_user_id;

		public String back_consl;

		public String sl;

		public String price;

		public String sum_price;

		public int g_type;

		/**
		 * An int here but a String in ReplayModel, so the two do not compare directly.
		 */
		public int container_type;

		public String container_sl2;

		public String type; // 借用字段跳转页面

		public String pm_name; // 品名

		public String xh_name; // 型号

		public String zz_name; // 材质

		public String province_name;

		public String city_name;

		public String bill;

		public String short_name;

		public String short_child_name;
	}
}
