package com.lannoren.app.slzj.adapter;

import android.view.View;

/**
 * Told of a tap on a row's validity or bill text: the tapped view and the row.
 */
public interface OnItemActionListener {
    /**
     * The view says which of the two texts was tapped.
     */
    void onOptionClicked(View view, int position);
}
