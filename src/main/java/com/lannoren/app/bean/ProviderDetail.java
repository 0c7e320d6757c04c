/*
 * Turns a JSON reply whose "data" array holds one object per supplier offer into a list of
 * ProviderDetail beans, which carry supply terms and the supplier's contact details behind getters
 * and setters. parse chooses between two field sets depending on whether an entry carries wc_date,
 * and maps the if_jiaoyi text to a Boolean. A JSONException stops parsing, and the entries built
 * so far are returned, so callers get a possibly partial or empty list instead of an exception.
 */
package com.lannoren.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with only String and Boolean fields; is_jiaoyi stays null until a setter or parse
 * assigns it.
 */
public class ProviderDetail implements Serializable {


	/**
	 * 供货信息
	 */
	private String price; // 供货价
	private String nums; // 供货量
	private String time; // 交货期
	private String pack; // 包装形式
	/**
	 * Filled only for entries without wc_date; entries that carry wc_date leave bill null.
	 */
	private String bill;
	
	/**
	 * 商家信息
	 */
	private String bj_com; // 公司
	private String linkman; // 联系人
	private String phone; // 手机
	private String tel; // 电话
	private String fax; // 传真
	private String signature; // 个性签名
	private String addr; // 公司地址
	private String wc_date; // 外采日期（可有可无）
	private String com_id; // 供应商id
	private String bjyear;
	
	private Boolean is_jiaoyi; // 是否是通过平台供应商发供货信息

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getBill() {
		return bill;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public String getBj_com() {
		return bj_com;
	}

	public void setBj_com(String bj_com) {
		this.bj_com = bj_com;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getWc_date() {
		return wc_date;
	}

	public void setWc_date(String wc_date) {
		this.wc_date = wc_date;
	}

	public String getCom_id() {
		return com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public String getBjyear() {
		return bjyear;
	}

	public void setBjyear(String bjyear) {
		this.bjyear = bjyear;
	}

	/**
	 * Returns the boxed Boolean. parse always sets it, but a hand-built bean may hold null, and
	 * unboxing that into a boolean throws NullPointerException.
	 */
	public Boolean getIs_jiaoyi() {
		return is_jiaoyi;
	}

	public void setIs_jiaoyi(Boolean is_jiaoyi) {
		this.is_jiaoyi = is_jiaoyi;
	}

	/**
	 * Needs a top-level object with a "data" array; malformed text or a missing array yields an
	 * empty list. If the entry at index i lacks a required key, entries 0 to i-1 are kept and i
	 * onward are dropped.
	 */
	public static ArrayList<ProviderDetail> parse(String json) {
		ArrayList<ProviderDetail> providerDetails = new ArrayList<ProviderDetail>();
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray ja = object.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				ProviderDetail pd = new ProviderDetail();
				
				JSONObject jo = (JSONObject) ja.get(i);
				
				// The two branches are exclusive: entries without wc_date read bill and never
				// wc_date, and entries with it read wc_date and never bill, so one of those two
				// fields always stays null.
				if (!jo.has("wc_date")) {
					
					// getString() fails on a missing key (JSONException) and reads a number as its
					// text.
					pd.setPrice(jo.getString("price"));
					pd.setNums(jo.getString("nums"));
					pd.setTime(jo.getString("time"));
					pd.setPack(jo.getString("pack"));
					pd.setBill(jo.getString("bill"));
					
					pd.setBj_com(jo.getString("bj_com"));
					pd.setLinkman(jo.getString("linkman"));
					pd.setPhone(jo.getString("phone"));
					pd.setTel(jo.getString("tel"));
					pd.setFax(jo.getString("fax"));
					pd.setSignature(jo.getString("signature"));
					pd.setAddr(jo.getString("addr"));
					pd.setCom_id(jo.getString("com_id"));
					pd.setBjyear(jo.getString("bjyear"));
					
					// optString gives an empty string for a missing key, so only the exact text
					// "1" (or the number 1) sets true; a missing flag, "0" or any other value
					// gives false.
					if (jo.optString("if_jiaoyi").equals("1")) 
					{
						pd.setIs_jiaoyi(true);
					}
					else
					{
						pd.setIs_jiaoyi(false);
					}
					
				} else {
					

					pd.setPrice(jo.getString("price"));
					pd.setNums(jo.getString("nums"));
					pd.setTime(jo.getString("time"));
					pd.setPack(jo.getString("pack"));
					
					pd.setBj_com(jo.getString("bj_com"));
					pd.setLinkman(jo.getString("linkman"));
					pd.setPhone(jo.getString("phone"));
					pd.setTel(jo.getString("tel"));
					pd.setFax(jo.getString("fax"));
					pd.setSignature(jo.getString("signature"));
					pd.setAddr(jo.getString("addr"));
					pd.setWc_date(jo.getString("wc_date"));
					pd.setCom_id(jo.getString("com_id"));
					pd.setBjyear(jo.getString("bjyear"));
					
					// Same flag rule as the other branch: anything but "1" counts as false.
					if (jo.optString("if_jiaoyi").equals("1")) 
					{
						pd.setIs_jiaoyi(true);
					}
					else
					{
						pd.setIs_jiaoyi(false);
					}
				}
				

				// An entry is added only after every required key was read, so an entry that fails
				// partway never shows up half-filled.
				providerDetails.add(pd);
			}

		} catch (JSONException e) {
			// The error is only printed, so a caller cannot tell an empty reply from a failed
			// parse.
			e.printStackTrace();
		}
		return providerDetails;

	}

}
