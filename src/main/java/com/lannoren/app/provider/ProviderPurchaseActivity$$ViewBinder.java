/*
 * Fills the view fields of a ProviderPurchaseActivity from its inflated layout and clears them
 * again, so the activity can use its views as plain fields. ButterKnife calls bind after the
 * layout is set, passing a Finder that looks views up in the source, and calls unbind when the
 * activity is torn down. Each field is found by resource id, cast to the field's declared type and
 * written directly, which is why the activity's bound fields cannot be private.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since it only touches
 * fields declared on ProviderPurchaseActivity.
 */
public class ProviderPurchaseActivity$$ViewBinder<T extends ProviderPurchaseActivity> implements ViewBinder<T> {
  /**
   * Runs one find-then-cast pair per field; a required view missing from the layout, or one of the
   * wrong type, makes the Finder throw with the quoted field description, so every one of these
   * ids must stay in the layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Reused for every lookup; only the field assignment keeps each result.
    View view;
    view = finder.findRequiredView(source, R.id.provider_purchase_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.provider_purchase_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.provider_purchase_stype, "field 'tvStype'");
    target.tvStype = finder.castView(view, R.id.provider_purchase_stype, "field 'tvStype'");
    view = finder.findRequiredView(source, R.id.provider_purchase_bj_com, "field 'tvBjcom'");
    target.tvBjcom = finder.castView(view, R.id.provider_purchase_bj_com, "field 'tvBjcom'");
    view = finder.findRequiredView(source, R.id.provider_bj_year, "field 'ivBjyear'");
    target.ivBjyear = finder.castView(view, R.id.provider_bj_year, "field 'ivBjyear'");
    view = finder.findRequiredView(source, R.id.provider_if_jiaoyi, "field 'ivIfJiaoyi'");
    target.ivIfJiaoyi = finder.castView(view, R.id.provider_if_jiaoyi, "field 'ivIfJiaoyi'");
    view = finder.findRequiredView(source, R.id.provider_purchase_huanpan, "field 'tvHuanpan'");
    target.tvHuanpan = finder.castView(view, R.id.provider_purchase_huanpan, "field 'tvHuanpan'");
    // The two bottom buttons use the shared bottom_tv ids rather than provider-prefixed ones, so
    // the layout must include that bottom bar.
    view = finder.findRequiredView(source, R.id.bottom_tv_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.bottom_tv_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.bottom_tv_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.bottom_tv_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.provider_cn_spot_detail_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_zcl, "field 'tvZcl'");
    target.tvZcl = finder.castView(view, R.id.provider_cn_spot_detail_zcl, "field 'tvZcl'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_yczs, "field 'tvYczs'");
    target.tvYczs = finder.castView(view, R.id.provider_cn_spot_detail_yczs, "field 'tvYczs'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_bzbz, "field 'tvBzbz'");
    target.tvBzbz = finder.castView(view, R.id.provider_cn_spot_detail_bzbz, "field 'tvBzbz'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_bzcz, "field 'tvBzcz'");
    target.tvBzcz = finder.castView(view, R.id.provider_cn_spot_detail_bzcz, "field 'tvBzcz'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_jhsj, "field 'tvJhsj'");
    target.tvJhsj = finder.castView(view, R.id.provider_cn_spot_detail_jhsj, "field 'tvJhsj'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_jhd, "field 'tvJhd'");
    target.tvJhd = finder.castView(view, R.id.provider_cn_spot_detail_jhd, "field 'tvJhd'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_gyl, "field 'tvGyl'");
    target.tvGyl = finder.castView(view, R.id.provider_cn_spot_detail_gyl, "field 'tvGyl'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_min_jyl, "field 'tvMinJyl'");
    target.tvMinJyl = finder.castView(view, R.id.provider_cn_spot_detail_min_jyl, "field 'tvMinJyl'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_bill, "field 'tvBill'");
    target.tvBill = finder.castView(view, R.id.provider_cn_spot_detail_bill, "field 'tvBill'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_gydj, "field 'tvGydj'");
    target.tvGydj = finder.castView(view, R.id.provider_cn_spot_detail_gydj, "field 'tvGydj'");
    view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_jncyj, "field 'tvJncyj'");
    target.tvJncyj = finder.castView(view, R.id.provider_cn_spot_detail_jncyj, "field 'tvJncyj'");
    // The company row is bound as a LinearLayout, not a text view; the activity uses it as the
    // click target for company details.
    view = finder.findRequiredView(source, R.id.ly_provider_purchase_bj_com, "field 'lyBjcom'");
    target.lyBjcom = finder.castView(view, R.id.ly_provider_purchase_bj_com, "field 'lyBjcom'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Sets every field assigned in bind back to null, in the same order, so the activity keeps no
   * view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvPm = null;
    target.tvStype = null;
    target.tvBjcom = null;
    target.ivBjyear = null;
    target.ivIfJiaoyi = null;
    target.tvHuanpan = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvCategory = null;
    target.tvZcl = null;
    target.tvYczs = null;
    target.tvBzbz = null;
    target.tvBzcz = null;
    target.tvJhsj = null;
    target.tvJhd = null;
    target.tvGyl = null;
    target.tvMinJyl = null;
    target.tvBill = null;
    target.tvGydj = null;
    target.tvJncyj = null;
    target.lyBjcom = null;
    target.mRecyclerView = null;
  }
}
