/*
 * Carries a list of entries, each pairing a price and quantity with a counter-offer and its time.
 */
package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class CounterOffer {

	public ArrayList<DataEntity> data;

	public class DataEntity {
		public String price;
		public String num;
		public String counteroffer; // 反报价
		public String dateline; // 反报价时间
	}
}
