/*
 * A supply tab whose bar is a SupplyCategoryAdapter. Unlike the two Hong Kong tabs, it has a
 * setter for the row listener. As in those tabs, the public constructor makes the bar and passes
 * it to a private one, so the same object reaches super() and the categoryAdapter field.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;

import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

/**
 * My mainland futures supplies, under their category bar.
 */
public class SupplyMgrAdapter extends SupplyTabAdapter {
    public final SupplyCategoryAdapter categoryAdapter;
    /** The header: its category bar and who scrolls it. */
    public final Header host = headerHolder;

    public SupplyMgrAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                            String longArchway, String shortArchway, ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pms) {
        this(context, list, longArchway, shortArchway, new SupplyCategoryAdapter(context, CategoryItem.of(pms)));
    }

    /**
     * Exists so that one bar instance reaches both super() and the field, because Java runs no
     * statement before super().
     */
    private SupplyMgrAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                             String longArchway, String shortArchway, SupplyCategoryAdapter categoryAdapter) {
        super(context, list, longArchway, shortArchway, categoryAdapter);
        this.categoryAdapter = categoryAdapter;
    }

    /** Told which row was tapped. */
    public void setOnItemClickListener(BaseRecyclerView.OnRecyclerViewItemClickListener listener) {
        // SupplyTabAdapter reads this field at tap time. Rows report the supply's index in the
        // list, not counting the header.
        itemClickListener = listener;
    }
}
