/*
 * Connects SlzjDetailActivity's view fields to the views of its inflated layout, then disconnects
 * them again. bind looks up each id in the source, casts the view to the field's declared type and
 * stores it in the target. unbind sets the same 28 fields back to null. The activity calls
 * ButterKnife.bind after setContentView, so every lookup searches the content view, and it calls
 * unbind in onDestroy. Each binding is required: a missing id or a view of the wrong type stops
 * binding with an error that quotes the field description string.
 */
package com.lannoren.app.slzj.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

/**
 * The fields are reached through T, so the same binder can also fill a subclass of
 * SlzjDetailActivity.
 */
public class SlzjDetailActivity$$ViewBinder<T extends SlzjDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // One scratch variable is reused: each lookup overwrites it just before the cast that reads
    // it. The pairs may be reordered, but a lookup must stay directly above its cast.
    View view;
    // The third argument is only text for the error message. It should name the field being
    // assigned, so that a failure points at the right member.
    view = finder.findRequiredView(source, R.id.slzj_frame, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.slzj_frame, "field 'mFrame'");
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
    view = finder.findRequiredView(source, R.id.slzj_detail_fun_category, "field 'mFunCategory'");
    target.mFunCategory = finder.castView(view, R.id.slzj_detail_fun_category, "field 'mFunCategory'");
    view = finder.findRequiredView(source, R.id.slzj_detail_tx_use, "field 'mTxUse'");
    target.mTxUse = finder.castView(view, R.id.slzj_detail_tx_use, "field 'mTxUse'");
    view = finder.findRequiredView(source, R.id.slzj_detail_use_range, "field 'mUseRange'");
    target.mUseRange = finder.castView(view, R.id.slzj_detail_use_range, "field 'mUseRange'");
    view = finder.findRequiredView(source, R.id.slzj_detail_sy_sl, "field 'mSySl'");
    target.mSySl = finder.castView(view, R.id.slzj_detail_sy_sl, "field 'mSySl'");
    view = finder.findRequiredView(source, R.id.slzj_detail_validate, "field 'mValidate'");
    target.mValidate = finder.castView(view, R.id.slzj_detail_validate, "field 'mValidate'");
    view = finder.findRequiredView(source, R.id.slzj_detail_bill, "field 'mBill'");
    target.mBill = finder.castView(view, R.id.slzj_detail_bill, "field 'mBill'");
    view = finder.findRequiredView(source, R.id.slzj_detail_place, "field 'mPlace'");
    target.mPlace = finder.castView(view, R.id.slzj_detail_place, "field 'mPlace'");
    view = finder.findRequiredView(source, R.id.slzj_detail_fzs, "field 'mFzs'");
    target.mFzs = finder.castView(view, R.id.slzj_detail_fzs, "field 'mFzs'");
    view = finder.findRequiredView(source, R.id.slzj_detail_fzl, "field 'mFzl'");
    target.mFzl = finder.castView(view, R.id.slzj_detail_fzl, "field 'mFzl'");
    view = finder.findRequiredView(source, R.id.slzj_detail_whxz, "field 'mWhxz'");
    target.mWhxz = finder.castView(view, R.id.slzj_detail_whxz, "field 'mWhxz'");
    view = finder.findRequiredView(source, R.id.slzj_detail_cfhl, "field 'mCfhl'");
    target.mCfhl = finder.castView(view, R.id.slzj_detail_cfhl, "field 'mCfhl'");
    view = finder.findRequiredView(source, R.id.slzj_detail_tjlsm, "field 'mTjlsm'");
    target.mTjlsm = finder.castView(view, R.id.slzj_detail_tjlsm, "field 'mTjlsm'");
    view = finder.findRequiredView(source, R.id.slzj_detail_hb, "field 'mHb'");
    target.mHb = finder.castView(view, R.id.slzj_detail_hb, "field 'mHb'");
    view = finder.findRequiredView(source, R.id.slzj_detail_cyyq, "field 'mCyyq'");
    target.mCyyq = finder.castView(view, R.id.slzj_detail_cyyq, "field 'mCyyq'");
    view = finder.findRequiredView(source, R.id.slzj_detail_bzjz, "field 'mBzjz'");
    target.mBzjz = finder.castView(view, R.id.slzj_detail_bzjz, "field 'mBzjz'");
    view = finder.findRequiredView(source, R.id.slzj_detail_ckpf, "field 'mCkpf'");
    target.mCkpf = finder.castView(view, R.id.slzj_detail_ckpf, "field 'mCkpf'");
    view = finder.findRequiredView(source, R.id.slzj_detail_tbsm, "field 'mTbsm'");
    target.mTbsm = finder.castView(view, R.id.slzj_detail_tbsm, "field 'mTbsm'");
    view = finder.findRequiredView(source, R.id.slzj_detail_zanwu, "field 'mZanwu'");
    target.mZanwu = finder.castView(view, R.id.slzj_detail_zanwu, "field 'mZanwu'");
    // The toolbar, pager and indicator ids do not carry the slzj_ prefix, but they are required in
    // the same way. A layout without any of them fails here when the screen is created.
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
   * Runs from the activity's onDestroy. Afterwards mViewPager is null, and that is what lets the
   * banner's repeating task stop itself.
   */
  @Override public void unbind(T target) {
    target.mFrame = null;
    target.mPrice = null;
    target.mXh = null;
    target.mSupplyer = null;
    target.mContact = null;
    target.mTel = null;
    target.mFunCategory = null;
    target.mTxUse = null;
    target.mUseRange = null;
    target.mSySl = null;
    target.mValidate = null;
    target.mBill = null;
    target.mPlace = null;
    target.mFzs = null;
    target.mFzl = null;
    target.mWhxz = null;
    target.mCfhl = null;
    target.mTjlsm = null;
    target.mHb = null;
    target.mCyyq = null;
    target.mBzjz = null;
    target.mCkpf = null;
    target.mTbsm = null;
    target.mZanwu = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mCircleIndicator = null;
  }
}
