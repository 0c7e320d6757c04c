/*
 * Binds the fourteen read-only TextViews of SlzjMgrViewActivity from its inflated layout, and
 * clears them on unbind. Each id is looked up with findRequiredView and cast to the field's type.
 * So the layout set in onCreate must contain every slzj_detail_ id before ButterKnife.bind is
 * called, or binding fails at that id.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import com.lannoren.app.R;

public class SlzjMgrViewActivity$$ViewBinder<T extends com.lannoren.app.slzj.ui.SlzjMgrViewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Fields are bound in the order listed here, which puts tvXhName before tvUseRange, unlike the
   * activity's declarations. Since a missing id throws at its lookup, every field after the
   * failing one stays null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the error ButterKnife raises when this view is
    // missing or is not a TextView.
    view = finder.findRequiredView(source, R.id.slzj_detail_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.slzj_detail_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.slzj_detail_tx_use, "field 'tvTxUse'");
    target.tvTxUse = finder.castView(view, R.id.slzj_detail_tx_use, "field 'tvTxUse'");
    view = finder.findRequiredView(source, R.id.slzj_detail_xh_name, "field 'tvXhName'");
    target.tvXhName = finder.castView(view, R.id.slzj_detail_xh_name, "field 'tvXhName'");
    view = finder.findRequiredView(source, R.id.slzj_detail_use_range, "field 'tvUseRange'");
    target.tvUseRange = finder.castView(view, R.id.slzj_detail_use_range, "field 'tvUseRange'");
    view = finder.findRequiredView(source, R.id.slzj_detail_fzs, "field 'tvFzs'");
    target.tvFzs = finder.castView(view, R.id.slzj_detail_fzs, "field 'tvFzs'");
    view = finder.findRequiredView(source, R.id.slzj_detail_fzl, "field 'tvFzl'");
    target.tvFzl = finder.castView(view, R.id.slzj_detail_fzl, "field 'tvFzl'");
    view = finder.findRequiredView(source, R.id.slzj_detail_whxz, "field 'tvWhxz'");
    target.tvWhxz = finder.castView(view, R.id.slzj_detail_whxz, "field 'tvWhxz'");
    view = finder.findRequiredView(source, R.id.slzj_detail_cfhl, "field 'tvCfhl'");
    target.tvCfhl = finder.castView(view, R.id.slzj_detail_cfhl, "field 'tvCfhl'");
    view = finder.findRequiredView(source, R.id.slzj_detail_tjlsm, "field 'tvTjlsm'");
    target.tvTjlsm = finder.castView(view, R.id.slzj_detail_tjlsm, "field 'tvTjlsm'");
    view = finder.findRequiredView(source, R.id.slzj_detail_hb, "field 'tvHb'");
    target.tvHb = finder.castView(view, R.id.slzj_detail_hb, "field 'tvHb'");
    view = finder.findRequiredView(source, R.id.slzj_detail_cyyq, "field 'tvCyyq'");
    target.tvCyyq = finder.castView(view, R.id.slzj_detail_cyyq, "field 'tvCyyq'");
    view = finder.findRequiredView(source, R.id.slzj_detail_bzjz, "field 'tvBzjz'");
    target.tvBzjz = finder.castView(view, R.id.slzj_detail_bzjz, "field 'tvBzjz'");
    view = finder.findRequiredView(source, R.id.slzj_detail_tbsm, "field 'tvTbsm'");
    target.tvTbsm = finder.castView(view, R.id.slzj_detail_tbsm, "field 'tvTbsm'");
    view = finder.findRequiredView(source, R.id.slzj_detail_ckpf, "field 'tvCkpf'");
    target.tvCkpf = finder.castView(view, R.id.slzj_detail_ckpf, "field 'tvCkpf'");
  }

  /**
   * Runs from the activity's onDestroy through ButterKnife.unbind. It nulls all fourteen fields,
   * so after that point no view is reached through the activity's fields.
   */
  @Override public void unbind(T target) {
    target.tvCategory = null;
    target.tvTxUse = null;
    target.tvXhName = null;
    target.tvUseRange = null;
    target.tvFzs = null;
    target.tvFzl = null;
    target.tvWhxz = null;
    target.tvCfhl = null;
    target.tvTjlsm = null;
    target.tvHb = null;
    target.tvCyyq = null;
    target.tvBzjz = null;
    target.tvTbsm = null;
    target.tvCkpf = null;
  }
}
