/*
 * Copies the four views the fragment's layout must contain into the fragment's package-private
 * fields, and clears them again. `bind` looks up each id in `source` and casts the result to the
 * field's type. The quoted field name appears in the error if an id is missing or has the wrong
 * type. `unbind` nulls the same four fields.
 */
package com.lannoren.app.provider.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ProviderSupplyMgrHkFutureFragment$$ViewBinder<T extends ProviderSupplyMgrHkFutureFragment> implements ViewBinder<T> {
  /**
   * Each view is required, so a layout without one of these ids fails here instead of leaving a
   * field null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_main, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr_main, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.auto_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_thing, "field 'tvNothing'");
    target.tvNothing = finder.castView(view, R.id.tv_no_thing, "field 'tvNothing'");
    view = finder.findRequiredView(source, R.id.tv_request_quanxian, "field 'tvQuanxian'");
    target.tvQuanxian = finder.castView(view, R.id.tv_request_quanxian, "field 'tvQuanxian'");
  }

  /**
   * After this the fragment's bound fields are null until the next bind.
   */
  @Override public void unbind(T target) {
    target.ptr = null;
    target.mRecyclerView = null;
    target.tvNothing = null;
    target.tvQuanxian = null;
  }
}
