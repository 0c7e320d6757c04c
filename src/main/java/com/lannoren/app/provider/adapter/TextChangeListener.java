package com.lannoren.app.provider.adapter;

import android.view.View;

/**
 * Told that the price, quantity or container weight of a row of the bulk management list was
 * edited: the edited view and the row's index in the list.
 */
public interface TextChangeListener {
    /**
     * pos counts rows of the list from 0.
     */
    void onItemChildClick(View v, int pos);
}
