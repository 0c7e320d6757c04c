/*
 * Binds the form's views to the fields of ZsslAddActivity and clears those fields again. bind
 * looks up each view by id in the source, casts it to the type of the field and assigns it. unbind
 * sets the same sixteen fields back to null. The activity triggers both through ButterKnife.bind
 * in onCreate and ButterKnife.unbind in onDestroy.
 */
package com.lannoren.app.zssl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ZsslAddActivity$$ViewBinder<T extends ZsslAddActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when the layout has no view with the id, and the quoted field name
   * appears in the message, so a removed or renamed id fails here at bind time rather than as a
   * later null. castView's return type follows the field it is assigned to, so the same call
   * yields a RelativeLayout, TextView, EditText or Button.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup, and each pair of calls must pass the same id and
    // field text so the error message names the right field.
    view = finder.findRequiredView(source, R.id.ly_zssl_pub_pm, "field 'lyPm'");
    target.lyPm = finder.castView(view, R.id.ly_zssl_pub_pm, "field 'lyPm'");
    view = finder.findRequiredView(source, R.id.ly_zssl_pub_zz, "field 'lyZz'");
    target.lyZz = finder.castView(view, R.id.ly_zssl_pub_zz, "field 'lyZz'");
    view = finder.findRequiredView(source, R.id.ly_zssl_pub_xh, "field 'lyXh'");
    target.lyXh = finder.castView(view, R.id.ly_zssl_pub_xh, "field 'lyXh'");
    view = finder.findRequiredView(source, R.id.ly_zssl_pub_trade_type, "field 'lyTradeType'");
    target.lyTradeType = finder.castView(view, R.id.ly_zssl_pub_trade_type, "field 'lyTradeType'");
    view = finder.findRequiredView(source, R.id.ly_zssl_pub_place, "field 'lyPlace'");
    target.lyPlace = finder.castView(view, R.id.ly_zssl_pub_place, "field 'lyPlace'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.tv_zssl_pub_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_zz, "field 'tvZz'");
    target.tvZz = finder.castView(view, R.id.tv_zssl_pub_zz, "field 'tvZz'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_xh, "field 'tvXh'");
    target.tvXh = finder.castView(view, R.id.tv_zssl_pub_xh, "field 'tvXh'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_dj, "field 'tvDj'");
    target.tvDj = finder.castView(view, R.id.tv_zssl_pub_dj, "field 'tvDj'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_color, "field 'tvColor'");
    target.tvColor = finder.castView(view, R.id.tv_zssl_pub_color, "field 'tvColor'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_trade_type, "field 'tvTradeType'");
    target.tvTradeType = finder.castView(view, R.id.tv_zssl_pub_trade_type, "field 'tvTradeType'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_zssl_pub_place, "field 'tvPlace'");
    // tvPrice and tvSysl are declared as EditText in the target, so the views with these two ids
    // must be EditTexts or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_zssl_pub_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_zssl_pub_sysl, "field 'tvSysl'");
    target.tvSysl = finder.castView(view, R.id.tv_zssl_pub_sysl, "field 'tvSysl'");
    view = finder.findRequiredView(source, R.id.bottom_btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.bottom_btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.bottom_btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.bottom_btn_right, "field 'btnRight'");
  }

  /**
   * Clears every field that bind sets, so the activity no longer holds its views once the binding
   * is released; reading any of these fields afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.lyPm = null;
    target.lyZz = null;
    target.lyXh = null;
    target.lyTradeType = null;
    target.lyPlace = null;
    target.tvPm = null;
    target.tvZz = null;
    target.tvXh = null;
    target.tvDj = null;
    target.tvColor = null;
    target.tvTradeType = null;
    target.tvPlace = null;
    target.tvPrice = null;
    target.tvSysl = null;
    target.btnLeft = null;
    target.btnRight = null;
  }
}
