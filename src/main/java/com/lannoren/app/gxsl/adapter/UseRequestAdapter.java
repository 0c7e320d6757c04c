/*
 * Fills each trial-request row with xh and num as title, company and contact below, and a status
 * text on the right.
 */
package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lannoren.app.gxsl.bean.UseRecord;

/**
 * Trial requests on my entries: model and amount, requester, status.
 */
public class UseRequestAdapter extends RowAdapter<UseRecord> {
    private static final String[] STATUS = {"待处理", "已提供试用", "已拒绝"};

    public UseRequestAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(UseRecord item, TextView title, TextView desc, TextView value) {
        title.setText(item.xh + "  " + item.num);
        desc.setText(item.company + " " + item.contact);
        // status is an index into STATUS, so "2" gives STATUS[2]; a non-number throws
        // NumberFormatException and a number outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        value.setText(STATUS[Integer.parseInt(item.status)]);
    }
}
