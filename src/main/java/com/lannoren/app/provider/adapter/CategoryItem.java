package com.lannoren.app.provider.adapter;

import com.lannoren.app.provider.model.ProviderCnSpotNew;

import java.util.ArrayList;
import java.util.List;

/**
 * A product name of the category bar above a list of my supplies; its id (also its value) is what
 * the list is asked for, "" for 全部.
 */
public class CategoryItem {
    private final String id;
    private final String name;

    /**
     * The id doubles as the value, so what a chip posts is always its id.
     */
    CategoryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return getId();
    }

    String getName() {
        return name;
    }

    /** 全部, then the product names of the reply. */
    static List<CategoryItem> of(List<ProviderCnSpotNew.DataEntity.PmEntity> pms) {
        // 全部 is always first with id "", the position the bars tick at the start. A null reply
        // gives a bar with 全部 alone.
        List<CategoryItem> items = new ArrayList<CategoryItem>();
        items.add(new CategoryItem("", "全部"));
        if (pms != null) {
            for (ProviderCnSpotNew.DataEntity.PmEntity pm : pms) {
                items.add(new CategoryItem(pm.pm_id, pm.pm_name));
            }
        }
        return items;
    }
}
