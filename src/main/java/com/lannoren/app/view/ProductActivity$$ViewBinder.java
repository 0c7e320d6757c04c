/*
 * Wires ProductActivity's two view fields by id. bind finds each required view in source, casts it
 * to the field's type and assigns it; unbind sets both fields to null. The quoted field names go
 * into the error ButterKnife throws when a view is missing.
 */
package com.lannoren.app.view;

import android.view.View;

import com.lannoren.app.R;

public class ProductActivity$$ViewBinder<T extends ProductActivity> implements butterknife.ButterKnife.ViewBinder<T> {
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
