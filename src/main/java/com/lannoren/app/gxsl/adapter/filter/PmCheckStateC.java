package com.lannoren.app.gxsl.adapter.filter;

import android.content.Context;

import com.lannoren.app.gxsl.model.LevelItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter strip of grades.
 */
public class PmCheckStateC extends PmCheckState<LevelItem> {
    private static final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

    public PmCheckStateC(Context context, List<LevelItem> items, Runnable onChange) {
        super(context, items, onChange);
    }

    public static Map<Integer, Boolean> getCheckedMap() {
        return checked;
    }

    public static Map<Integer, Boolean> getCheckStates() {
        return getCheckedMap();
    }

    @Override
    Map<Integer, Boolean> checks() {
        return checked;
    }

    @Override
    String idOf(LevelItem item) {
        return item.getId();
    }

    @Override
    String nameOf(LevelItem item) {
        return item.getName();
    }
}
