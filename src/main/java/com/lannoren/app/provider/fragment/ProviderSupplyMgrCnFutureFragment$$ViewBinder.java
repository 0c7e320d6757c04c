/*
 * Copies the pull-to-refresh frame, the auto-loading list and the two notice views of
 * ProviderSupplyMgrCnFutureFragment out of its layout into its fields, and sets them back to null
 * on unbind.
 */
package com.lannoren.app.provider.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ProviderSupplyMgrCnFutureFragment$$ViewBinder<T extends ProviderSupplyMgrCnFutureFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every view here is required: a missing id throws while binding.
    view = finder.findRequiredView(source, R.id.ptr_main, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr_main, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.auto_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_thing, "field 'tvNothing'");
    target.tvNothing = finder.castView(view, R.id.tv_no_thing, "field 'tvNothing'");
    view = finder.findRequiredView(source, R.id.tv_request_quanxian, "field 'tvQuanxian'");
    target.tvQuanxian = finder.castView(view, R.id.tv_request_quanxian, "field 'tvQuanxian'");
  }

  @Override
  public void unbind(final T target) {
    // ListApiCallback checks tvNothing for this null to tell that the view is gone before it
    // touches any view.
    target.ptr = null;
    target.mRecyclerView = null;
    target.tvNothing = null;
    target.tvQuanxian = null;
  }
}
