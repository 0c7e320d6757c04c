package com.lannoren.app.slzj.adapter;

import android.view.View;

/**
 * Told when a row's price has been edited: the price view and the row.
 */
public interface OnPriceChangeListener {
    /**
     * The view is the price view itself, so the new text can be read from it.
     */
    void onPriceEdited(View view, int position);
}
