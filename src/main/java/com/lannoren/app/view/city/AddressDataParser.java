package com.lannoren.app.view.city;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Reads one level of the address data out of its JSON text: a list of areas, or lists of areas
 * keyed by the code of their parent area.
 */
public class AddressDataParser {
	private final Gson gson = new Gson();

	/**
	 * The whole text is parsed on each call, and then only the field named key is mapped. The text
	 * must be a JSON object.
	 */
	public List<AreaItem> parseAreaList(String json, String key) {
		return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(key),
				new TypeToken<List<AreaItem>>() {
				}.getType());
	}

	/**
	 * The map keys are parent area codes, looked up by getCityNames and getCountyNames.
	 */
	public HashMap<String, List<AreaItem>> parseAreaMap(String json, String key) {
		return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(key),
				new TypeToken<HashMap<String, List<AreaItem>>>() {
				}.getType());
	}
}
