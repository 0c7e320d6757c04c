package com.lannoren.app.provider.adapter;

import android.view.View;

/**
 * Told that the validity, delivery date, container size or container count of a row of the bulk
 * management list was tapped: the tapped view and the row's index in the list.
 */
public interface FieldClickListener {
    /**
     * pos counts rows of the list from 0.
     */
    void onItemViewClick(View v, int pos);
}
