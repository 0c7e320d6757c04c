/*
 * The grade chip strip, with ticks in its own static map; each item gives both the id and the chip
 * label. Its second constructor replaces the change action with one that posts to EventBus.
 */
package com.lannoren.app.gxsl.adapter.filter;

import android.content.Context;

import com.lannoren.app.gxsl.model.LevelItem;
import com.lannoren.app.provider.event.KeywordSearchEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The filter strip of grades.
 */
public class LevelCheckState extends PmCheckState<LevelItem> {
    private static final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

    public LevelCheckState(Context context, List<LevelItem> items, Runnable onChange) {
        super(context, items, onChange);
    }

    /**
     * The offer status strip of the bulk management of my supplies (from 99): a tick posts
     * KeywordSearchEvent with the status's name.
     */
    public LevelCheckState(Context context, List<LevelItem> items, int from) {
        this(context, items, (Runnable) null);
        // Built after this(...) because the action refers to the instance, which cannot be used in
        // the arguments of a constructor call.
        onChange = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LevelCheckState.this.items.size(); i++) {
                    // Posts one KeywordSearchEvent per ticked position; since a tap ticks only one
                    // chip, each tap posts once, with that chip's name.
                    if (Boolean.TRUE.equals(checked.get(i))) {
                        EventBus.getDefault().post(new KeywordSearchEvent(LevelCheckState.this.items.get(i).getName()));
                    }
                }
            }
        };
    }

    public static Map<Integer, Boolean> getCheckedMap() {
        return checked;
    }

    /**
     * Another name for getCheckedMap, returning the same map.
     */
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
