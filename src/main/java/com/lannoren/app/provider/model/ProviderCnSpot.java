/*
 * Carries a list of spot entries and a total count kept as text; each entry has product, model,
 * material, price, quantity, address, dates and a change flag.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class ProviderCnSpot {

	public ArrayList<DataEntity> data;

	public String totalNum;

	public class DataEntity {

		public String xh_name;

		public String zz_name;

		public String pm_name;

		public String id;

		public String bill;

		public String wc_date; // 完成日期

		public String price;

		public String num;

		public String fupai;

		public String addr;

		public String valid_day; // 保价有效期

		public String dead_time;

		/**
		 * A primitive, so it is false until set and never null.
		 */
		public boolean change;
	}
}
