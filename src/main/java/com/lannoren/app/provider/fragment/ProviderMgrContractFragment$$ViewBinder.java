/*
 * Butter Knife binder for ProviderMgrContractFragment. bind finds the view pager and the tab
 * layout in the source by id, fails with the quoted field name if either is missing, and casts
 * both into the target's fields. unbind clears both fields.
 */
package com.lannoren.app.provider.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ProviderMgrContractFragment$$ViewBinder<T extends ProviderMgrContractFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_book, "field 'mViewPager_book'");
    target.mViewPager_book = finder.castView(view, R.id.viewpager_book, "field 'mViewPager_book'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager_book = null;
    target.mTabLayout = null;
  }
}
