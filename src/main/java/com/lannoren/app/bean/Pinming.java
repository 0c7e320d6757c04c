/*
 * Holds static string lists and insertion-ordered string maps shared across the whole process;
 * nothing in this class fills, reads or clears them.
 */
package com.lannoren.app.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pinming {
	
	public static List<String> pinmings = new ArrayList<String>();
	/**
	 * LinkedHashMap iterates in the order keys were first put, so any list built from it keeps
	 * that order.
	 */
	public static Map<String, String> pinmingMap = new LinkedHashMap<String, String>();
	
	public static ArrayList<String> kuaiBoType = new ArrayList<String>();
	public static Map<String, String> kuaiBoTypeMap = new LinkedHashMap<String, String>();

}
