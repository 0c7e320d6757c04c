/*
 * Builds a SupplyTabAdapter for the mainland spot list whose category bar is a
 * CnSpotSelectionHelper made from the given product names. The helper is kept in a public field so
 * callers can read its selected value or refresh it.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;

import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

/**
 * My mainland spot supplies, under their category bar.
 */
public class CnSpotSupplyAdapter extends SupplyTabAdapter {
    public final CnSpotSelectionHelper selectionHelper;

    public CnSpotSupplyAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                               String longArchway, String shortArchway,
                               ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pms) {
        // The helper is built before the private constructor runs, because a field cannot be set
        // ahead of the super call. Building it resets CnSpotSelectionHelper's shared static checks
        // to only 全部.
        this(context, list, longArchway, shortArchway, new CnSpotSelectionHelper(context, CategoryItem.of(pms)));
    }

    private CnSpotSupplyAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                                String longArchway, String shortArchway, CnSpotSelectionHelper selectionHelper) {
        super(context, list, longArchway, shortArchway, selectionHelper);
        this.selectionHelper = selectionHelper;
    }

    public void setOnItemClickListener(BaseRecyclerView.OnRecyclerViewItemClickListener listener) {
        // Sets the listener field inherited from SupplyTabAdapter.
        itemClickListener = listener;
    }
}
