/*
 * RecyclerView that installs a ScrollLoader as its scroll listener when it is built. It stores a
 * load-more listener and a loading flag, and onLoadComplete clears that flag.
 */
package com.lannoren.app.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.lannoren.app.view.recycler.BaseRecyclerView;

/**
 * Auto load data
 */
public class AutoLoadRecyclerView extends RecyclerView implements BaseRecyclerView {
	LoadMoreListener loadMoreListener;
	/**
	 * Starts false, and onLoadComplete sets it back to false whatever result it is given.
	 */
	boolean loading = false;

	public AutoLoadRecyclerView(Context context) {
		this(context, null);
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The default loader has no image loader and both pause flags set to true. setScrollLoader
		// swaps it out, because setOnScrollListener holds only one listener.
		setOnScrollListener(new ScrollLoader(this, null, true, true));
	}

	public void setScrollLoader(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling) {
		setOnScrollListener(new ScrollLoader(this, imageLoader, pauseOnScroll,
				pauseOnFling));
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void addDivider(ItemDecoration decoration) {
		addItemDecoration(decoration);
	}

	@Override
	public void onLoadComplete(Object result) {
		loading = false;
	}

}
