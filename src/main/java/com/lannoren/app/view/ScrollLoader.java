package com.lannoren.app.view;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The scroll listener of an {@link AutoLoadRecyclerView}: pauses the image loader (if any) while
 * the list is dragged or flung, and asks the load-more listener for the next page when the list
 * is scrolled down to its end and no load is running.
 */
class ScrollLoader extends RecyclerView.OnScrollListener {
	private final AutoLoadRecyclerView view;
	private final ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	ScrollLoader(AutoLoadRecyclerView view, ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling) {
		this.view = view;
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// With no image loader there is nothing to pause. Load-more in onScrolled still works.
		if (imageLoader == null) {
			return;
		}
		boolean pause = (newState == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll)
				|| (newState == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling);
		if (pause) {
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// dy > 0 skips upward scrolls and layout passes without movement. canScrollVertically(1)
		// is false once the bottom is reached.
		if (dy > 0 && !recyclerView.canScrollVertically(1) && !view.loading
				&& view.loadMoreListener != null) {
			// Set before the call, so a scroll during onLoadMore cannot ask twice. Whoever
			// finishes the load must clear it.
			view.loading = true;
			view.loadMoreListener.onLoadMore();
		}
	}
}
