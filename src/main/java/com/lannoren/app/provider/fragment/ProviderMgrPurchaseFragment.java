/*
 * A tab page that inflates the purchase-add layout and binds it with Butter Knife in onCreateView,
 * then unbinds it in onDestroyView. It marks the view as created and runs setupViews once the view
 * exists. It calls loadData after the activity is created.
 */
package com.lannoren.app.provider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.ui.fragment.LazyFragment;

/**
 * 需求管理
 */
public class ProviderMgrPurchaseFragment extends LazyFragment {

    private boolean viewCreated;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_provider_purchase_add, null);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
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

    private void setupViews() {

    }
}
