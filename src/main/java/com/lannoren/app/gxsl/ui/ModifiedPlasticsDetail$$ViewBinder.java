/*
 * Connects each view field of the detail screen to its view in the layout, and releases those
 * fields again. bind looks up every id in the given source, raises an error naming the quoted
 * field if an id is missing, and casts the found view to the field's type. ModifiedPlasticsDetail
 * reaches it through ButterKnife.bind right after setting its layout. unbind sets the same twenty
 * fields back to null and runs from the screen's onDestroy, so the views are not held past the
 * screen's end.
 */
package com.lannoren.app.gxsl.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

// Generated code from Butter Knife. Do not modify!
public class ModifiedPlasticsDetail$$ViewBinder<T extends com.lannoren.app.gxsl.ui.ModifiedPlasticsDetail> implements ViewBinder<T> {
  /**
   * The quoted text names the field in the error raised for a missing view or for a view of
   * another type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gxsl_frame, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.gxsl_frame, "field 'mFrame'");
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
    view = finder.findRequiredView(source, R.id.gxsl_detail_bdxh, "field 'mBdxh'");
    target.mBdxh = finder.castView(view, R.id.gxsl_detail_bdxh, "field 'mBdxh'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_fl_bill, "field 'mFlbill'");
    target.mFlbill = finder.castView(view, R.id.gxsl_detail_fl_bill, "field 'mFlbill'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_xh_type, "field 'mXhtype'");
    target.mXhtype = finder.castView(view, R.id.gxsl_detail_xh_type, "field 'mXhtype'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_dj_name, "field 'mDjname'");
    target.mDjname = finder.castView(view, R.id.gxsl_detail_dj_name, "field 'mDjname'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_tx_desc, "field 'mTxdesc'");
    target.mTxdesc = finder.castView(view, R.id.gxsl_detail_tx_desc, "field 'mTxdesc'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_rz, "field 'mRz'");
    target.mRz = finder.castView(view, R.id.gxsl_detail_rz, "field 'mRz'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_sy_sl, "field 'mSysl'");
    target.mSysl = finder.castView(view, R.id.gxsl_detail_sy_sl, "field 'mSysl'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_cp_desc, "field 'mCpdesc'");
    target.mCpdesc = finder.castView(view, R.id.gxsl_detail_cp_desc, "field 'mCpdesc'");
    view = finder.findRequiredView(source, R.id.gxsl_detail_anli_desc, "field 'mAnlidesc'");
    target.mAnlidesc = finder.castView(view, R.id.gxsl_detail_anli_desc, "field 'mAnlidesc'");
    // The trial button's visibility and click handler are set in setupBottomButtons, which needs
    // this binding to be done first.
    view = finder.findRequiredView(source, R.id.bottom_btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.bottom_btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The pager and its indicator stay empty until setupBanner fills them after the detail reply
    // arrives.
    view = finder.findRequiredView(source, R.id.viewpager_catorage, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_catorage, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator_default, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.indicator_default, "field 'mCircleIndicator'");
  }

  /**
   * Clears every field bound above, dropping the references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.mFrame = null;
    target.mPrice = null;
    target.mXh = null;
    target.mSupplyer = null;
    target.mContact = null;
    target.mTel = null;
    target.mBdxh = null;
    target.mFlbill = null;
    target.mXhtype = null;
    target.mDjname = null;
    target.mTxdesc = null;
    target.mRz = null;
    target.mSysl = null;
    target.mCpdesc = null;
    target.mAnlidesc = null;
    target.btnLeft = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mCircleIndicator = null;
  }
}
