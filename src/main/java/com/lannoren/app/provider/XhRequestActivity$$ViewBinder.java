/*
 * Connects the activity's nine bound fields to the views of its inflated layout: bind looks up
 * each view by resource id, casts it to the field's declared type and stores it, and unbind sets
 * the same fields back to null. ButterKnife.bind(this) in onCreate runs bind, and
 * ButterKnife.unbind(this) in onDestroy runs unbind.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class XhRequestActivity$$ViewBinder<T extends XhRequestActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent from the layout, so
   * every id here must exist in the layout the activity sets. castView then casts to the field's
   * type, which is why tvXh comes back as an EditText.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'"), R.id.auto_recycler_view, "field 'mRecyclerView'");
    target.tvNothing = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_thing, "field 'tvNothing'"), R.id.tv_no_thing, "field 'tvNothing'");
    target.tvPm = finder.castView((View) finder.findRequiredView(source, R.id.tv_xh_request_pm, "field 'tvPm'"), R.id.tv_xh_request_pm, "field 'tvPm'");
    target.tvZz = finder.castView((View) finder.findRequiredView(source, R.id.tv_xh_request_zz, "field 'tvZz'"), R.id.tv_xh_request_zz, "field 'tvZz'");
    target.etZz = finder.castView((View) finder.findRequiredView(source, R.id.et_xh_request_zz, "field 'etZz'"), R.id.et_xh_request_zz, "field 'etZz'");
    target.tvXh = finder.castView((View) finder.findRequiredView(source, R.id.tv_xh_request_xh, "field 'tvXh'"), R.id.tv_xh_request_xh, "field 'tvXh'");
    target.tvDj = finder.castView((View) finder.findRequiredView(source, R.id.tv_xh_request_dj, "field 'tvDj'"), R.id.tv_xh_request_dj, "field 'tvDj'");
    target.ivPic = finder.castView((View) finder.findRequiredView(source, R.id.iv_xh_request_pic, "field 'ivPic'"), R.id.iv_xh_request_pic, "field 'ivPic'");
    target.totalNum = finder.castView((View) finder.findRequiredView(source, R.id.request_pm_list_total_num, "field 'totalNum'"), R.id.request_pm_list_total_num, "field 'totalNum'");
  }

  /**
   * Clearing these references lets the destroyed activity drop its views, and any later read of
   * these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.tvNothing = null;
    target.tvPm = null;
    target.tvZz = null;
    target.etZz = null;
    target.tvXh = null;
    target.tvDj = null;
    target.ivPic = null;
    target.totalNum = null;
  }
}
