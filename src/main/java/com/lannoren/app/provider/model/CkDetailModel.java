/*
 * Carries a success flag, a message and a list of named entries, each with an address plus area,
 * city and province ids and names.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class CkDetailModel {

	public String success;
	public String desc;
	public ArrayList<DataEntity> data;

	public class DataEntity {

		public String id;
		public String name;
		public String addr;
		public String area_id;
		public String city_id;
		public String province_id;
		public String area_name;
		public String province_name;
		public String city_name;
	}
}
