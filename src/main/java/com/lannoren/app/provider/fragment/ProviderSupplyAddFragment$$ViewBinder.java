/*
 * Connects the offer form's fields to views in its layout. bind looks up each view by resource id
 * in source, casts it to the field's declared type and stores it on the target. unbind sets the
 * same fields back to null. The fragment binds right after inflating its layout and unbinds in
 * onDestroyView, so the fields are non-null only while a view exists.
 */
package com.lannoren.app.provider.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

/**
 * T is bounded by the fragment so the binder can write the fragment's package-private fields
 * directly; a private field could not be set from here.
 */
public class ProviderSupplyAddFragment$$ViewBinder<T extends ProviderSupplyAddFragment>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup uses findRequiredView, so a layout that lacks any of these ids stops binding
	 * with an error naming the field from the quoted description, rather than leaving the field
	 * null.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; it holds only the current view until the cast
		// result is stored on target.
		View view;
		view = finder.findRequiredView(source, R.id.ly_provider_pub_pm,
				"field 'lyPm'");
		// castView returns the view as the field's own type, LinearLayout here. A view of another
		// class under this id fails at the cast, with the same field description in the error.
		target.lyPm = finder.castView(view, R.id.ly_provider_pub_pm, "field 'lyPm'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_djbz, "field 'lyDjbz'");
		target.lyDjbz = finder.castView(view, R.id.ly_provider_pub_djbz, "field 'lyDjbz'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_yczs, "field 'lyYczs'");
		target.lyYczs = finder.castView(view, R.id.ly_provider_pub_yczs, "field 'lyYczs'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_bzbz, "field 'lyBzbz'");
		target.lyBzbz = finder.castView(view, R.id.ly_provider_pub_bzbz, "field 'lyBzbz'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_bzcz, "field 'lyBzcz'");
		target.lyBzcz = finder.castView(view, R.id.ly_provider_pub_bzcz, "field 'lyBzcz'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_jhsj, "field 'lyJhsj'");
		target.lyJhsj = finder.castView(view, R.id.ly_provider_pub_jhsj, "field 'lyJhsj'");
		view = finder.findRequiredView(source, R.id.ly_provider_pub_jhd,
				"field 'lyJhd'");
		target.lyJhd = finder.castView(view, R.id.ly_provider_pub_jhd, "field 'lyJhd'");
		view = finder.findRequiredView(source, R.id.ly_provider_pub_ck,
				"field 'lyCk'");
		target.lyCk = finder.castView(view, R.id.ly_provider_pub_ck, "field 'lyCk'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_zyms, "field 'lyZyms'");
		target.lyZyms = finder.castView(view, R.id.ly_provider_pub_zyms, "field 'lyZyms'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_hkbz, "field 'lyHkbz'");
		target.lyHkbz = finder.castView(view, R.id.ly_provider_pub_hkbz, "field 'lyHkbz'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_jncyj, "field 'lyJncyj'");
		target.lyJncyj = finder.castView(view, R.id.ly_provider_pub_jncyj, "field 'lyJncyj'");
		view = finder.findRequiredView(source,
				R.id.ly_provider_pub_fpjcj, "field 'lyFpjcj'");
		target.lyFpjcj = finder.castView(view, R.id.ly_provider_pub_fpjcj, "field 'lyFpjcj'");
		view = finder.findRequiredView(source, R.id.ly_provider_pub_yxq,
				"field 'lyYxq'");
		target.lyYxq = finder.castView(view, R.id.ly_provider_pub_yxq, "field 'lyYxq'");
		// Each lookup-and-cast pair touches only its own field, so the order of the pairs does not
		// change the result.
		view = finder.findRequiredView(source, R.id.btn_pub, "field 'btnPub'");
		target.btnPub = finder.castView(view, R.id.btn_pub, "field 'btnPub'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_pm, "field 'tvPm'");
		target.tvPm = finder.castView(view, R.id.tv_provider_pub_pm, "field 'tvPm'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_djbz, "field 'tvDjbz'");
		target.tvDjbz = finder.castView(view, R.id.tv_provider_pub_djbz, "field 'tvDjbz'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_trade_type, "field 'tvTradeType'");
		target.tvTradeType = finder.castView(view, R.id.tv_provider_pub_trade_type, "field 'tvTradeType'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_yczs, "field 'tvYczs'");
		target.tvYczs = finder.castView(view, R.id.tv_provider_pub_yczs, "field 'tvYczs'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_bzbz, "field 'tvBzbz'");
		target.tvBzbz = finder.castView(view, R.id.tv_provider_pub_bzbz, "field 'tvBzbz'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_bzcz, "field 'tvBzcz'");
		target.tvBzcz = finder.castView(view, R.id.tv_provider_pub_bzcz, "field 'tvBzcz'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_jhsj, "field 'tvJhsj'");
		target.tvJhsj = finder.castView(view, R.id.tv_provider_pub_jhsj, "field 'tvJhsj'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_jhd, "field 'tvJhd'");
		target.tvJhd = finder.castView(view, R.id.tv_provider_pub_jhd, "field 'tvJhd'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_zyms, "field 'tvZyms'");
		target.tvZyms = finder.castView(view, R.id.tv_provider_pub_zyms, "field 'tvZyms'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_sypj, "field 'tvSypj'");
		target.tvSypj = finder.castView(view, R.id.tv_provider_pub_sypj, "field 'tvSypj'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_hkbz, "field 'tvHkbz'");
		target.tvHkbz = finder.castView(view, R.id.tv_provider_pub_hkbz, "field 'tvHkbz'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_jncyj, "field 'tvJncyj'");
		target.tvJncyj = finder.castView(view, R.id.tv_provider_pub_jncyj, "field 'tvJncyj'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_fpjcj, "field 'tvFpjcj'");
		target.tvFpjcj = finder.castView(view, R.id.tv_provider_pub_fpjcj, "field 'tvFpjcj'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_yxq, "field 'tvYxq'");
		target.tvYxq = finder.castView(view, R.id.tv_provider_pub_yxq, "field 'tvYxq'");
		// tvGyl, tvMinJyl and tvGydj are EditText fields, so these ids must name editable views
		// even though they share the tv_ prefix.
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_gyl, "field 'tvGyl'");
		target.tvGyl = finder.castView(view, R.id.tv_provider_pub_gyl, "field 'tvGyl'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_min_jyl, "field 'tvMinJyl'");
		target.tvMinJyl = finder.castView(view, R.id.tv_provider_pub_min_jyl, "field 'tvMinJyl'");
		view = finder.findRequiredView(source,
				R.id.tv_provider_pub_gydj, "field 'tvGydj'");
		target.tvGydj = finder.castView(view, R.id.tv_provider_pub_gydj, "field 'tvGydj'");
		view = finder.findRequiredView(source,
				R.id.iv_provider_pub_hkbz, "field 'ivHkbz'");
		target.ivHkbz = finder.castView(view, R.id.iv_provider_pub_hkbz, "field 'ivHkbz'");
		// titleMinJyl's id has the id_ prefix, unlike its neighbours; it must match the layout
		// exactly or the lookup fails.
		view = finder.findRequiredView(source,
				R.id.id_provider_pub_min_jyl, "field 'titleMinJyl'");
		target.titleMinJyl = finder.castView(view, R.id.id_provider_pub_min_jyl, "field 'titleMinJyl'");
		// mJhd and mCk are declared as TextView, so any TextView subclass in the layout, such as a
		// Button, passes the cast.
		view = finder.findRequiredView(source,
				R.id.btn_jhd, "field 'mJhd'");
		target.mJhd = finder.castView(view, R.id.btn_jhd, "field 'mJhd'");
		view = finder.findRequiredView(source,
				R.id.btn_ck, "field 'mCk'");
		target.mCk=finder.castView(view,R.id.btn_ck,"field 'mCk'");

	}

	/**
	 * Nulls the same fields that bind set, so the fragment drops its references to the old view
	 * tree. Any use of them after this and before the next bind throws a NullPointerException.
	 */
	@Override
	public void unbind(T target) {
		target.lyPm = null;
		target.lyDjbz = null;
		target.lyYczs = null;
		target.lyBzbz = null;
		target.lyBzcz = null;
		target.lyJhsj = null;
		target.lyJhd = null;
		target.lyCk=null;
		target.lyZyms = null;
		target.lyHkbz = null;
		target.lyJncyj = null;
		target.lyFpjcj = null;
		target.lyYxq = null;
		target.btnPub = null;
		target.tvPm = null;
		target.tvDjbz = null;
		target.tvTradeType = null;
		target.tvYczs = null;
		target.tvBzbz = null;
		target.tvBzcz = null;
		target.tvJhsj = null;
		target.tvJhd = null;
		target.tvZyms = null;
		target.tvSypj = null;
		target.tvHkbz = null;
		target.tvJncyj = null;
		target.tvFpjcj = null;
		target.tvYxq = null;
		target.tvGyl = null;
		target.tvMinJyl = null;
		target.tvGydj = null;
		target.ivHkbz = null;
		target.titleMinJyl=null;
		target.mJhd=null;
		target.mCk=null;
	}

}
