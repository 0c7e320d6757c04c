/*
 * Fills each supply row: pm_name and xh as title, zz_name, xh_name and dj as description, price as
 * value; a null field shows as "null" through string joining.
 */
package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lannoren.app.gxsl.model.SupplierInfo;

/**
 * My supply entries: product and model, comparison material and grade, price.
 */
public class SupplierAdapter extends RowAdapter<SupplierInfo> {
    public SupplierAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(SupplierInfo item, TextView title, TextView desc, TextView value) {
        title.setText(item.pm_name + " " + item.xh);
        desc.setText(item.zz_name + " " + item.xh_name + "  " + item.dj);
        value.setText(item.price);
    }
}
