/*
 * Connects the bank-account screen's annotated fields to the views in its layout, and disconnects
 * them again. bind looks up each of the ten views by id in the source and casts it to its field's
 * type, and unbind sets the same ten fields to null. ButterKnife.bind and ButterKnife.unbind in
 * the activity reach these two methods, so this list must match the @Bind fields there.
 */
package com.lannoren.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

public class UserBankBindActivity$$ViewBinder<T extends UserBankBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is missing from the layout, and
    // the quoted field description goes into that error so that it names the field that could not
    // be bound.
    view = finder.findRequiredView(source, R.id.ly_sign_bank_account, "field 'lyPersonBankAccount'");
    // castView converts the found view to the field's declared type, for example a RelativeLayout
    // for this row and a TextView for the text fields below.
    target.lyPersonBankAccount = finder.castView(view, R.id.ly_sign_bank_account, "field 'lyPersonBankAccount'");
    view = finder.findRequiredView(source, R.id.ly_compnay_bank_account, "field 'lyCompanyBankAccount'");
    target.lyCompanyBankAccount = finder.castView(view, R.id.ly_compnay_bank_account, "field 'lyCompanyBankAccount'");
    view = finder.findRequiredView(source, R.id.person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.id_num, "field 'tvIdNum'");
    target.tvIdNum = finder.castView(view, R.id.id_num, "field 'tvIdNum'");
    view = finder.findRequiredView(source, R.id.person_bank_account, "field 'tvPersonBankAccount'");
    target.tvPersonBankAccount = finder.castView(view, R.id.person_bank_account, "field 'tvPersonBankAccount'");
    view = finder.findRequiredView(source, R.id.tv_person_update, "field 'tvPersonUpdate'");
    target.tvPersonUpdate = finder.castView(view, R.id.tv_person_update, "field 'tvPersonUpdate'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, R.id.company_name, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.company_bank_account, "field 'tvCompanyBankAccount'");
    target.tvCompanyBankAccount = finder.castView(view, R.id.company_bank_account, "field 'tvCompanyBankAccount'");
    view = finder.findRequiredView(source, R.id.tv_company_update, "field 'tvCompanyUpdate'");
    target.tvCompanyUpdate = finder.castView(view, R.id.tv_company_update, "field 'tvCompanyUpdate'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views, so any use of them after
    // unbind meets null.
    target.lyPersonBankAccount = null;
    target.lyCompanyBankAccount = null;
    target.tvPersonName = null;
    target.tvIdNum = null;
    target.tvPersonBankAccount = null;
    target.tvPersonUpdate = null;
    target.tvCompanyName = null;
    target.tvBankName = null;
    target.tvCompanyBankAccount = null;
    target.tvCompanyUpdate = null;
  }
}
