/*
 * Carries success, message and two int codes, if_syb and type.
 */
package com.lannoren.app.provider.model;

public class ProviderType {

	public String success;
	public String desc;

	public DataEntity data;

	public class DataEntity {
		public int if_syb;

		public int type;

	}
}
