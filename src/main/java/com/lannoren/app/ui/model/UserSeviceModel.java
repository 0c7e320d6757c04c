/*
 * Holds success, desc and one info entry whose String fields come in btn, valid and desc groups
 * for zaisheng, zhuji, ifbj and gaixing.
 */
package com.lannoren.app.ui.model;

public class UserSeviceModel {

	public String success;
	public DataEntity info;
	public String desc;
	
	public class DataEntity{
		public String zaisheng_btn;
		public String zhuji_valid;
		public String ifbj_btn;
		public String ifbj_valid;
		public String ifbj_desc;
		public String gaixing_valid;
		public String gaixing_desc;
		public String gaixing_btn;
		public String zhuji_desc;
		public String zhuji_btn;
		public String zaisheng_valid;
		public String zaisheng_desc;
	}
	
}
