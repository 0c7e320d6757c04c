/*
 * A shared, process-wide static list and insertion-ordered map of strings.
 */
package com.lannoren.app.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Province {
	
	public static List<String> provinces = new ArrayList<String>();
	public static Map<String, String> provinceMap = new LinkedHashMap<String, String>();
}
