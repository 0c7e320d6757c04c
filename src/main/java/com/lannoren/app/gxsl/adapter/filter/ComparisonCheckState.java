/*
 * The comparison-material chip strip, with its ticks kept in its own static map.
 */
package com.lannoren.app.gxsl.adapter.filter;

import android.content.Context;

import com.lannoren.app.gxsl.model.ComparisonItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter strip of comparison materials; an id is the maker's and model's joined by "_".
 */
public class ComparisonCheckState extends PmCheckState<ComparisonItem> {
    private static final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

    public ComparisonCheckState(Context context, List<ComparisonItem> items, Runnable onChange) {
        super(context, items, onChange);
    }

    public static Map<Integer, Boolean> getCheckedMap() {
        return checked;
    }

    @Override
    Map<Integer, Boolean> checks() {
        return checked;
    }

    @Override
    String idOf(ComparisonItem item) {
        // With id "3" and subId "12" the id is "3_12"; without a subId it is just "3".
        return item.getSubId() == null ? item.getId() : item.getId() + "_" + item.getSubId();
    }

    @Override
    String nameOf(ComparisonItem item) {
        // The label likewise joins code and name with "_", or is the name alone when there is no
        // code.
        return item.getCode() == null ? item.getName() : item.getCode() + "_" + item.getName();
    }
}
