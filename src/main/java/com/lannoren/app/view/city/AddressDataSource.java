package com.lannoren.app.view.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the parsed areas into the name lists the wheels show, keeping the codes of the provinces
 * and cities last listed so that a wheel position can be mapped back to its code.
 */
public class AddressDataSource {
	/**
	 * Created on the first call, with no lock.
	 */
	private static AddressDataSource instance;

	private List<String> provinceCodes = new ArrayList<String>();
	private List<String> cityCodes = new ArrayList<String>();

	public static AddressDataSource getInstance() {
		if (instance == null) {
			instance = new AddressDataSource();
		}
		return instance;
	}

	public List<String> getProvinceNames(List<AreaItem> provinces) {
		// The list is replaced, not cleared, so a list got earlier from getProvinceCodes keeps the
		// old codes. Code i belongs to name i.
		provinceCodes = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (AreaItem province : provinces) {
			names.add(province.getName());
			provinceCodes.add(province.getCode());
		}
		return names;
	}

	public List<String> getCityNames(HashMap<String, List<AreaItem>> cityMap, String provinceCode) {
		cityCodes = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		// provinceCode must be a key of the map; otherwise get returns null and the loop throws a
		// NullPointerException.
		for (AreaItem city : cityMap.get(provinceCode)) {
			names.add(city.getName());
			cityCodes.add(city.getCode());
		}
		return names;
	}

	public List<String> getCountyNames(HashMap<String, List<AreaItem>> countyMap, String cityCode) {
		List<String> names = new ArrayList<String>();
		// No county codes are kept.
		for (AreaItem county : countyMap.get(cityCode)) {
			names.add(county.getName());
		}
		return names;
	}

	public List<String> getProvinceCodes() {
		return provinceCodes;
	}

	public List<String> getCityCodes() {
		return cityCodes;
	}
}
