/*
 * Holds a data0 string and a data1 list of entries, each with one url.
 */
package com.lannoren.app.ui.model;

import java.util.ArrayList;

public class ViewPageAdPic {
	
	public String data0;
	public ArrayList<DataEntity> data1;
	
	public class DataEntity{
		
		public String url;
		
		
	}

}
