package com.lannoren.app.view;

/**
 * Asked by an {@link AutoLoadRecyclerView} for the next page when its list is scrolled to the end.
 */
public interface LoadMoreListener {
    /**
     * No further calls come until the list's loading flag is cleared.
     */
    void onLoadMore();
}
