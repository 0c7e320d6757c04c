/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view at a position to the pager
 * and returns that same view as the page key, and destroyItem removes it.
 */
package com.lannoren.app.kuaibo.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    public MyPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Keys are the views themselves, so identity decides the match.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    private List<View> views;
}
