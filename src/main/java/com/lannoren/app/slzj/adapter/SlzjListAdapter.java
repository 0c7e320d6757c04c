/*
 * Fills HeaderListAdapter's item_slzj_list rows with SlzjList listing data. The base class draws
 * the header and handles taps, and calls bind with the row view and its item for each item row.
 */
package com.lannoren.app.slzj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.slzj.model.SlzjList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The trial listings found, after a row with the search and the count: picture,
 * category/maker/model, use, place, price and time.
 */
public class SlzjListAdapter extends HeaderListAdapter<SlzjList.SlzjListData.ListData> {

    public SlzjListAdapter(Context context, String searchText, String total, List<SlzjList.SlzjListData.ListData> items) {
        super(context, searchText, total, items);
    }

    /**
     * Each view is looked up by id on every bind, because the base holder keeps no references to
     * them.
     */
    @Override
    protected void bind(View row, SlzjList.SlzjListData.ListData item) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.one_name + "/" + item.zz_name + "/" + item.xh_name);
        ((TextView) row.findViewById(R.id.tv_use)).setText(item.tx_use);
        ((TextView) row.findViewById(R.id.tv_place)).setText(item.place);
        ((TextView) row.findViewById(R.id.tv_price)).setText(item.price);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.time);
        // A null or empty pic skips loading and leaves the image view as it is.
        if (item.pic != null && item.pic.length() > 0) {
            // The full image address is ApiClient.PLAS_STATIC_IMG followed by pic.
            ImageLoader.getInstance().displayImage(ApiClient.PLAS_STATIC_IMG + item.pic, (ImageView) row.findViewById(R.id.iv_pic));
        }
    }
}
