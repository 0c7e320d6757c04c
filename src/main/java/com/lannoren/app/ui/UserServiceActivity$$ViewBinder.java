/*
 * ButterKnife's ViewBinder for UserServiceActivity. bind looks up each of the activity's nineteen
 * TextView fields by resource id in the given source and assigns it; unbind sets the same nineteen
 * fields back to null. ButterKnife.bind(this) in the activity finds this class by its $$ViewBinder
 * name, so the ids and field names here must match the @Bind annotations there. The fields are
 * written directly from this class, which needs them to be non-private and in the same package.
 */
package com.lannoren.app.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

/**
 * T may be the activity or a subclass of it; every field is reached through target, so one binder
 * serves both.
 */
public class UserServiceActivity$$ViewBinder<T extends com.lannoren.app.ui.UserServiceActivity> implements ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails, naming the quoted field, if the id is
   * absent from source. castView then converts the found view to the field's type and fails with
   * the same description if the view is not a TextView.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // This variable is reused for every lookup; it only carries a view from one findRequiredView
    // to the castView that follows.
    View view;
    // The provider group has four views (status, validity, continue, vip). Each other group has
    // five (status, validity, open, trial, continue).
    view = finder.findRequiredView(source, R.id.provider_service_status, "field 'tvProviderStatus'");
    target.tvProviderStatus = finder.castView(view, R.id.provider_service_status, "field 'tvProviderStatus'");
    view = finder.findRequiredView(source, R.id.provider_service_validate, "field 'tvProviderValidate'");
    target.tvProviderValidate = finder.castView(view, R.id.provider_service_validate, "field 'tvProviderValidate'");
    view = finder.findRequiredView(source, R.id.provider_btn_continue, "field 'tvProviderContinue'");
    target.tvProviderContinue = finder.castView(view, R.id.provider_btn_continue, "field 'tvProviderContinue'");
    view = finder.findRequiredView(source, R.id.provider_btn_vip, "field 'tvProviderVip'");
    target.tvProviderVip = finder.castView(view, R.id.provider_btn_vip, "field 'tvProviderVip'");
    // Bindings run in order, so when an id is missing, binding stops at that field and the fields
    // after it stay unset.
    view = finder.findRequiredView(source, R.id.zhuji_service_status, "field 'tvZhujiStatus'");
    target.tvZhujiStatus = finder.castView(view, R.id.zhuji_service_status, "field 'tvZhujiStatus'");
    view = finder.findRequiredView(source, R.id.zhuji_service_validate, "field 'tvZhujiValidate'");
    target.tvZhujiValidate = finder.castView(view, R.id.zhuji_service_validate, "field 'tvZhujiValidate'");
    view = finder.findRequiredView(source, R.id.zhuji_btn_open, "field 'tvZhujiOpen'");
    target.tvZhujiOpen = finder.castView(view, R.id.zhuji_btn_open, "field 'tvZhujiOpen'");
    view = finder.findRequiredView(source, R.id.zhuji_btn_trial, "field 'tvZhujiTrial'");
    target.tvZhujiTrial = finder.castView(view, R.id.zhuji_btn_trial, "field 'tvZhujiTrial'");
    view = finder.findRequiredView(source, R.id.zhuji_btn_continue, "field 'tvZhujiContinue'");
    target.tvZhujiContinue = finder.castView(view, R.id.zhuji_btn_continue, "field 'tvZhujiContinue'");
    view = finder.findRequiredView(source, R.id.gaixing_service_status, "field 'tvGaixingStatus'");
    target.tvGaixingStatus = finder.castView(view, R.id.gaixing_service_status, "field 'tvGaixingStatus'");
    view = finder.findRequiredView(source, R.id.gaixing_service_validate, "field 'tvGaixingValidate'");
    target.tvGaixingValidate = finder.castView(view, R.id.gaixing_service_validate, "field 'tvGaixingValidate'");
    view = finder.findRequiredView(source, R.id.gaixing_btn_open, "field 'tvGaixingOpen'");
    target.tvGaixingOpen = finder.castView(view, R.id.gaixing_btn_open, "field 'tvGaixingOpen'");
    view = finder.findRequiredView(source, R.id.gaixing_btn_trial, "field 'tvGaixingTrial'");
    target.tvGaixingTrial = finder.castView(view, R.id.gaixing_btn_trial, "field 'tvGaixingTrial'");
    view = finder.findRequiredView(source, R.id.gaixing_btn_continue, "field 'tvGaixingContinue'");
    target.tvGaixingContinue = finder.castView(view, R.id.gaixing_btn_continue, "field 'tvGaixingContinue'");
    view = finder.findRequiredView(source, R.id.zaisheng_service_status, "field 'tvZaishengStatus'");
    target.tvZaishengStatus = finder.castView(view, R.id.zaisheng_service_status, "field 'tvZaishengStatus'");
    view = finder.findRequiredView(source, R.id.zaisheng_service_validate, "field 'tvZaishengValidate'");
    target.tvZaishengValidate = finder.castView(view, R.id.zaisheng_service_validate, "field 'tvZaishengValidate'");
    view = finder.findRequiredView(source, R.id.zaisheng_btn_open, "field 'tvZaishengOpen'");
    target.tvZaishengOpen = finder.castView(view, R.id.zaisheng_btn_open, "field 'tvZaishengOpen'");
    view = finder.findRequiredView(source, R.id.zaisheng_btn_trial, "field 'tvZaishengTrial'");
    target.tvZaishengTrial = finder.castView(view, R.id.zaisheng_btn_trial, "field 'tvZaishengTrial'");
    view = finder.findRequiredView(source, R.id.zaisheng_btn_continue, "field 'tvZaishengContinue'");
    target.tvZaishengContinue = finder.castView(view, R.id.zaisheng_btn_continue, "field 'tvZaishengContinue'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no view references after
   * unbind, and code that reads a field afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.tvProviderStatus = null;
    target.tvProviderValidate = null;
    target.tvProviderContinue = null;
    target.tvProviderVip = null;
    target.tvZhujiStatus = null;
    target.tvZhujiValidate = null;
    target.tvZhujiOpen = null;
    target.tvZhujiTrial = null;
    target.tvZhujiContinue = null;
    target.tvGaixingStatus = null;
    target.tvGaixingValidate = null;
    target.tvGaixingOpen = null;
    target.tvGaixingTrial = null;
    target.tvGaixingContinue = null;
    target.tvZaishengStatus = null;
    target.tvZaishengValidate = null;
    target.tvZaishengOpen = null;
    target.tvZaishengTrial = null;
    target.tvZaishengContinue = null;
  }
}
