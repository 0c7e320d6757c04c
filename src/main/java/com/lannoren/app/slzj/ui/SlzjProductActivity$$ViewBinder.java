/*
 * Binds the product list's RecyclerView and its text input for SlzjProductActivity, and nulls both
 * fields again on unbind. Binding fails at the first of the two ids missing from the layout,
 * before the activity can use either field.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import com.lannoren.app.R;

public class SlzjProductActivity$$ViewBinder<T extends com.lannoren.app.slzj.ui.SlzjProductActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_input_product, "field 'inputProduct'");
    target.inputProduct = finder.castView(view, R.id.et_input_product, "field 'inputProduct'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.inputProduct = null;
  }
}
