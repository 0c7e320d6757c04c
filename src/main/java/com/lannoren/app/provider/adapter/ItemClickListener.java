package com.lannoren.app.provider.adapter;

import android.view.View;

/**
 * Told which row of the bulk management list was tapped, by its index in the list.
 */
public interface ItemClickListener {
    /**
     * position counts rows of the list from 0.
     */
    void onItemClick(View view, int position);
}
