/*
 * Hosts four supply-list tabs in a ViewPager with a TabLayout, and builds each page as a child
 * fragment from the same "argument" string this fragment receives. onCreateView inflates the view,
 * binds the fields and registers on the EventBus. onViewCreated then builds the adapter and page
 * listener, and onDestroyView unbinds and unregisters. A ProviderRefreshEvent either switches to
 * the requested tab or, if that tab is already shown, posts a keyword event for it. The event
 * handler and the page-change listener both write currentIndex.
 */
package com.lannoren.app.provider.fragment;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.provider.event.CnFutureKeywordEvent;
import com.lannoren.app.provider.event.CnSpotKeywordEvent;
import com.lannoren.app.provider.event.HkFutureKeywordEvent;
import com.lannoren.app.provider.event.HkSpotKeywordEvent;
import com.lannoren.app.provider.event.ProviderRefreshEvent;
import com.lannoren.app.provider.adapter.FragmentViewpageAdapter;
import com.lannoren.app.ui.fragment.LazyFragment;

import de.greenrobot.event.EventBus;

public class ProviderMgrSupplyFragment extends LazyFragment{

    @Bind(R.id.viewpager_book) ViewPager mViewPager_book;
    @Bind(R.id.tabs) TabLayout mTabLayout;

    Fragment cnSpotFragment;
    Fragment cnFutureFragment;
    Fragment hkSpotFragment;
    Fragment hkFutureFragment;
    private String argument;

    /**
     * Index of the tab last selected or requested; 0 to 3 map to the four child fragments in the
     * order the adapter adds them.
     */
    private int currentIndex;

    /**
     * The argument travels in the fragment's arguments bundle, which Android keeps when it
     * recreates the fragment, and onCreate reads it back.
     */
    public static ProviderMgrSupplyFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString("argument", argument);
        ProviderMgrSupplyFragment providerMgrFragment = new ProviderMgrSupplyFragment();
        providerMgrFragment.setArguments(bundle);
        return providerMgrFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            argument = args.getString("argument");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: index 2 while page 2 is shown posts HkSpotKeywordEvent("mgr"). Index 2 while page 0
     * is shown only moves the pager and posts no keyword event. An index outside 0 to 3 that
     * matches the current item posts nothing.
     */
    public void onEvent(ProviderRefreshEvent event) {
        this.currentIndex = event.getIndex();
        if (mViewPager_book.getCurrentItem() == currentIndex) {
            if (currentIndex == 0) {
                EventBus.getDefault().post(new CnSpotKeywordEvent("mgr"));
            } else if (currentIndex == 1) {
                EventBus.getDefault().post(new CnFutureKeywordEvent("mgr"));
            } else if (currentIndex == 2) {
                EventBus.getDefault().post(new HkSpotKeywordEvent("mgr"));
            } else if (currentIndex == 3) {
                EventBus.getDefault().post(new HkFutureKeywordEvent("mgr"));
            }
        } else {
            mViewPager_book.setCurrentItem(currentIndex);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_provider_mgr, null);
        ButterKnife.bind(this, rootView);
        // This registration pairs with the unregister in onDestroyView, so events arrive only
        // while the fragment has a view.
        EventBus.getDefault().register(this);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager and tab strip are already bound here, because onCreateView runs before
        // onViewCreated.
        setupViewPager(mViewPager_book);
        mViewPager_book.setOnPageChangeListener(new MgrPageChangeListener(this));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentViewpageAdapter adapter = new FragmentViewpageAdapter(getChildFragmentManager());

        // Each child fragment is kept in a field and created only when that field is null, so a
        // rebuilt view reuses the same fragments with a new adapter.
        if (cnSpotFragment == null) {
            cnSpotFragment = ProviderSupplyMgrCnSpotFragment.newInstance(argument);
        }
        adapter.addFragment(cnSpotFragment, getResources().getString(R.string.provider_mgr_tab_cn_spot));

        if (cnFutureFragment == null) {
            cnFutureFragment = ProviderSupplyMgrCnFutureFragment.newInstance(argument);
        }
        adapter.addFragment(cnFutureFragment, getResources().getString(R.string.provider_mgr_tab_cn_futures));

        if (hkSpotFragment == null) {
            hkSpotFragment = ProviderSupplyMgrHkSpotFragment.newInstance(argument);
        }
        adapter.addFragment(hkSpotFragment, getResources().getString(R.string.provider_mgr_tab_hk_spot));

        if (hkFutureFragment == null) {
            hkFutureFragment = ProviderSupplyMgrHkFutureFragment.newInstance(argument);
        }
        adapter.addFragment(hkFutureFragment, getResources().getString(R.string.provider_mgr_tab_hk_futures));

        // With four pages, a limit of 3 pages on each side keeps every tab's fragment alive
        // whichever one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // The tabs take their titles from the adapter's page titles. The indicator and the
        // selected text are white, and unselected text is grey.
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        mTabLayout.setTabTextColors(Color.parseColor("#dfdfdf"),Color.parseColor("#ffffff"));
    }

    private boolean viewCreated;

    @Override
    protected void loadData() {
        if (viewCreated && !visible) {
        }
    }

    /** Keeps the index of the tab shown. */
    static class MgrPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final ProviderMgrSupplyFragment fragment;

        MgrPageChangeListener(ProviderMgrSupplyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes and tab taps update currentIndex, so it follows the pager between refresh
            // events.
            fragment.currentIndex = position;
        }
    }
}
