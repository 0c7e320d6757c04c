package com.lannoren.app.zssl.adapter;

import android.view.View;

/**
 * Told when a row's price or trial amount has been edited: the edited view and the row.
 */
public interface OnFieldEditListener {
    /**
     * Called after every text change, text set during binding included.
     */
    void onFieldEdited(View view, int position);
}
