/*
 * Three public string fields, read and written directly, without accessors.
 */
package com.lannoren.app.bean;

public class PsjgData {
	public String ten_ton;
	public String fifteen_ton;
	public String five_ton;

}
