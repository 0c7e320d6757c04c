/*
 * Copies each view of the offer management screen from its layout id into the matching field of
 * ZsslMgrAllActivity using findRequiredView and castView. It fails at bind time if a view is
 * missing or of the wrong type. unbind nulls the same eight fields, after which the activity's
 * code must check them for null, as onRefreshDone does for ptr.
 */
package com.lannoren.app.zssl.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ZsslMgrAllActivity$$ViewBinder<T extends com.lannoren.app.zssl.ui.ZsslMgrAllActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The pull-to-refresh frame is bound from ptr_main and the list from auto_recycler_view. The
    // top bar's text views are not bound here; the activity finds them itself.
    view = finder.findRequiredView(source, R.id.ptr_main, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr_main, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.auto_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_all_select, "field 'btnAllSelect'");
    target.btnAllSelect = finder.castView(view, R.id.btn_all_select, "field 'btnAllSelect'");
    view = finder.findRequiredView(source, R.id.btn_one_key_update, "field 'btnOnekeyUpdate'");
    target.btnOnekeyUpdate = finder.castView(view, R.id.btn_one_key_update, "field 'btnOnekeyUpdate'");
    view = finder.findRequiredView(source, R.id.btn_update_all, "field 'btnAllUpdate'");
    target.btnAllUpdate = finder.castView(view, R.id.btn_update_all, "field 'btnAllUpdate'");
    view = finder.findRequiredView(source, R.id.btn_delete_all, "field 'btnAllDelete'");
    target.btnAllDelete = finder.castView(view, R.id.btn_delete_all, "field 'btnAllDelete'");
    view = finder.findRequiredView(source, R.id.tv_no_thing, "field 'tvNothing'");
    target.tvNothing = finder.castView(view, R.id.tv_no_thing, "field 'tvNothing'");
    view = finder.findRequiredView(source, R.id.ly_bottom_menu, "field 'lyMenu'");
    target.lyMenu = finder.castView(view, R.id.ly_bottom_menu, "field 'lyMenu'");
  }

  @Override public void unbind(T target) {
    target.ptr = null;
    target.mRecyclerView = null;
    target.btnAllSelect = null;
    target.btnOnekeyUpdate = null;
    target.btnAllUpdate = null;
    target.btnAllDelete = null;
    target.tvNothing = null;
    target.lyMenu = null;
  }
}
