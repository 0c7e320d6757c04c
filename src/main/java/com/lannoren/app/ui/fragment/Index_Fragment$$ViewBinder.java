/*
 * Looks up each home-screen view by its layout id and stores it in the matching field of an
 * Index_Fragment, then clears those fields again on unbind. bind must run on an inflated layout
 * before any field is used, as Index_Fragment.onCreateView does before it wires listeners or the
 * advert pager. unbind is reached through ButterKnife.unbind in onDestroyView.
 */
package com.lannoren.app.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;
import com.lannoren.app.view.HomeButton;
import com.lannoren.app.view.MarqueTextView;

import me.relex.circleindicator.CircleIndicator;

public class Index_Fragment$$ViewBinder<T extends Index_Fragment> implements ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids fails here rather
     * than leaving a field null; the quoted text names the field in that failure. castView hands
     * the found view back as the field's declared type, such as ViewPager, HomeButton or
     * ImageView.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager_catorage, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager_catorage, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.indicator_default, "field 'mCircleIndicator'");
        target.mCircleIndicator = finder.castView(view, R.id.indicator_default, "field 'mCircleIndicator'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.kuaibo, "field 'kuaibo'");
        target.kuaibo = finder.castView(view, R.id.kuaibo, "field 'kuaibo'");
        view = finder.findRequiredView(source, R.id.storage, "field 'storage'");
        target.storage = finder.castView(view, R.id.storage, "field 'storage'");
        view = finder.findRequiredView(source, R.id.slzj, "field 'slzj'");
        target.slzj = finder.castView(view, R.id.slzj, "field 'slzj'");
        view = finder.findRequiredView(source, R.id.jczx, "field 'jczx'");
        target.jczx = finder.castView(view, R.id.jczx, "field 'jczx'");
        view = finder.findRequiredView(source, R.id.purchase, "field 'purchase'");
        target.purchase = finder.castView(view, R.id.purchase, "field 'purchase'");
        view = finder.findRequiredView(source, R.id.gxsl, "field 'gxsl'");
        target.gxsl = finder.castView(view, R.id.gxsl, "field 'gxsl'");
        view = finder.findRequiredView(source, R.id.zssl, "field 'zssl'");
        target.zssl = finder.castView(view, R.id.zssl, "field 'zssl'");
        view = finder.findRequiredView(source, R.id.qyzx, "field 'qyzx'");
        target.qyzx = finder.castView(view, R.id.qyzx, "field 'qyzx'");
        view = finder.findRequiredView(source, R.id.new_main_text, "field 'newMainText'");
        target.newMainText = finder.castView(view, R.id.new_main_text, "field 'newMainText'");
        view = finder.findRequiredView(source, R.id.pic_no_load, "field 'loadPic'");
        target.loadPic = finder.castView(view, R.id.pic_no_load, "field 'loadPic'");
    }

    /**
     * Nulls the same thirteen fields that bind sets, so the fragment holds no views once its view
     * is destroyed. Code that runs later, such as a delayed callback, has to allow for these being
     * null.
     */
    @Override public void unbind(T target) {
        target.mViewPager = null;
        target.mCircleIndicator = null;
        target.price = null;
        target.kuaibo = null;
        target.storage = null;
        target.slzj = null;
        target.jczx = null;
        target.purchase = null;
        target.gxsl = null;
        target.zssl = null;
        target.qyzx = null;
        target.newMainText = null;
        target.loadPic = null;
    }
}
