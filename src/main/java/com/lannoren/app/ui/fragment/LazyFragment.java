/*
 * Tracks whether a pager-hosted fragment is shown to the user and calls loadData each time it
 * becomes visible, so subclasses fetch data only when they are shown.
 */
package com.lannoren.app.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类,封装是否对用户可见相关的方法
 */
public abstract class LazyFragment extends Fragment {
    /**
     * Fragment当前状态是否可见
     */
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // visible is set before the hook runs, so a subclass's loadData already sees the new
        // state.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        loadData();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     */
    protected abstract void loadData();
}
