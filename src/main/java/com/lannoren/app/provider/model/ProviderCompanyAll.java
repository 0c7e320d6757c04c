/*
 * Carries a supply listing: success and message strings and one data object with a total count,
 * product names for search and a list of supply rows. Each row holds product, model, material,
 * quantity, price, trade and container fields, nearly all as text.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class ProviderCompanyAll {

	public String desc;

	public String success;

	public DataEntity data;

	public class DataEntity {

		public String total_num;

		public ArrayList<PmEntity> pm_search;

		public ArrayList<ListEntity> list;

		public class ListEntity {
			/**
			 * 品名
			 */
			public String pm_name;
			/**
			 * id
			 */
			public String id;
			/**
			 * 型号
			 */
			public String xh_name;
			/**
			 * 材质
			 */
			public String zz_name;
			/**
			 * 数量
			 */
			public String sell_num;
			/**
			 * 进货类型
			 */
			public String jh_type;
			/**
			 * 交货方式
			 */
			public String g_type;
			/**
			 * 品类
			 */
			public String kind;
			/**
			 * 标价
			 */
			public String price;
			/**
			 * 交易方式
			 */
			public String if_jiaoyi;
			/**
			 * 城市地址
			 */
			public String addr;

			/**
			 * The only int in a row, so an absent value reads as 0 rather than null.
			 */
			public int price_type;

			public String sl;

			public String container_type;

			public String container_sl;

			public String container_sl2;
		}

		public class PmEntity {
			public String pm_name;

			public String pm_id;
		}

	}
}
