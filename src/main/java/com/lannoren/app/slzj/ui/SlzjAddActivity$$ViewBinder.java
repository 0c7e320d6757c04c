/*
 * Binds the views of the trial-listing form to the fields of an SlzjAddActivity, and clears those
 * fields again. bind looks up each of seventeen ids in the source and assigns the cast view to the
 * matching field. unbind sets the same seventeen fields to null, so the two methods must name the
 * same fields. Butter Knife's ButterKnife.bind and ButterKnife.unbind calls in the activity lead
 * to these two methods.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class SlzjAddActivity$$ViewBinder<T extends SlzjAddActivity> implements ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in the source and fails, naming
   * the quoted field in its error, if no view has that id. castView then casts the view to the
   * field's declared type. A layout that lacks a view, or holds one of the wrong class, fails here
   * rather than at first use.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_slzj_pub_pm, "field 'lyPm'");
    target.lyPm = finder.castView(view, R.id.ly_slzj_pub_pm, "field 'lyPm'");
    view = finder.findRequiredView(source, R.id.ly_slzj_pub_product, "field 'lyProduce'");
    target.lyProduce = finder.castView(view, R.id.ly_slzj_pub_product, "field 'lyProduce'");
    view = finder.findRequiredView(source, R.id.ly_slzj_pub_xh, "field 'lyXh'");
    target.lyXh = finder.castView(view, R.id.ly_slzj_pub_xh, "field 'lyXh'");
    view = finder.findRequiredView(source, R.id.ly_slzj_pub_place, "field 'lyPlace'");
    target.lyPlace = finder.castView(view, R.id.ly_slzj_pub_place, "field 'lyPlace'");
    view = finder.findRequiredView(source, R.id.ly_slzj_pub_bill, "field 'lyBill'");
    target.lyBill = finder.castView(view, R.id.ly_slzj_pub_bill, "field 'lyBill'");
    view = finder.findRequiredView(source, R.id.ly_slzj_pub_validate, "field 'lyValidate'");
    target.lyValidate = finder.castView(view, R.id.ly_slzj_pub_validate, "field 'lyValidate'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.tv_slzj_pub_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_product, "field 'tvProduct'");
    target.tvProduct = finder.castView(view, R.id.tv_slzj_pub_product, "field 'tvProduct'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_xh, "field 'tvXh'");
    target.tvXh = finder.castView(view, R.id.tv_slzj_pub_xh, "field 'tvXh'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_sysl, "field 'tvSysl'");
    target.tvSysl = finder.castView(view, R.id.tv_slzj_pub_sysl, "field 'tvSysl'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_slzj_pub_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_bill, "field 'tvBill'");
    target.tvBill = finder.castView(view, R.id.tv_slzj_pub_bill, "field 'tvBill'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_slzj_pub_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_slzj_pub_validate, "field 'tvValidate'");
    target.tvValidate = finder.castView(view, R.id.tv_slzj_pub_validate, "field 'tvValidate'");
    view = finder.findRequiredView(source, R.id.bottom_btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.bottom_btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.bottom_btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.bottom_btn_right, "field 'btnRight'");
    // The id view_jszb is bound to the field tvJszb. The two names differ, so renaming either side
    // means editing both of these lines and the field's annotation in the activity.
    view = finder.findRequiredView(source, R.id.view_jszb, "field 'tvJszb'");
    target.tvJszb = finder.castView(view, R.id.view_jszb, "field 'tvJszb'");
  }

  /**
   * Drops each reference that bind set, so the activity no longer holds its views. A field added
   * to bind without a matching line here would keep its view.
   */
  @Override public void unbind(T target) {
    target.lyPm = null;
    target.lyProduce = null;
    target.lyXh = null;
    target.lyPlace = null;
    target.lyBill = null;
    target.lyValidate = null;
    target.tvPm = null;
    target.tvProduct = null;
    target.tvXh = null;
    target.tvSysl = null;
    target.tvPlace = null;
    target.tvBill = null;
    target.tvPrice = null;
    target.tvValidate = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvJszb = null;
  }
}
