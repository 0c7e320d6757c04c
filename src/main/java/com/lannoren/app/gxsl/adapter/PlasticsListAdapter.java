package com.lannoren.app.gxsl.adapter;

import android.content.Context;

import com.lannoren.app.gxsl.model.ProductItem;

import java.util.List;

/**
 * A grid of product names (or hot words); a tap reports the position.
 */
public class PlasticsListAdapter extends ProductAdapter {
    public PlasticsListAdapter(Context context, List<ProductItem> items) {
        super(context);
        // The grid shows this list from here on, because rows and count are read from data; the
        // list is held, not copied.
        data = items;
    }
}
