/*
 * Copies each view that the SlzjMgrUpdateActivity form needs from the inflated layout into the
 * activity's fields, and clears those fields again. bind looks up every id with findRequiredView,
 * which fails when the id is absent, and then casts the view to the field's declared type. So the
 * layout passed to setContentView must hold all eighteen ids, with fitting view types, before
 * ButterKnife.bind runs. unbind sets the same fields back to null, so the activity stops holding
 * its views once it is destroyed.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import com.lannoren.app.R;

public class SlzjMgrUpdateActivity$$ViewBinder<T extends com.lannoren.app.slzj.ui.SlzjMgrUpdateActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is handled by a lookup and then a cast with the same id. The quoted field
   * description only feeds the error ButterKnife raises when a view is missing or has the wrong
   * type, so the first bad id stops binding and leaves every later field unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_slzj_detail_category, "field 'lyCategory'");
    target.lyCategory = finder.castView(view, R.id.ly_slzj_detail_category, "field 'lyCategory'");
    view = finder.findRequiredView(source, R.id.ly_slzj_detail_tx_use, "field 'lyTxUse'");
    target.lyTxUse = finder.castView(view, R.id.ly_slzj_detail_tx_use, "field 'lyTxUse'");
    view = finder.findRequiredView(source, R.id.ly_slzj_detail_use_range, "field 'lyUseRange'");
    target.lyUseRange = finder.castView(view, R.id.ly_slzj_detail_use_range, "field 'lyUseRange'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_slzj_detail_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_tx_use, "field 'tvTxUse'");
    target.tvTxUse = finder.castView(view, R.id.tv_slzj_detail_tx_use, "field 'tvTxUse'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_use_range, "field 'tvUseRange'");
    target.tvUseRange = finder.castView(view, R.id.tv_slzj_detail_use_range, "field 'tvUseRange'");
    // From tvXhName on, the target fields are EditText, so the cast succeeds only if these ids
    // name EditText views in the layout. The three rows above are RelativeLayout, and the first
    // three tv ids are TextView.
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_xh_name, "field 'tvXhName'");
    target.tvXhName = finder.castView(view, R.id.tv_slzj_detail_xh_name, "field 'tvXhName'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_fzs, "field 'tvFzs'");
    target.tvFzs = finder.castView(view, R.id.tv_slzj_detail_fzs, "field 'tvFzs'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_fzl, "field 'tvFzl'");
    target.tvFzl = finder.castView(view, R.id.tv_slzj_detail_fzl, "field 'tvFzl'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_whxz, "field 'tvWhxz'");
    target.tvWhxz = finder.castView(view, R.id.tv_slzj_detail_whxz, "field 'tvWhxz'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_cfhl, "field 'tvCfhl'");
    target.tvCfhl = finder.castView(view, R.id.tv_slzj_detail_cfhl, "field 'tvCfhl'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_tjlsm, "field 'tvTjlsm'");
    target.tvTjlsm = finder.castView(view, R.id.tv_slzj_detail_tjlsm, "field 'tvTjlsm'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_hb, "field 'tvHb'");
    target.tvHb = finder.castView(view, R.id.tv_slzj_detail_hb, "field 'tvHb'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_cyyq, "field 'tvCyyq'");
    target.tvCyyq = finder.castView(view, R.id.tv_slzj_detail_cyyq, "field 'tvCyyq'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_bzjz, "field 'tvBzjz'");
    target.tvBzjz = finder.castView(view, R.id.tv_slzj_detail_bzjz, "field 'tvBzjz'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_tbsm, "field 'tvTbsm'");
    target.tvTbsm = finder.castView(view, R.id.tv_slzj_detail_tbsm, "field 'tvTbsm'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_ckpf, "field 'tvCkpf'");
    target.tvCkpf = finder.castView(view, R.id.tv_slzj_detail_ckpf, "field 'tvCkpf'");
    view = finder.findRequiredView(source, R.id.btn_cgby_inquiry_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_cgby_inquiry_submit, "field 'btnSubmit'");
  }

  /**
   * Nulls all eighteen fields that bind set, in the same order. It does not touch the click
   * listeners, which stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.lyCategory = null;
    target.lyTxUse = null;
    target.lyUseRange = null;
    target.tvCategory = null;
    target.tvTxUse = null;
    target.tvUseRange = null;
    target.tvXhName = null;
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
    target.btnSubmit = null;
  }
}
