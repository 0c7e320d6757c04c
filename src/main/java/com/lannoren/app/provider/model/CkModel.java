/*
 * Carries a success flag, a message and a list of id and name pairs.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class CkModel {

	public String success;
	public String desc;
	public ArrayList<DataEntity> data;

	public class DataEntity {
		public String id;
		public String name;
	}
}
