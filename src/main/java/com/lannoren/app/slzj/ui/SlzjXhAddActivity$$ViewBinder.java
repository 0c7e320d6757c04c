/*
 * Connects the fields of SlzjXhAddActivity to the views of its layout, and clears them again. bind
 * looks up each id in turn with findRequiredView, which fails with the quoted field description if
 * the view is absent. It then casts the view to the field's declared type. unbind sets every field
 * back to null, and SlzjXhAddActivity calls it from onDestroy. Ids and fields come in pairs, so
 * adding a field means adding both its lookup here and its reset in unbind.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class SlzjXhAddActivity$$ViewBinder<T extends SlzjXhAddActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // These three row layouts are the tap targets that open the category, property use and use
    // range pickers in SlzjXhAddActivity.
    view = finder.findRequiredView(source, R.id.ly_slzj_detail_category, "field 'lyCategory'");
    target.lyCategory = finder.castView(view, R.id.ly_slzj_detail_category, "field 'lyCategory'");
    view = finder.findRequiredView(source, R.id.ly_slzj_detail_tx_use, "field 'lyTxUse'");
    target.lyTxUse = finder.castView(view, R.id.ly_slzj_detail_tx_use, "field 'lyTxUse'");
    view = finder.findRequiredView(source, R.id.ly_slzj_detail_use_range, "field 'lyUseRange'");
    target.lyUseRange = finder.castView(view, R.id.ly_slzj_detail_use_range, "field 'lyUseRange'");
    // These three text views show the names returned by those pickers. They are not typed into
    // directly.
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_slzj_detail_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_tx_use, "field 'tvTxUse'");
    target.tvTxUse = finder.castView(view, R.id.tv_slzj_detail_tx_use, "field 'tvTxUse'");
    view = finder.findRequiredView(source, R.id.tv_slzj_detail_use_range, "field 'tvUseRange'");
    target.tvUseRange = finder.castView(view, R.id.tv_slzj_detail_use_range, "field 'tvUseRange'");
    // From here through tv_slzj_detail_ckpf, the views are cast to EditText, the type the activity
    // declares. A layout view of another type fails at the cast, naming the field.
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
    // ivPm is hidden in edit mode. btnSubmit starts validation and submission.
    view = finder.findRequiredView(source, R.id.iv_slzj_pub_pm, "field 'ivPm'");
    target.ivPm = finder.castView(view, R.id.iv_slzj_pub_pm, "field 'ivPm'");
    view = finder.findRequiredView(source, R.id.btn_cgby_inquiry_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_cgby_inquiry_submit, "field 'btnSubmit'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind, nineteen in all, is cleared here, so the destroyed activity keeps
    // no references to its views.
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
    target.ivPm = null;
    target.btnSubmit = null;
  }
}
