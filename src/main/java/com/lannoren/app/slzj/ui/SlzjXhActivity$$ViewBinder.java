/*
 * Connects SlzjXhActivity's recycler view and product input field to the views with matching ids,
 * failing with the quoted field name when either view is missing. unbind clears both fields, so
 * the activity drops its view references.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class SlzjXhActivity$$ViewBinder<T extends SlzjXhActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_input_product, "field 'inputProduct'");
    target.inputProduct = finder.castView(view, R.id.et_input_product, "field 'inputProduct'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.inputProduct = null;
  }
}
