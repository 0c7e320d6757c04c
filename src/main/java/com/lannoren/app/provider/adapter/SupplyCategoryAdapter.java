package com.lannoren.app.provider.adapter;

import android.content.Context;

import com.lannoren.app.provider.event.CategorySelectEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The category bar of the mainland-futures tab of my supplies; a tap posts CategorySelectEvent.
 */
public class SupplyCategoryAdapter extends CategoryBar {
    /**
     * Static, so every bar of this tab shares one set of ticks, and they are kept when a new
     * adapter is built.
     */
    private static final Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
    /** The id of the ticked product name. */
    public String selectedId;

    SupplyCategoryAdapter(Context context, List<CategoryItem> items) {
        super(context, items, selected);
    }

    /**
     * Not static, but it returns the same shared map that every instance uses.
     */
    public Map<Integer, Boolean> getSelectedMap() {
        return selected;
    }

    public void notifySelectionChanged() {
        notifyDataSetChanged();
    }

    @Override
    Map<Integer, Boolean> checks() {
        return selected;
    }

    @Override
    Object eventFor(String value) {
        return new CategorySelectEvent(value);
    }
}
