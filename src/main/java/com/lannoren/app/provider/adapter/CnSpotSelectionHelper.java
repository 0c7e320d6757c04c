package com.lannoren.app.provider.adapter;

import android.content.Context;

import com.lannoren.app.provider.event.CnSpotCheckEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The category bar of the mainland-spot tab of my supplies; a tap posts CnSpotCheckEvent.
 */
public class CnSpotSelectionHelper extends CategoryBar {
    /**
     * Static, so every bar of this tab shares one set of ticks, also reached through
     * getCheckedMap. Building a new bar resets it.
     */
    private static final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
    /** The value of the ticked product name. */
    public String selectedValue;

    CnSpotSelectionHelper(Context context, List<CategoryItem> items) {
        super(context, items, checked);
    }

    public static Map<Integer, Boolean> getCheckedMap() {
        return checked;
    }

    /**
     * Redraws the chips after the shared ticks are changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    Map<Integer, Boolean> checks() {
        return checked;
    }

    @Override
    Object eventFor(String value) {
        return new CnSpotCheckEvent(value);
    }
}
