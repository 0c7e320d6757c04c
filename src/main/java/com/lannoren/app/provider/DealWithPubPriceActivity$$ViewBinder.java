/*
 * Binds the ten views of the direct-deal screen to the activity's fields and clears them again.
 * bind runs from ButterKnife.bind in onCreate and unbind from ButterKnife.unbind in onDestroy, so
 * the fields hold views only between those two calls.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class DealWithPubPriceActivity$$ViewBinder<T extends com.lannoren.app.provider.DealWithPubPriceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in the source layout and then cast to the target field's declared
   * type. findRequiredView reports the quoted field description when the id is absent, so a layout
   * missing any of these ids fails here rather than later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_deal_with_gtype, "field 'lyGtype'");
    target.lyGtype = finder.castView(view, R.id.ly_deal_with_gtype, "field 'lyGtype'");
    view = finder.findRequiredView(source, R.id.btn_deal_with_container_num, "field 'tvContainerNum'");
    target.tvContainerNum = finder.castView(view, R.id.btn_deal_with_container_num, "field 'tvContainerNum'");
    view = finder.findRequiredView(source, R.id.tv_deal_with_container_size, "field 'tvContainerSize'");
    target.tvContainerSize = finder.castView(view, R.id.tv_deal_with_container_size, "field 'tvContainerSize'");
    view = finder.findRequiredView(source, R.id.et_deal_with_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_deal_with_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.deal_pub_sl, "field 'tvSl'");
    target.tvSl = finder.castView(view, R.id.deal_pub_sl, "field 'tvSl'");
    view = finder.findRequiredView(source, R.id.deal_pub_min_sl, "field 'tvMinSl'");
    target.tvMinSl = finder.castView(view, R.id.deal_pub_min_sl, "field 'tvMinSl'");
    view = finder.findRequiredView(source, R.id.deal_pub_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.deal_pub_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.deal_pub_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.deal_pub_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.deal_pub_stype, "field 'tvStype'");
    target.tvStype = finder.castView(view, R.id.deal_pub_stype, "field 'tvStype'");
    view = finder.findRequiredView(source, R.id.deal_with_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.deal_with_submit, "field 'btnSubmit'");
  }

  /**
   * Setting every bound field to null drops the activity's references to the destroyed view tree.
   * After this, any code that still reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.lyGtype = null;
    target.tvContainerNum = null;
    target.tvContainerSize = null;
    target.etNum = null;
    target.tvSl = null;
    target.tvMinSl = null;
    target.tvPrice = null;
    target.tvPlace = null;
    target.tvStype = null;
    target.btnSubmit = null;
  }
}
