/*
 * A paged list with pull-to-refresh, filled by getReplayList for the type code in the arguments
 * and shown through ReplayAdapter. Unlike the contract tab, it loads without waiting for
 * visibility: onActivityCreated shows the dialog and calls refresh. It is registered with the
 * EventBus from onCreate to onDestroy and reloads when a StatusEvent with status 1 arrives.
 * refresh and loadMore set the page through loadPage, and requestData sends uid, session id, type
 * and page. The callback replaces or appends rows, then ends every busy state.
 */
package com.lannoren.app.provider.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.provider.adapter.ReplayAdapter;
import com.lannoren.app.provider.event.StatusEvent;
import com.lannoren.app.provider.model.ReplayModel;
import com.lannoren.app.ui.fragment.LazyFragment;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 回货计划-子页面
 */
public class ProviderMgrReplayViewPageFragment extends LazyFragment{

    private View rootView;
    private boolean viewCreated;

    private int type;

    private LoadingDialog loadingDialog;

    private AutoLoadRecyclerView recyclerView;
    BaseRecyclerView loadMoreHelper;

    TextView emptyView;

    PtrClassicFrameLayout refreshLayout;

    /**
     * Taken from model.data on each first-page reply and appended to on later pages.
     */
    ArrayList<ReplayModel.DataEntity> data;
    ReplayAdapter adapter;

    private PlasApplication app;

    private int page;

    public static ProviderMgrReplayViewPageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("argument", type);
        ProviderMgrReplayViewPageFragment fragment = new ProviderMgrReplayViewPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered until onDestroy, so onEvent can reload the list whenever a StatusEvent is
        // posted.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("argument");
        }

        app = (PlasApplication) getActivity().getApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested here after the activity is created, whether or not the page
        // is visible.
        showLoading();
        refresh();
    }

    @Override
    protected void loadData() {
        if (viewCreated && !visible) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.provider_search_fuzzy, container, false);
        }
        initViews();
        viewCreated = true;
        loadData();
        return rootView;
    }

    /**
     * EventBus delivers to methods named onEvent by parameter type; only status 1 reloads, and
     * other values are ignored.
     */
    public void onEvent(StatusEvent event) {
        if (event.getStatus() == 1) {
            refresh();
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.create(getActivity());

        emptyView = (TextView) rootView.findViewById(R.id.tv_no_thing);

        recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new ReplayLoadMoreListener(this));
        loadMoreHelper = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Puts an 8dp divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, R.drawable.divider_8dp_page_bank));
        refreshLayout.setPtrHandler(new ReplayRefreshListener(this));
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    // 0 为刷新第一页，2 为加载下一页
    private void loadPage(int state) {
        // Example: refresh sets page to 1, and each loadMore then asks for 2, 3 and so on; an
        // empty next page still leaves page increased.
        emptyView.setVisibility(View.GONE);
        if (state == 2) {
            page++;
        }
        if (state == 0) {
            page = 1;
        }
        requestData(state);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void requestData(int status) {
        SharedPreferences sp = getActivity().getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = sp.getInt("uid", 0);
        String sid = sp.getString("sessionid", "");
        // The status goes with the callback so its reply knows whether to replace or append rows.
        ApiClient.getInstance().getReplayList(uid, sid,type, page, new ReplayCallback(this, status));
    }

    public void showToast(String toast) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    final void initAdapter() {
        // A new adapter is built for each first-page reply and given the child fragment manager
        // along with the list; no row click handler is attached here.
        adapter = new ReplayAdapter(getActivity(), data, R.layout.item_replay_mgr_content,getChildFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    static class ReplayLoadMoreListener implements LoadMoreListener {
        private final ProviderMgrReplayViewPageFragment fragment;

        ReplayLoadMoreListener(ProviderMgrReplayViewPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /** Pulling down, with the list at its top, reloads the first page. */
    static class ReplayRefreshListener implements PtrHandler {
        private final ProviderMgrReplayViewPageFragment fragment;

        ReplayRefreshListener(ProviderMgrReplayViewPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refresh();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Tests the recycler view rather than the content argument to decide whether the list
            // is at its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
        }
    }

    /** A page of the counter-offers on my supplies: state 0 replaces the rows, 2 adds them. */
    static class ReplayCallback extends ApiCallback<ReplayModel> {
        private final ProviderMgrReplayViewPageFragment fragment;
        private final int status;

        ReplayCallback(ProviderMgrReplayViewPageFragment fragment, int status) {
            this.fragment = fragment;
            this.status = status;
        }

        @Override
        protected void onSuccess(ReplayModel model) {
            // A refresh reply replaces the list and builds a new adapter; the empty view shows
            // only when that page has no rows.
            if (status == 0) {
                fragment.data = model.data;
                fragment.initAdapter();
                if (fragment.data.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            } else if (model.data.isEmpty()) {
                fragment.showToast(fragment.getString(R.string.nomoredata));
            } else {
                // Appends to data, the list given to ReplayAdapter, then tells the adapter to
                // redraw.
                fragment.data.addAll(model.data);
                fragment.adapter.notifyDataSetChanged();
            }
            done();
        }

        @Override
        protected void onFail(String msg) {
            fragment.showToast(msg);
            done();
        }

        private void done() {
            // Runs after both success and failure, releasing the dialog, the pull header and the
            // load-more state; the rows passed are still null if no first page has succeeded.
            fragment.dismissLoading();
            fragment.refreshLayout.refreshComplete();
            fragment.loadMoreHelper.onLoadComplete(fragment.data);
        }
    }
}
