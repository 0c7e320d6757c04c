/*
 * Wires the supply-detail screen's views into the activity's package-private fields. bind looks up
 * each required view by resource id in source and casts it to the declared type of the field it is
 * assigned to. unbind clears the same nineteen fields. ButterKnife.bind(this) in the activity's
 * onCreate runs bind, and ButterKnife.unbind(this) in onDestroy runs unbind. Bind therefore has to
 * run before any of these fields is read, and after unbind they are all null.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.lannoren.app.R;

/**
 * T is bounded by the activity so the binder can assign its fields directly. Those fields have
 * package access, so this class has to sit in the same package.
 */
public class ProviderMgrSupplyDetailActivity$$ViewBinder<T extends ProviderMgrSupplyDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_category, "field 'tvCategory'");
        target.tvCategory = finder.castView(view, R.id.provider_cn_spot_detail_category, "field 'tvCategory'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_zcl, "field 'tvZcl'");
        target.tvZcl = finder.castView(view, R.id.provider_cn_spot_detail_zcl, "field 'tvZcl'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_djbz, "field 'tvDjbz'");
        target.tvDjbz = finder.castView(view, R.id.provider_cn_spot_detail_djbz, "field 'tvDjbz'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_yczs, "field 'tvYczs'");
        target.tvYczs = finder.castView(view, R.id.provider_cn_spot_detail_yczs, "field 'tvYczs'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_bzbz, "field 'tvBzbz'");
        target.tvBzbz = finder.castView(view, R.id.provider_cn_spot_detail_bzbz, "field 'tvBzbz'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_bzcz, "field 'tvBzcz'");
        target.tvBzcz = finder.castView(view, R.id.provider_cn_spot_detail_bzcz, "field 'tvBzcz'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_jhsj, "field 'tvJhsj'");
        target.tvJhsj = finder.castView(view, R.id.provider_cn_spot_detail_jhsj, "field 'tvJhsj'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_jhd, "field 'tvJhd'");
        target.tvJhd = finder.castView(view, R.id.provider_cn_spot_detail_jhd, "field 'tvJhd'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_zyms, "field 'tvZyms'");
        target.tvZyms = finder.castView(view, R.id.provider_cn_spot_detail_zyms, "field 'tvZyms'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_gyl, "field 'tvGyl'");
        target.tvGyl = finder.castView(view, R.id.provider_cn_spot_detail_gyl, "field 'tvGyl'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_min_jyl, "field 'tvMinJyl'");
        target.tvMinJyl = finder.castView(view, R.id.provider_cn_spot_detail_min_jyl, "field 'tvMinJyl'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_bill, "field 'tvBill'");
        target.tvBill = finder.castView(view, R.id.provider_cn_spot_detail_bill, "field 'tvBill'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_hkbz, "field 'tvHkbz'");
        target.tvHkbz = finder.castView(view, R.id.provider_cn_spot_detail_hkbz, "field 'tvHkbz'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_gydj, "field 'tvGydj'");
        target.tvGydj = finder.castView(view, R.id.provider_cn_spot_detail_gydj, "field 'tvGydj'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_jncyj, "field 'tvJncyj'");
        target.tvJncyj = finder.castView(view, R.id.provider_cn_spot_detail_jncyj, "field 'tvJncyj'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_fpjcj, "field 'tvFpjcj'");
        target.tvFpjcj = finder.castView(view, R.id.provider_cn_spot_detail_fpjcj, "field 'tvFpjcj'");
        view = finder.findRequiredView(source, R.id.provider_cn_spot_detail_pub_time, "field 'tvPubTime'");
        target.tvPubTime = finder.castView(view, R.id.provider_cn_spot_detail_pub_time, "field 'tvPubTime'");
        // auto_recycler_view does not share the detail id prefix, yet it is required like the
        // rest, so the layout must still contain it.
        view = finder.findRequiredView(source, R.id.auto_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.auto_recycler_view, "field 'mRecyclerView'");
        // This id comes from the purchase screen's naming but is bound as a required view here
        // too.
        view = finder.findRequiredView(source, R.id.provider_mgr_purchase_huanpan, "field 'tvHuanpan'");
        target.tvHuanpan = finder.castView(view, R.id.provider_mgr_purchase_huanpan, "field 'tvHuanpan'");
    }

    @Override
    public void unbind(final T target) {
        target.tvCategory = null;
        target.tvZcl = null;
        target.tvDjbz = null;
        target.tvYczs = null;
        target.tvBzbz = null;
        target.tvBzcz = null;
        target.tvJhsj = null;
        target.tvJhd = null;
        target.tvZyms = null;
        target.tvGyl = null;
        target.tvMinJyl = null;
        target.tvBill = null;
        target.tvHkbz = null;
        target.tvGydj = null;
        target.tvJncyj = null;
        target.tvFpjcj = null;
        target.tvPubTime = null;
        target.mRecyclerView = null;
        target.tvHuanpan = null;
    }
}
