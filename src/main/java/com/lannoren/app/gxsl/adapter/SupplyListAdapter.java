package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lannoren.app.gxsl.model.SupplierInfo;

/**
 * Supply entries found by a search: product and model, supplier and grade, price.
 */
public class SupplyListAdapter extends RowAdapter<SupplierInfo> {
    /** keyword: what was searched for (the rows do not show it). */
    public SupplyListAdapter(Context context, String keyword) {
        // The keyword is not kept, so the rows look the same whatever was searched.
        super(context);
    }

    /**
     * Same as setOnItemClickListener: the listener gets the tapped SupplierInfo.
     */
    public void setListener(OnItemClickListener<SupplierInfo> listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bind(SupplierInfo item, TextView title, TextView desc, TextView value) {
        title.setText(item.pm_name + " " + item.xh);
        // Shows the supplier's company where SupplierAdapter shows the comparison maker and model.
        desc.setText(item.company + "  " + item.dj);
        value.setText(item.price);
    }
}
