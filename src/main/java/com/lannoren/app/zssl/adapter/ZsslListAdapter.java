/*
 * Fills one offer row's text views in bind. The search name and total are passed to the
 * HeaderListAdapter base together with the items.
 */
package com.lannoren.app.zssl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.slzj.adapter.HeaderListAdapter;
import com.lannoren.app.zssl.model.ZsslList;

import java.util.List;

/**
 * The recycled-plastics offers found, after a row with the search and the count:
 * product/maker/model, grade and use, place, price and time.
 */
public class ZsslListAdapter extends HeaderListAdapter<ZsslList.ZsslListData.ListData> {

    public ZsslListAdapter(Context context, String pmName, String total, List<ZsslList.ZsslListData.ListData> items) {
        super(context, pmName, total, items);
    }

    @Override
    protected void bind(View row, ZsslList.ZsslListData.ListData item) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.pm_name + "/" + item.pro_name + "/" + item.xh_name);
        ((TextView) row.findViewById(R.id.tv_use)).setText(item.dj + " " + (item.use == null ? "" : item.use));
        ((TextView) row.findViewById(R.id.tv_place)).setText(item.place);
        ((TextView) row.findViewById(R.id.tv_price)).setText(item.price);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.time);
    }
}
