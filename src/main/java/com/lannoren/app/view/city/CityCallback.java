package com.lannoren.app.view.city;

/**
 * Receives the place picked in a {@link CityFragment}, as the "province city" text of its
 * {@link CityPicker}.
 */
public interface CityCallback {
	void onCitySelected(String city);
}
