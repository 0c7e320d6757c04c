package com.lannoren.app.view.city;

/**
 * One area of the address data (a province, city or county): its name and its code.
 */
public class AreaItem {
	/**
	 * Filled by Gson from the fields name and code; there are no setters.
	 */
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
