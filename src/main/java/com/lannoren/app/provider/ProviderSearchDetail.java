package com.lannoren.app.provider;

import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.ProviderXunjiaData;

/**
 * The offers of one model in one city, a page at a time: "id" is "pm_zz_xh_city_0_", "kind" the
 * trade kind and "title" the model's name for the toolbar.
 */
public class ProviderSearchDetail extends ProviderSearchFuzzy {

    @Override
    void request(int page, ApiCallback<ProviderXunjiaData> cb) {
        ApiClient.getInstance().searchOfferDetail(getIntent().getStringExtra("id"), getIntent().getIntExtra("kind", -1),
                page, cb);
    }

    @Override
    String title() {
        // Null when the opener gives no "title".
        return getIntent().getStringExtra("title");
    }
}
