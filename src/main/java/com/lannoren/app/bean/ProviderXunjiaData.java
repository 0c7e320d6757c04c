/*
 * Holds a count kept as text, together with either a list of ProviderXunjia entries or a single
 * one. All three are plain settable fields, and nothing here ties count to the list's size.
 */
package com.lannoren.app.bean;

import java.util.List;

public class ProviderXunjiaData {
	private String count;
	private List<ProviderXunjia> providerXunjias;
	private ProviderXunjia providerXunjia;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ProviderXunjia getProviderXunjia() {
		return providerXunjia;
	}

	public void setProviderXunjia(ProviderXunjia providerXunjia) {
		this.providerXunjia = providerXunjia;
	}

	public List<ProviderXunjia> getProviderXunjias() {
		return providerXunjias;
	}

	public void setProviderXunjias(List<ProviderXunjia> providerXunjias) {
		this.providerXunjias = providerXunjias;
	}

}
