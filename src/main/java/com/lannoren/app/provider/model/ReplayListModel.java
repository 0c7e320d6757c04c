/*
 * Carries a list of return quotes, each with an int id, a validity time, a registration time,
 * quantity and price.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class ReplayListModel {

	public String success;

	public ArrayList<DataEntity> data;

	public class DataEntity {

		public int id;

		public String valid_time;

		public String regtime;

		public String sl;

		public String price;
	}
}
