package com.lannoren.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The makers of one product name, names with their ids in the same order.
 */
public class Company {
    public List<String> companies = new ArrayList<String>();
    /**
     * ids.get(i) is the id of companies.get(i); both lists keep the same length.
     */
    public List<String> ids = new ArrayList<String>();
}
