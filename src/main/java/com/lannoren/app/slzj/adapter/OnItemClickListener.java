package com.lannoren.app.slzj.adapter;

import android.view.View;

/**
 * Told of a tap on a list row: the row's view and its position.
 */
public interface OnItemClickListener {
    /**
     * From HeaderListAdapter, the position is the item index with the header already removed.
     */
    void onItemClick(View view, int position);
}
