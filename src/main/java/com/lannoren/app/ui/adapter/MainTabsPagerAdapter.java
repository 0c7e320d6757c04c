package com.lannoren.app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.app.ui.fragment.MessageNotifyFragment;
import com.lannoren.app.ui.fragment.MessageNotifyZzUpdateFragment;

/**
 * The two pages of the notification screen: the notifications and the qualification updates.
 * The pages are told when they become visible, which is when they load.
 */
public class MainTabsPagerAdapter extends FragmentPagerAdapter {

    public MainTabsPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gives the update page; getCount keeps positions to 0 and 1.
        // FragmentPagerAdapter calls this only when the page's fragment is not already in its
        // manager, so a fresh instance per call is expected.
        return position == 0 ? MessageNotifyFragment.newInstance() : MessageNotifyZzUpdateFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
