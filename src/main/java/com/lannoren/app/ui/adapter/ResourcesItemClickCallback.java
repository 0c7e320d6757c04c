package com.lannoren.app.ui.adapter;

import android.view.View;

/**
 * Told which row of a list was tapped, with its item.
 */
public interface ResourcesItemClickCallback<T> {
    /**
     * position is the row's adapter position when it was tapped.
     */
    void onItemClick(View itemView, T item, int position);
}
