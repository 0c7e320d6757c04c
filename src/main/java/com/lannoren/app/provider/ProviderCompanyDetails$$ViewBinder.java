/*
 * Binds the company profile screen's views to its fields and clears them again. ButterKnife calls
 * bind after the layout is set and unbind when the screen is torn down. Each field is found by its
 * view id and cast to its declared type. Most are TextViews; the intro is a WebView and the detail
 * container is a LinearLayout.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class ProviderCompanyDetails$$ViewBinder<T extends com.lannoren.app.provider.ProviderCompanyDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the fourteen lookups is required. A missing id makes binding fail at that field, and
   * the description string names which one. Fields bound before the failure stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.provider_company_stype, "field 'tvStype'");
    target.tvStype = finder.castView(view, R.id.provider_company_stype, "field 'tvStype'");
    view = finder.findRequiredView(source, R.id.provider_company_bj_com, "field 'tvBjcom'");
    target.tvBjcom = finder.castView(view, R.id.provider_company_bj_com, "field 'tvBjcom'");
    view = finder.findRequiredView(source, R.id.provider_company_lastest_deal, "field 'tvLastestDeal'");
    target.tvLastestDeal = finder.castView(view, R.id.provider_company_lastest_deal, "field 'tvLastestDeal'");
    // Cast to WebView, because the intro is shown as HTML rather than plain text.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // The container that the detail callback makes visible once all profile fields are filled.
    view = finder.findRequiredView(source, R.id.provider_company_detail_total, "field 'lyDetailTotal'");
    target.lyDetailTotal = finder.castView(view, R.id.provider_company_detail_total, "field 'lyDetailTotal'");
    view = finder.findRequiredView(source, R.id.provider_company_details_signature, "field 'provider_company_details_signature'");
    target.provider_company_details_signature = finder.castView(view, R.id.provider_company_details_signature, "field 'provider_company_details_signature'");
    view = finder.findRequiredView(source, R.id.provider_company_details_main, "field 'provider_company_details_main'");
    target.provider_company_details_main = finder.castView(view, R.id.provider_company_details_main, "field 'provider_company_details_main'");
    view = finder.findRequiredView(source, R.id.provider_company_details_linkman, "field 'provider_company_details_linkman'");
    target.provider_company_details_linkman = finder.castView(view, R.id.provider_company_details_linkman, "field 'provider_company_details_linkman'");
    view = finder.findRequiredView(source, R.id.provider_company_details_phone, "field 'provider_company_details_phone'");
    target.provider_company_details_phone = finder.castView(view, R.id.provider_company_details_phone, "field 'provider_company_details_phone'");
    view = finder.findRequiredView(source, R.id.provider_company_details_tel, "field 'provider_company_details_tel'");
    target.provider_company_details_tel = finder.castView(view, R.id.provider_company_details_tel, "field 'provider_company_details_tel'");
    view = finder.findRequiredView(source, R.id.provider_company_details_fax, "field 'provider_company_details_fax'");
    target.provider_company_details_fax = finder.castView(view, R.id.provider_company_details_fax, "field 'provider_company_details_fax'");
    view = finder.findRequiredView(source, R.id.provider_company_details_addr, "field 'provider_company_details_addr'");
    target.provider_company_details_addr = finder.castView(view, R.id.provider_company_details_addr, "field 'provider_company_details_addr'");
    // The two bottom buttons are plain TextViews. Their labels and click handling are set by the
    // activity after binding.
    view = finder.findRequiredView(source, R.id.bottom_tv_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.bottom_tv_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.bottom_tv_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.bottom_tv_right, "field 'btnRight'");
  }

  /**
   * Nulls all fourteen fields, so no view is reachable through the target after unbind.
   */
  @Override public void unbind(T target) {
    target.tvStype = null;
    target.tvBjcom = null;
    target.tvLastestDeal = null;
    target.webView = null;
    target.lyDetailTotal = null;
    target.provider_company_details_signature = null;
    target.provider_company_details_main = null;
    target.provider_company_details_linkman = null;
    target.provider_company_details_phone = null;
    target.provider_company_details_tel = null;
    target.provider_company_details_fax = null;
    target.provider_company_details_addr = null;
    target.btnLeft = null;
    target.btnRight = null;
  }
}
