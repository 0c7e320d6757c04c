/*
 * Plain holder for a success string and a list of entries; getList returns the data list as it is,
 * which is null if it was never set.
 */
package com.lannoren.app.ui.model;

import java.util.ArrayList;

public class MessageNotify {
	
	
	public String	success;
	public ArrayList<DataEntity> data;

	public ArrayList<DataEntity> getList() {
		return data;
	}
	
	public class DataEntity{
		public String id;
		public String bj_com;
		public String status;
		public String shenqing_time;
		public String zz_name;
		public String xh_name;
		public String pm_name;
		public String url;
		public String title;
		public String time;
		public String content;
		
	}
	
	
	

}
