/*
 * Copies three views of CompanyOnSaleAcitivty's layout into its fields by id: the pull-to-refresh
 * frame, the paging list and the empty-list text. findRequiredView throws when an id is absent,
 * and unbind sets the fields back to null.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class CompanyOnSaleAcitivty$$ViewBinder<T extends CompanyOnSaleAcitivty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_main, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr_main, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.auto_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_thing, "field 'tvNothing'");
    target.tvNothing = finder.castView(view, R.id.tv_no_thing, "field 'tvNothing'");
  }

  /**
   * After this the activity's bound fields are null, which is why its loadData and finishRefresh
   * check them before use.
   */
  @Override public void unbind(T target) {
    target.ptr = null;
    target.mRecyclerView = null;
    target.tvNothing = null;
  }
}
