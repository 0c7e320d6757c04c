/*
 * Carries one quote's detail: a success flag and a single data object whose type and flag codes
 * are ints and whose names, amounts, dates and places are strings. The inner class is non-static,
 * so each data object keeps a reference to its enclosing model, and serializing it writes that
 * model too, which works because both classes implement Serializable.
 */
package com.lannoren.app.provider.model;

import java.io.Serializable;

public class ProviderMgrDetailModel implements Serializable {

	public String success;

	public DataEntity data;

	public class DataEntity implements Serializable {

		public String id;// 报价id

		/**
		 * An int, so an absent value reads as 0, the same as an explicit 0; this holds for each
		 * int code here.
		 */
		public int jh_type; // 进货类型

		public int info_type; // 备用字段

		public int g_type;

		public int cert; // 3厂证

		public int kind; // 品类

		public int ptype; // 交易地点

		public int if_hj;

		public int if_bzj_hp;

		public int if_fupai;

		public String pack;

		public String pack2;

		public String pm_name; // 品名

		public String xh_name; // 型号

		public String zz_name; // 材质

		public String bill; // 支付方式

		public String sl_low;

		public String sl; // 数量

		public String price; // 价格

		public String container_sl2;

		public String container_sl;

		public String container_type;

		public String s_type; // 单价类型

		public String city_name;

		public String province_name;

		public String jh_date; // 交货时间

		public String deaddate;// 供货时间

		public String valid_day; // 保价有效期

		public String yfk; // 预付款

		public String if_jiaoyi;
		public String bj_year;// 保价有效次数
	}
}
