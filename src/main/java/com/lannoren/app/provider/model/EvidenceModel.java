/*
 * Carries a success flag and one record, not a list: an id, a name, a second contact and five
 * strings marked as image URLs.
 */
package com.lannoren.app.provider.model;

public class EvidenceModel {

	public String success;

	public PicInfo info;

	public class PicInfo {

		public String id;

		public String th_info;// 图片url

		public String bill_pz;// 图片url

		public String songhuo_pz;// 图片url

		public String tihuo_pz;// 图片url

		public String commit;// 图片url

		public String name;

		public String contact;// 第二联系人
	}
}
