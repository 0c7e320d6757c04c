/*
 * Carries an overall success string and a list of results, each an int success with a message.
 */
package com.lannoren.app.provider.model;

import java.util.List;

public class SubmitOldModel {

	public String success;

	public List<DataEntity> data;

	public class DataEntity {

		public int success;

		public String desc;// 提示语
	}
}
