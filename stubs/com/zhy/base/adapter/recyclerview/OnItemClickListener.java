package com.zhy.base.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the hongyang base-adapter's item click listener (the library is not served): told
 * the tapped row's view, item and position.
 */
public interface OnItemClickListener<T> {
    /**
     * This listener has no onItemLongClick, which the library's listener also declares.
     */
    void onItemClick(ViewGroup parent, View view, T data, int position);
}
