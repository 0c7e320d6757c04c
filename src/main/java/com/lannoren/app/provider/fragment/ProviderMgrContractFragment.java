/*
 * Hosts the contract list as seven tabs, each a ProviderMgrContractViewPageFragment built for a
 * different type code. onCreateView inflates the layout and binds the pager and the tab layout
 * through Butter Knife. onViewCreated then fills the pager, so the bound fields already exist when
 * setupViewPager runs. onDestroyView releases the bindings.
 */
package com.lannoren.app.provider.fragment;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.provider.adapter.FragmentViewpageAdapter;
import com.lannoren.app.ui.fragment.LazyFragment;

/**
 * 合同管理
 */
public class ProviderMgrContractFragment extends LazyFragment {

    private boolean viewCreated;

    @Bind(R.id.viewpager_book)
    ViewPager mViewPager_book;

    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    public static ProviderMgrContractFragment newInstance() {
        return new ProviderMgrContractFragment();
    }

    /**
     * Type codes passed to each tab page and from there to the contract list request. The order of
     * the addFragment calls in setupViewPager, not the numeric order, decides where each tab
     * appears.
     */
    public final int tabAll = 0;
    public final int tabSupply = 8;
    public final int tabPurchase = 7;
    public final int tabSend = 3;
    public final int tabReceive = 4;
    public final int tabComplete = 5;
    public final int tabGiveUp = 6;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they no longer refer to the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_provider_mgr, null);
        // Must run before any use of mViewPager_book or mTabLayout, which onViewCreated relies on.
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager(mViewPager_book);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void loadData() {
        if (viewCreated && !visible) {
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentViewpageAdapter adapter = new FragmentViewpageAdapter(getChildFragmentManager());
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabAll), getResources().getString(R.string.kuaibo_all));
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabSupply), getResources().getString(R.string.bySupply));
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabPurchase), getResources().getString(R.string.byPurchase));
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabSend), getResources().getString(R.string.viewpager_tab_send));
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabReceive), getResources().getString(R.string.viewpager_tab_receive));
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabComplete), getResources().getString(R.string.viewpager_tab_contract_complete));
        adapter.addFragment(ProviderMgrContractViewPageFragment.newInstance(tabGiveUp), getResources().getString(R.string.viewpager_tab_give_up));

        // With seven pages, a limit of 6 on each side keeps every page's fragment alive whichever
        // tab is selected, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page with the titles given to addFragment, so it has to come
        // after setAdapter.
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        mTabLayout.setTabTextColors(Color.parseColor("#dfdfdf"), Color.parseColor("#ffffff"));
        // Scrollable mode lets the seven tabs keep their own widths instead of being squeezed to
        // fit the screen.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
