/*
 * Connects the views of the batch management layout to the fields of ProviderCnSpotMgrAll. bind
 * looks up each required view by its id and casts it into the matching field. unbind sets the same
 * eight fields back to null, so the activity no longer holds them.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class ProviderCnSpotMgrAll$$ViewBinder<T extends ProviderCnSpotMgrAll> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each id is looked up and then cast, one pair per field. The quoted field text is what
        // ButterKnife reports in its error when the layout lacks that view or the view has another
        // type.
        View view;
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

    @Override
    public void unbind(T target) {
        // Clears the fields that bind set, in the same order. ButterKnife.unbind in the activity's
        // onDestroy leads here.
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
