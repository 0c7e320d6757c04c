/*
 * Container page that inflates a layout holding an id_content frame. Once the view exists, it puts
 * one ProviderMgrReplayViewPageFragment of type tabIndex into that frame through the child
 * fragment manager. Butter Knife binds the view in onCreateView and unbinds it in onDestroyView.
 */
package com.lannoren.app.provider.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.ui.fragment.LazyFragment;

/**
 * 回货计划
 */
public class ProviderMgrReplayFragment extends LazyFragment {

    /**
     * The only type code this page passes to its child list.
     */
    public final int tabIndex = 0;

    public static ProviderMgrReplayFragment newInstance() {
        return new ProviderMgrReplayFragment();
    }

    private boolean viewCreated;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_provider_mgr_main_one_fragment, null);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupChildFragment();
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

    /**
     * The child fragment manager keeps the list page inside this fragment; replace puts a new page
     * into id_content each time the view is created again.
     */
    private void setupChildFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ProviderMgrReplayViewPageFragment fragment = ProviderMgrReplayViewPageFragment.newInstance(tabIndex);
        ft.replace(R.id.id_content, fragment);
        ft.commit();
    }
}
