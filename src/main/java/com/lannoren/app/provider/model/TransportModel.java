/*
 * Carries a success flag and one record with an int id and send_type, two descriptions, a send
 * time and two URL strings.
 */
package com.lannoren.app.provider.model;

public class TransportModel {

	public String success;

	public DataEntity data;

	public class DataEntity {

		public int id;

		public int send_type;

		public String send_desc1;

		public String send_desc2;

		public String send_time;

		public String songhuo_pz; // url

		public String tihuo_pz; // url
	}
}
