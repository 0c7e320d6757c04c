/*
 * Serializable holder with an update int, desc and success strings, and two image lists: load
 * entries carry only img, and index entries pair img with url.
 */
package com.lannoren.app.ui.model;

import java.io.Serializable;
import java.util.List;

public class SplashEntity implements Serializable{
	
	public int update;
	public String desc;
	public String success;
	
	public List<DataEntity> load;
	public List<AdDataEntity> index;
	public class DataEntity{
		public String img;
	}
	
	public class AdDataEntity{
		public String img;
		public String url;
	}

}
