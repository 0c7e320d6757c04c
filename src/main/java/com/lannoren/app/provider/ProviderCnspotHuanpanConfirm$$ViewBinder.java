/*
 * Binds the counter-offer confirmation screen's views to its fields and clears them again.
 * ButterKnife calls bind once the layout is in place and unbind when the screen is torn down. Each
 * of the eleven fields is looked up by its view id and cast to that field's type.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class ProviderCnspotHuanpanConfirm$$ViewBinder<T extends com.lannoren.app.provider.ProviderCnspotHuanpanConfirm> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one. If an id is absent from the layout, binding fails there and
   * does not leave a null field behind. The description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.provider_huanpan_confirm_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.provider_huanpan_confirm_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_zz, "field 'tvZz'");
    target.tvZz = finder.castView(view, R.id.provider_huanpan_confirm_zz, "field 'tvZz'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_xh, "field 'tvXh'");
    target.tvXh = finder.castView(view, R.id.provider_huanpan_confirm_xh, "field 'tvXh'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.provider_huanpan_confirm_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.provider_huanpan_confirm_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.provider_huanpan_confirm_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_bill, "field 'tvBill'");
    target.tvBill = finder.castView(view, R.id.provider_huanpan_confirm_bill, "field 'tvBill'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_hkbz, "field 'tvHkbz'");
    target.tvHkbz = finder.castView(view, R.id.provider_huanpan_confirm_hkbz, "field 'tvHkbz'");
    view = finder.findRequiredView(source, R.id.provider_huanpan_confirm_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.provider_huanpan_confirm_place, "field 'tvPlace'");
    // The deal button is cast to the field's declared type, TextView, not to a button class.
    view = finder.findRequiredView(source, R.id.btn_deal, "field 'btnDeal'");
    target.btnDeal = finder.castView(view, R.id.btn_deal, "field 'btnDeal'");
  }

  /**
   * Nulls every bound field so the views are not held after unbind. Any later access to these
   * fields through the target will see null.
   */
  @Override public void unbind(T target) {
    target.tvType = null;
    target.tvPm = null;
    target.tvZz = null;
    target.tvXh = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvTotal = null;
    target.tvBill = null;
    target.tvHkbz = null;
    target.tvPlace = null;
    target.btnDeal = null;
  }
}
