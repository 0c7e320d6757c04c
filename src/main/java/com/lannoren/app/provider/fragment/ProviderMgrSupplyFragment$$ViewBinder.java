/*
 * Copies the pager and tab strip of ProviderMgrSupplyFragment out of its inflated layout into the
 * fragment's fields, and sets them back to null on unbind.
 */
package com.lannoren.app.provider.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ProviderMgrSupplyFragment$$ViewBinder<T extends ProviderMgrSupplyFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout without either view fails while
    // binding.
    view = finder.findRequiredView(source, R.id.viewpager_book, "field 'mViewPager_book'");
    target.mViewPager_book = finder.castView(view, R.id.viewpager_book, "field 'mViewPager_book'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override
  public void unbind(final T target) {
    target.mViewPager_book = null;
    target.mTabLayout = null;
  }
}
