/*
 * Builds a supply tab whose category bar is an HkFutureSelectionHelper. Every such helper shares
 * one static checked map, so ticks carry over between adapters. The public constructor makes the
 * helper and hands it to the private one, which passes it to the superclass and also keeps it.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;

import com.lannoren.app.provider.model.ProviderCnSpotNew;

import java.util.ArrayList;

/**
 * My Hong Kong futures supplies, under their category bar.
 */
public class HkFutureSupplyAdapter extends SupplyTabAdapter {
    /**
     * The same object the superclass shows in the header, so changes made here show in that bar.
     */
    public final HkFutureSelectionHelper selectionHelper;

    public HkFutureSupplyAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                                 String longArchway, String shortArchway,
                                 ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pms) {
        this(context, list, longArchway, shortArchway, new HkFutureSelectionHelper(context, CategoryItem.of(pms)));
    }

    /**
     * Exists so that one helper instance reaches both super() and the field, because Java runs no
     * statement before super().
     */
    private HkFutureSupplyAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                                  String longArchway, String shortArchway, HkFutureSelectionHelper selectionHelper) {
        super(context, list, longArchway, shortArchway, selectionHelper);
        this.selectionHelper = selectionHelper;
    }
}
