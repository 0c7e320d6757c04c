package com.lannoren.app.gxsl.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a list's scrolling: hides what sits over its top while it scrolls down, shows it again
 * when it scrolls up, and asks for the next page at the end of the list, once until setLoading
 * (false) says that page has come.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            onHide();
        } else if (dy < 0) {
            onShow();
        }
        // Only a downward scroll that reaches the end counts. canScrollVertically(1) is false once
        // the last row is fully shown.
        if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading) {
            // Set before onLoadMore so later scroll events do not ask again; only
            // setLoading(false) rearms it.
            loading = true;
            onLoadMore();
        }
    }
}
