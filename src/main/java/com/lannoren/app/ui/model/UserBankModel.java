/*
 * Serializable wrapper for a success string and one info entry; its inner DataEntity is also
 * Serializable, so the whole object can be put into a Bundle.
 */
package com.lannoren.app.ui.model;

import java.io.Serializable;

public class UserBankModel implements Serializable{
	
	public String success;
	public DataEntity info;
	
	public class DataEntity implements Serializable{
		public int	id;
		public String company;
		public String bank_account;
		public String bank_name;
		public int if_merchant;
		public int id_type;
		public String person_name;
		public String id_card;
		public int if_syb;
		public String jiaoyi_bank;
		public String jiaoyi_account;
		
		public String relatedAcctId;
		
		
	}

}
