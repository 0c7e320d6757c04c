package com.lannoren.app.provider.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;

/**
 * Holder for one entity row; all view fields are filled by ButterKnife in the constructor.
 */
class ProviderCnSpotMgrAllAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.provider_cn_spot_pm_name)
    TextView tvTitle;
    @Bind(R.id.provider_cn_spot_addr)
    TextView tvAddress;
    @Bind(R.id.provider_cn_spot_price)
    TextView tvPrice;
    @Bind(R.id.provider_cn_spot_num)
    TextView tvNum;
    @Bind(R.id.provider_cn_spot_validate)
    TextView tvValidate;
    @Bind(R.id.id_provider_cn_spot_validate)
    TextView tvValidateTitle;

    @Bind(R.id.provider_cn_spot_price_unit)
    TextView tvPriceUnit;
    @Bind(R.id.provider_cn_future_delivery)
    TextView tvDelivery;
    @Bind(R.id.provider_cn_spot_container_size)
    TextView tvContainerSize;
    @Bind(R.id.provider_cn_spot_container_num)
    TextView tvContainerNum;
    @Bind(R.id.id_provider_cn_future_delivery)
    TextView tvDeliveryTitle;
    @Bind(R.id.provider_cn_spot_container_weight)
    TextView tvContainerWeight;
    @Bind(R.id.ly_provider_cn_container_size)
    LinearLayout lyContainerSize;
    @Bind(R.id.ly_provider_cn_fcl_container_num)
    LinearLayout lyContainerNum;
    @Bind(R.id.ly_provider_cn_container_weight)
    LinearLayout lyContainerWeight;
    @Bind(R.id.ly_provider_cn_future_delivery)
    LinearLayout lyDelivery;
    @Bind(R.id.ly_provider_cn_spot_num)
    LinearLayout lyNum;
    @Bind(R.id.provider_mgr_all_notify_num)
    TextView notify_num;
    /**
     * Reflects the shared check-state map only when that map has an entry for the row.
     */
    @Bind(R.id.check)
    CheckBox btnCheck;
    /**
     * Kept so click and text handlers created with this holder can reach the adapter.
     */
    final ProviderCnSpotMgrAllAdapter adapter;
    /**
     * Set once the text watchers are on this row's fields.
     */
    boolean watched;

    public ProviderCnSpotMgrAllAdapter$MyViewHolder(ProviderCnSpotMgrAllAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Must run after super so itemView is set; any annotated id missing from the layout throws
        // here.
        ButterKnife.bind(this, itemView);
    }
}
