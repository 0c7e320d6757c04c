/*
 * The product-name chip strip, with ticks in its own static map; ids and labels come straight from
 * the items.
 */
package com.lannoren.app.gxsl.adapter.filter;

import android.content.Context;

import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.provider.event.PmSelectedEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The filter strip of product names.
 */
public class PmFilterCheckState extends PmCheckState<PmFilterItem> {
    /**
     * Static, so every product-name strip shares these ticks, and each new strip clears them.
     */
    private static final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

    public PmFilterCheckState(Context context, List<PmFilterItem> items, Runnable onChange) {
        super(context, items, onChange);
    }

    /** The strip of the bulk management of my supplies (from 99): a tick posts PmSelectedEvent with its id. */
    public PmFilterCheckState(Context context, List<PmFilterItem> items, int from) {
        this(context, items, (Runnable) null);
        // Set after this(...) because the action reads this instance's selectedId; the base sets
        // selectedId before running onChange, so the event carries the chip just tapped.
        onChange = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PmSelectedEvent(selectedId));
            }
        };
    }

    public static Map<Integer, Boolean> getCheckedMap() {
        return checked;
    }

    /**
     * Same map as getCheckedMap, under a second name.
     */
    public static Map<Integer, Boolean> getCheckStates() {
        return getCheckedMap();
    }

    @Override
    Map<Integer, Boolean> checks() {
        return checked;
    }

    @Override
    String idOf(PmFilterItem item) {
        return item.getId();
    }

    @Override
    String nameOf(PmFilterItem item) {
        return item.getName();
    }
}
