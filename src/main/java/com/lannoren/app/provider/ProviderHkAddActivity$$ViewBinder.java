/*
 * Wires the views of ProviderHkAddActivity's form into its fields by resource id, and clears them
 * again. bind looks up each required view under the given source, casts it to the declared type of
 * its field and stores it on the target. unbind sets the same 21 fields back to null. The activity
 * reaches bind through ButterKnife.bind(this) in onCreate, right after setContentView, and reaches
 * unbind through ButterKnife.unbind in onDestroy. So bind may run only once the layout is
 * inflated.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

 /**
  * The type parameter accepts the activity or a subclass of it. The fields are assigned directly,
  * so they must not be private.
  */
 public class ProviderHkAddActivity$$ViewBinder<T extends com.lannoren.app.provider.ProviderHkAddActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup: each found view goes straight to castView and is
    // then overwritten by the next lookup.
    View view;
    // findRequiredView raises an error naming the quoted field when the id is missing from the
    // layout, so every row here is mandatory. castView does the same when the view has another
    // type.
    view = finder.findRequiredView(source, R.id.ly_provider_pub_pm, "field 'lyPm'");
    target.lyPm = finder.castView(view, R.id.ly_provider_pub_pm, "field 'lyPm'");
    view = finder.findRequiredView(source, R.id.ly_provider_pub_djbz, "field 'lyDjbz'");
    target.lyDjbz = finder.castView(view, R.id.ly_provider_pub_djbz, "field 'lyDjbz'");
    view = finder.findRequiredView(source, R.id.ly_provider_pub_bzbz, "field 'lyBzbz'");
    target.lyBzbz = finder.castView(view, R.id.ly_provider_pub_bzbz, "field 'lyBzbz'");
    view = finder.findRequiredView(source, R.id.ly_provider_pub_jhsj, "field 'lyJhsj'");
    target.lyJhsj = finder.castView(view, R.id.ly_provider_pub_jhsj, "field 'lyJhsj'");
    view = finder.findRequiredView(source, R.id.ly_provider_pub_jhd, "field 'lyJhd'");
    target.lyJhd = finder.castView(view, R.id.ly_provider_pub_jhd, "field 'lyJhd'");
    view = finder.findRequiredView(source, R.id.ly_provider_pub_fpjcj, "field 'lyFpjcj'");
    target.lyFpjcj = finder.castView(view, R.id.ly_provider_pub_fpjcj, "field 'lyFpjcj'");
    view = finder.findRequiredView(source, R.id.ly_provider_pub_yxq, "field 'lyYxq'");
    target.lyYxq = finder.castView(view, R.id.ly_provider_pub_yxq, "field 'lyYxq'");
    // The wcq row, its text and its label use ids with the hk segment, while the other rows share
    // the provider_pub ids.
    view = finder.findRequiredView(source, R.id.ly_provider_hk_pub_wcq, "field 'lyWcq'");
    target.lyWcq = finder.castView(view, R.id.ly_provider_hk_pub_wcq, "field 'lyWcq'");
    view = finder.findRequiredView(source, R.id.btn_pub, "field 'btnPub'");
    target.btnPub = finder.castView(view, R.id.btn_pub, "field 'btnPub'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.tv_provider_pub_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_djbz, "field 'tvDjbz'");
    target.tvDjbz = finder.castView(view, R.id.tv_provider_pub_djbz, "field 'tvDjbz'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_bzbz, "field 'tvBzbz'");
    target.tvBzbz = finder.castView(view, R.id.tv_provider_pub_bzbz, "field 'tvBzbz'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_jhsj, "field 'tvJhsj'");
    target.tvJhsj = finder.castView(view, R.id.tv_provider_pub_jhsj, "field 'tvJhsj'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_jhd, "field 'tvJhd'");
    target.tvJhd = finder.castView(view, R.id.tv_provider_pub_jhd, "field 'tvJhd'");
    // tvSypj is bound without a matching clickable row. The activity only reads its text when
    // publishing.
    view = finder.findRequiredView(source, R.id.tv_provider_pub_sypj, "field 'tvSypj'");
    target.tvSypj = finder.castView(view, R.id.tv_provider_pub_sypj, "field 'tvSypj'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_fpjcj, "field 'tvFpjcj'");
    target.tvFpjcj = finder.castView(view, R.id.tv_provider_pub_fpjcj, "field 'tvFpjcj'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_yxq, "field 'tvYxq'");
    target.tvYxq = finder.castView(view, R.id.tv_provider_pub_yxq, "field 'tvYxq'");
    view = finder.findRequiredView(source, R.id.tv_provider_hk_pub_wcq, "field 'tvWcq'");
    target.tvWcq = finder.castView(view, R.id.tv_provider_hk_pub_wcq, "field 'tvWcq'");
    view = finder.findRequiredView(source, R.id.id_provider_hk_pub_wcq, "field 'idWcq'");
    target.idWcq = finder.castView(view, R.id.id_provider_hk_pub_wcq, "field 'idWcq'");
    // tvGyl and tvGydj are declared as EditText in the activity, so castView checks them against
    // that type.
    view = finder.findRequiredView(source, R.id.tv_provider_pub_gyl, "field 'tvGyl'");
    target.tvGyl = finder.castView(view, R.id.tv_provider_pub_gyl, "field 'tvGyl'");
    view = finder.findRequiredView(source, R.id.tv_provider_pub_gydj, "field 'tvGydj'");
    target.tvGydj = finder.castView(view, R.id.tv_provider_pub_gydj, "field 'tvGydj'");
  }
  /**
   * Clears every field bound above, in the same order, so the activity keeps no view references
   * after destroy. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.lyPm = null;
    target.lyDjbz = null;
    target.lyBzbz = null;
    target.lyJhsj = null;
    target.lyJhd = null;
    target.lyFpjcj = null;
    target.lyYxq = null;
    target.lyWcq = null;
    target.btnPub = null;
    target.tvPm = null;
    target.tvDjbz = null;
    target.tvBzbz = null;
    target.tvJhsj = null;
    target.tvJhd = null;
    target.tvSypj = null;
    target.tvFpjcj = null;
    target.tvYxq = null;
    target.tvWcq = null;
    target.idWcq = null;
    target.tvGyl = null;
    target.tvGydj = null;
  }
 }
