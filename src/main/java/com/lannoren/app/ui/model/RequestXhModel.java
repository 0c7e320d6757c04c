package com.lannoren.app.ui.model;

import java.util.ArrayList;

/**
 * total_num is a String, while each entry's id is an int.
 */
public class RequestXhModel {
	public String success;
	public ArrayList<DataEntity> info;
	public String total_num;
	
	public class DataEntity{
		public int id;
		public String pm_id;
		public String indate;
		public String content;
		public String answer;
		
	}

}
