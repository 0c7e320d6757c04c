package com.lannoren.app.bean;

/**
 * One supply offer as the supply market's lists show it: product, maker and model, price,
 * quantity, place and the offering company.
 */
public class ProviderXunjia {
	private String id;
	private int kind;
	private String pm;
	private String zz;
	private String xh;
	/**
	 * Price and quantity are text, not numbers, and are shown as they are.
	 */
	private String price;
	private String sl;
	private String addr;
	private String company;
	private String com_id;
	private String bjyear;
	private String if_jiaoyi;

	public String getId() {
		return id;
	}

	public int getKind() {
		return kind;
	}

	/** Product, maker and model, as "PP 燕山石化 K8303". */
	public String getTitle() {
		// A null part shows as "null", because string concatenation writes null that way.
		return pm + " " + zz + " " + xh;
	}

	public String getPrice() {
		return price;
	}

	public String getSl() {
		return sl;
	}

	public String getAddr() {
		return addr;
	}

	public String getCompany() {
		return company;
	}

	public String getCom_id() {
		return com_id;
	}

	public String getBjyear() {
		return bjyear;
	}

	public String getIf_jiaoyi() {
		return if_jiaoyi;
	}
}
