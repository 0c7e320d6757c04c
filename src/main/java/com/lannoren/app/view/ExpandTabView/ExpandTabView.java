/*
 * Keeps the tab TextViews and their dropdown views in two parallel lists, with index i of one
 * matching index i of the other. openIndex records which dropdown is showing, and -1 means none.
 * Each tab tap goes through toggle, which uses onPressBack to hide the current dropdown, so at
 * most one is visible at a time.
 */
package com.lannoren.app.view.ExpandTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs, each opening its own view below it as a dropdown; a tap on the open tab, or
 * {@link #onPressBack()}, closes it.
 */
public class ExpandTabView extends LinearLayout {
    private final LinearLayout tabRow;
    private final FrameLayout dropdown;
    private final ArrayList<TextView> tabs = new ArrayList<TextView>();
    private final ArrayList<View> views = new ArrayList<View>();
    /**
     * The index of the visible dropdown, or -1 when all are hidden.
     */
    private int openIndex = -1;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        dropdown = new FrameLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(dropdown, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** One tab per title, opening the view at the same index. */
    public void setValue(ArrayList<String> titles, ArrayList<View> tabViews) {
        // Clears old tabs, views and open state first, so the control can be filled again with a
        // new set.
        tabRow.removeAllViews();
        dropdown.removeAllViews();
        tabs.clear();
        views.clear();
        openIndex = -1;
        // 12 dp turned into pixels for the current screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the row.
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // tabViews needs at least as many entries as titles. Each view starts hidden in the
            // shared FrameLayout.
            View view = tabViews.get(i);
            view.setVisibility(GONE);
            views.add(view);
            dropdown.addView(view);
        }
    }

    /** The tabs no longer open. */
    public void disable() {
        // Only turns off taps; a dropdown that is already open stays open until onPressBack.
        for (TextView tab : tabs) {
            tab.setEnabled(false);
        }
    }

    /** Closes the open dropdown; false when none was open. */
    public boolean onPressBack() {
        if (openIndex < 0) {
            return false;
        }
        views.get(openIndex).setVisibility(GONE);
        openIndex = -1;
        return true;
    }

    public String getTitle(int index) {
        return tabs.get(index).getText().toString();
    }

    public void setTitle(String title, int index) {
        tabs.get(index).setText(title);
    }

    private void toggle(int index) {
        // Whether the tab was open is read before onPressBack resets openIndex. Tapping open tab 1
        // closes it, while tapping tab 2 with tab 1 open closes 1 and opens 2.
        boolean wasOpen = openIndex == index;
        onPressBack();
        if (!wasOpen) {
            views.get(index).setVisibility(VISIBLE);
            openIndex = index;
        }
    }
}
