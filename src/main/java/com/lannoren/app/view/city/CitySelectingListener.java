package com.lannoren.app.view.city;

/**
 * Told by a {@link CityPicker} each time one of its wheels has settled on a place.
 */
public interface CitySelectingListener {
	void selected(boolean selected);
}
