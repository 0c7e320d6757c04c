package com.lannoren.app.view.recycler;

import java.util.List;

/**
 * A list that loads its rows page by page; the load callbacks tell it when a page has come in.
 */
public interface BaseRecyclerView {

    /** The current load has finished; result is what it brought. */
    void onLoadComplete(Object result);

    /** The current load brought these rows. */
    default void showData(List<?> data) {
        // A default, so implementers only need onLoadComplete; the rows arrive as its result.
        onLoadComplete(data);
    }

    /** The current load failed. */
    default void showError() {
        // A failure arrives as a null result, so onLoadComplete must handle null.
        onLoadComplete(null);
    }

    /** Told which row was tapped. */
    interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClicked(int position);
    }
}
