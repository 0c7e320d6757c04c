package com.lannoren.app.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of one province, names with their ids in the same order.
 */
public class City {
    public List<String> cities = new ArrayList<String>();
    public List<String> ids = new ArrayList<String>();

    public static City build(String json) {
        // Gson runs the no-argument constructor, so a list missing from the JSON stays empty
        // rather than null.
        return new Gson().fromJson(json, City.class);
    }
}
