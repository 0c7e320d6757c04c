package com.lannoren.app.qyzx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lannoren.app.gxsl.adapter.RowAdapter;
import com.lannoren.app.qyzx.model.QyzxList;

import java.util.List;

/**
 * Companies found: name, kind and place, year of founding.
 */
public class QyzxListAdapter extends RowAdapter<QyzxList.SlzjListData.ListData> {
    /** searchText and errorHint (what was searched, the last load's message) are not shown. */
    public QyzxListAdapter(Context context, String searchText, String errorHint, List<QyzxList.SlzjListData.ListData> data) {
        super(context);
        // The caller's list itself becomes the rows, so later changes the caller makes to it show
        // here.
        items = data;
    }

    @Override
    protected void bind(QyzxList.SlzjListData.ListData item, TextView title, TextView desc, TextView value) {
        // Year and the other fields are shown as given.
        title.setText(item.com_name);
        desc.setText(item.com_type + "  " + item.place);
        value.setText(item.year);
    }
}
