/*
 * Copies the seven views of one list row into the fields of a SlzjMgrAllAdapter.MyViewHolder, and
 * clears them again. bind must run before the holder's fields are read, and the adapter's holder
 * constructor triggers it. unbind sets the same fields back to null.
 */
package com.lannoren.app.slzj.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannoren.app.R;

/**
 * Binds the views of SlzjMgrAllAdapter.MyViewHolder.
 */
public class SlzjMgrAllAdapter$MyViewHolder$$ViewBinder<T extends SlzjMgrAllAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line finds the view by id under source, then casts it to the field's type; the
        // quoted field name is used in ButterKnife's error message when the id is missing.
        target.tvTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.slzj_mgr_all_pm_name, "field 'tvTitle'"), R.id.slzj_mgr_all_pm_name, "field 'tvTitle'"));
        target.tvSysl = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.slzj_mgr_all_sy_sl, "field 'tvSysl'"), R.id.slzj_mgr_all_sy_sl, "field 'tvSysl'"));
        target.tvTxuse = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.slzj_mgr_all_tx_use, "field 'tvTxuse'"), R.id.slzj_mgr_all_tx_use, "field 'tvTxuse'"));
        // The price field is an EditText, so the adapter can attach a TextWatcher to it.
        target.tvPrice = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.slzj_mgr_all_price, "field 'tvPrice'"), R.id.slzj_mgr_all_price, "field 'tvPrice'"));
        target.tvValidate = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.slzj_mgr_all_validate, "field 'tvValidate'"), R.id.slzj_mgr_all_validate, "field 'tvValidate'"));
        target.tvBill = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.slzj_mgr_all_bill, "field 'tvBill'"), R.id.slzj_mgr_all_bill, "field 'tvBill'"));
        target.btnCheck = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.check, "field 'btnCheck'"), R.id.check, "field 'btnCheck'"));
    }

    @Override
    public void unbind(T target) {
        // After this the holder no longer references the row's views.
        target.tvTitle = null;
        target.tvSysl = null;
        target.tvTxuse = null;
        target.tvPrice = null;
        target.tvValidate = null;
        target.tvBill = null;
        target.btnCheck = null;
    }
}
