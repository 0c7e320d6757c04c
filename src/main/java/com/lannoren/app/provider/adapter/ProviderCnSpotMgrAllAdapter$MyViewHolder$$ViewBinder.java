/*
 * Fills the view fields of a ProviderCnSpotMgrAllAdapter.MyViewHolder from one row view, and
 * clears them again. ButterKnife.bind in the holder's constructor finds this class by its name and
 * calls bind with the row view as the source. unbind undoes the binding field by field. Each field
 * is looked up by its resource id and cast to its declared type, so the row layout must contain
 * every id listed here.
 */
package com.lannoren.app.provider.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

/**
 * T may be MyViewHolder or any subtype. The fields are assigned directly, so they must stay
 * reachable from this package.
 */
public class ProviderCnSpotMgrAllAdapter$MyViewHolder$$ViewBinder<T extends ProviderCnSpotMgrAllAdapter.MyViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is not under the source view, and its message names
        // the quoted field. castView then casts the found view to the field's type and fails with
        // the same name if the type does not match. Every line below follows this pattern for one
        // field.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_pm_name, "field 'tvTitle'"), R.id.provider_cn_spot_pm_name, "field 'tvTitle'");
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_addr, "field 'tvAddress'"), R.id.provider_cn_spot_addr, "field 'tvAddress'");
        target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_price, "field 'tvPrice'"), R.id.provider_cn_spot_price, "field 'tvPrice'");
        target.tvNum = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_num, "field 'tvNum'"), R.id.provider_cn_spot_num, "field 'tvNum'");
        target.tvValidate = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_validate, "field 'tvValidate'"), R.id.provider_cn_spot_validate, "field 'tvValidate'");
        target.tvPriceUnit = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_price_unit, "field 'tvPriceUnit'"), R.id.provider_cn_spot_price_unit, "field 'tvPriceUnit'");
        // The delivery, container and title fields are bound for every row, even in cases where
        // the adapter later hides them, so the layout must hold them all.
        target.tvDelivery = finder.castView(finder.findRequiredView(source, R.id.provider_cn_future_delivery, "field 'tvDelivery'"), R.id.provider_cn_future_delivery, "field 'tvDelivery'");
        target.tvContainerSize = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_container_size, "field 'tvContainerSize'"), R.id.provider_cn_spot_container_size, "field 'tvContainerSize'");
        target.tvContainerNum = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_container_num, "field 'tvContainerNum'"), R.id.provider_cn_spot_container_num, "field 'tvContainerNum'");
        target.tvContainerWeight = finder.castView(finder.findRequiredView(source, R.id.provider_cn_spot_container_weight, "field 'tvContainerWeight'"), R.id.provider_cn_spot_container_weight, "field 'tvContainerWeight'");
        target.lyContainerSize = finder.castView(finder.findRequiredView(source, R.id.ly_provider_cn_container_size, "field 'lyContainerSize'"), R.id.ly_provider_cn_container_size, "field 'lyContainerSize'");
        target.lyContainerNum = finder.castView(finder.findRequiredView(source, R.id.ly_provider_cn_fcl_container_num, "field 'lyContainerNum'"), R.id.ly_provider_cn_fcl_container_num, "field 'lyContainerNum'");
        target.lyContainerWeight = finder.castView(finder.findRequiredView(source, R.id.ly_provider_cn_container_weight, "field 'lyContainerWeight'"), R.id.ly_provider_cn_container_weight, "field 'lyContainerWeight'");
        target.lyDelivery = finder.castView(finder.findRequiredView(source, R.id.ly_provider_cn_future_delivery, "field 'lyDelivery'"), R.id.ly_provider_cn_future_delivery, "field 'lyDelivery'");
        target.lyNum = finder.castView(finder.findRequiredView(source, R.id.ly_provider_cn_spot_num, "field 'lyNum'"), R.id.ly_provider_cn_spot_num, "field 'lyNum'");
        // notify_num is the badge that the adapter colours and labels from the row's state.
        target.notify_num = finder.castView(finder.findRequiredView(source, R.id.provider_mgr_all_notify_num, "field 'notify_num'"), R.id.provider_mgr_all_notify_num, "field 'notify_num'");
        target.tvDeliveryTitle = finder.castView(finder.findRequiredView(source, R.id.id_provider_cn_future_delivery, "field 'tvDeliveryTitle'"), R.id.id_provider_cn_future_delivery, "field 'tvDeliveryTitle'");
        target.tvValidateTitle = finder.castView(finder.findRequiredView(source, R.id.id_provider_cn_spot_validate, "field 'tvValidateTitle'"), R.id.id_provider_cn_spot_validate, "field 'tvValidateTitle'");
        // The checkbox uses the plain id check, and the adapter sets its value from the static
        // check-state map.
        target.btnCheck = finder.castView(finder.findRequiredView(source, R.id.check, "field 'btnCheck'"), R.id.check, "field 'btnCheck'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field set in bind, so the holder no longer refers to the row's views. The
        // fields cannot be used again until bind runs once more.
        target.tvTitle = null;
        target.tvAddress = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvValidate = null;
        target.tvPriceUnit = null;
        target.tvDelivery = null;
        target.tvContainerSize = null;
        target.tvContainerNum = null;
        target.tvContainerWeight = null;
        target.lyContainerSize = null;
        target.lyContainerNum = null;
        target.lyContainerWeight = null;
        target.lyDelivery = null;
        target.lyNum = null;
        target.notify_num = null;
        target.tvDeliveryTitle = null;
        target.tvValidateTitle = null;
        target.btnCheck = null;
    }
}
