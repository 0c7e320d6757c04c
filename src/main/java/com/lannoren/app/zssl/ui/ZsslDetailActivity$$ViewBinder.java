/*
 * Copies each view the binder knows about from the detail screen's layout into the matching field
 * of ZsslDetailActivity, and clears them again. bind runs once per binding. For each field it
 * looks up the layout id with findRequiredView, which fails rather than returning null when the
 * view is missing, and then casts the view to the field's declared type. unbind sets the same
 * eighteen fields back to null, so the activity's code must not use them after it is unbound.
 */
package com.lannoren.app.zssl.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ZsslDetailActivity$$ViewBinder<T extends com.lannoren.app.zssl.ui.ZsslDetailActivity> implements ViewBinder<T> {
  /**
   * The quoted text after each id names the target field and appears only in the error raised when
   * a lookup or cast fails. A wrong id, or a view of another type, therefore stops the screen at
   * bind time rather than later.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zssl_frame, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.zssl_frame, "field 'mFrame'");
    view = finder.findRequiredView(source, R.id.zssl_detail_tx, "field 'tvTx'");
    target.tvTx = finder.castView(view, R.id.zssl_detail_tx, "field 'tvTx'");
    view = finder.findRequiredView(source, R.id.zssl_detail_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.zssl_detail_use, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.zssl_detail_color, "field 'tvColor'");
    target.tvColor = finder.castView(view, R.id.zssl_detail_color, "field 'tvColor'");
    view = finder.findRequiredView(source, R.id.zssl_detail_sy_sl, "field 'tvSySl'");
    target.tvSySl = finder.castView(view, R.id.zssl_detail_sy_sl, "field 'tvSySl'");
    view = finder.findRequiredView(source, R.id.zssl_detail_trade_type, "field 'tvTradeType'");
    target.tvTradeType = finder.castView(view, R.id.zssl_detail_trade_type, "field 'tvTradeType'");
    view = finder.findRequiredView(source, R.id.zssl_detail_rz, "field 'tvRz'");
    target.tvRz = finder.castView(view, R.id.zssl_detail_rz, "field 'tvRz'");
    view = finder.findRequiredView(source, R.id.zssl_detail_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.zssl_detail_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.zssl_detail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.zssl_detail_time, "field 'tvTime'");
    // The price, model, supplier, contact and phone fields are bound to ids from the gxsl_detail
    // group rather than zssl_detail, so the layout must define those ids.
    view = finder.findRequiredView(source, R.id.gxsl_detail_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.gxsl_detail_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_xh, "field 'mXh'");
    target.mXh = finder.castView(view, R.id.gxsl_detail_xh, "field 'mXh'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_supplyer, "field 'mSupplyer'");
    target.mSupplyer = finder.castView(view, R.id.gxsl_detail_supplyer, "field 'mSupplyer'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_contact, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.gxsl_detail_contact, "field 'mContact'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_tel, "field 'mTel'");
    target.mTel = finder.castView(view, R.id.gxsl_detail_tel, "field 'mTel'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewpager_catorage, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_catorage, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator_default, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.indicator_default, "field 'mCircleIndicator'");
  }

  /**
   * Nulling each field lets the views be collected after the screen goes away. Code that runs
   * later must check a field for null before using it, as BannerTask does with mViewPager.
   */
  @Override public void unbind(T target) {
    target.mFrame = null;
    target.tvTx = null;
    target.tvUse = null;
    target.tvColor = null;
    target.tvSySl = null;
    target.tvTradeType = null;
    target.tvRz = null;
    target.tvPlace = null;
    target.tvTime = null;
    target.mPrice = null;
    target.mXh = null;
    target.mSupplyer = null;
    target.mContact = null;
    target.mTel = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mCircleIndicator = null;
  }
}
