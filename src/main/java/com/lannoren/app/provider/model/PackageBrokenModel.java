/*
 * Carries an overall success string and a list of results, each with its own int success, a
 * message, bad_method and bad_sl.
 */
package com.lannoren.app.provider.model;

import java.util.List;

public class PackageBrokenModel {
	
	public String success;
	
	public List<DataEntity> data;
	
	public class DataEntity {
		
		public int success;
		
		public String desc;//提示语
		
		public String bad_method;
		
		public String bad_sl;
	}
}
