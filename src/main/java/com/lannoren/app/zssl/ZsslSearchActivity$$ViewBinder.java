/*
 * Binds ZsslSearchActivity's five annotated view fields to their layout ids through ButterKnife
 * and clears them again on unbind.
 */
package com.lannoren.app.zssl;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class ZsslSearchActivity$$ViewBinder<T extends ZsslSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to the field's type; the quoted text names
   * the field in ButterKnife's error when the view is absent or of another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zssl_search_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.zssl_search_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.zssl_search_dj, "field 'tvDj'");
    target.tvDj = finder.castView(view, R.id.zssl_search_dj, "field 'tvDj'");
    view = finder.findRequiredView(source, R.id.zssl_search_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.zssl_search_use, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.btn_accurate_search, "field 'btnAccurateSearch'");
    target.btnAccurateSearch = finder.castView(view, R.id.btn_accurate_search, "field 'btnAccurateSearch'");
    view = finder.findRequiredView(source, R.id.et_gxsl_key, "field 'mKey'");
    target.mKey = finder.castView(view, R.id.et_gxsl_key, "field 'mKey'");
  }

  /**
   * Nulls every bound field; ZsslSearchActivity reaches this through ButterKnife.unbind in
   * onDestroy, after which the fields must not be used.
   */
  @Override public void unbind(T target) {
    target.tvPm = null;
    target.tvDj = null;
    target.tvUse = null;
    target.btnAccurateSearch = null;
    target.mKey = null;
  }
}
