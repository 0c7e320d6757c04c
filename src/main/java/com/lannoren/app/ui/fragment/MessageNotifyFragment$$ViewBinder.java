/*
 * Binds MessageNotifyFragment's pull-to-refresh frame, list and empty-state label from the
 * inflated layout by id, and nulls all three on unbind. The fragment's network callback checks ptr
 * for null to tell that its view is gone.
 */
package com.lannoren.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;
import com.lannoren.app.view.AutoLoadRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageNotifyFragment$$ViewBinder<T extends MessageNotifyFragment> implements ViewBinder<T> {
    /**
     * findRequiredView fails on a missing id rather than leaving the field null.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_main, "field 'ptr'");
        target.ptr = finder.castView(view, R.id.ptr_main, "field 'ptr'");
        view = finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.auto_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_no_thing, "field 'tvNothing'");
        target.tvNothing = finder.castView(view, R.id.tv_no_thing, "field 'tvNothing'");
    }

    @Override public void unbind(T target) {
        target.ptr = null;
        target.mRecyclerView = null;
        target.tvNothing = null;
    }
}
