package com.lannoren.app.kuaibo.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The 快播 tabs: the pages in the order they are added, each with its title. The pages are told
 * when they become visible (LazyFragment loads then).
 */
public class KuaiBoPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public KuaiBoPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
    }

    /**
     * Add every page before the adapter goes to the pager, since the count and titles are read
     * from these lists.
     */
    public void addFragment(Fragment fragment, String title) {
        // The two lists grow together, so a page and its title share one index.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time it is asked for this position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
