package com.lannoren.app.kuaibo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Serves fragments from a list by position; getCount and getItem assume the list has been set.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Passes a null fragment manager to the superclass.
     */
    protected MyFragmentPagerAdapter() {
        super(null);
    }

    private ArrayList<Fragment> fragments;
}
