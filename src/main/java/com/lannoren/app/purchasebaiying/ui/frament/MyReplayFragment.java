/*
 * Loads ReplayItem rows page by page for the user whose uid and session id are stored in the
 * "PlasData" preferences. It has pull-to-refresh for page 1 and automatic loading at the list's
 * end. initViews wires the list, shows the progress dialog and starts the first load. loadPage
 * keeps the page counter and fetchData sends it to ApiClient. MyReplayCallback replaces or extends
 * the adapter data according to the flag it was built with, then updates the empty image and
 * reports completion to the refresh layout and the list.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.purchasebaiying.model.ReplayItem;
import com.lannoren.app.purchasebaiying.ui.adapter.ReplayListAdapter;
import com.lannoren.app.ui.BaseFragment;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.analytics.agent.Analytics;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表
 */
public class MyReplayFragment extends BaseFragment {


    private View rootView;

    /**
     * refresh sets this to 1 and each loadMore adds one, so three loadMore calls after a refresh
     * request pages 2, 3 and 4.
     */
    int page;
    PtrClassicFrameLayout refreshLayout;

    BaseRecyclerView recyclerView;

    ImageView emptyView;

    ReplayListAdapter adapter;
    private LoadingDialog progressDialog;
    /**
     * Points to the returned list after a refresh; later pages are appended to that object.
     */
    List<ReplayItem> items = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.provider_search_fuzzy, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        progressDialog = LoadingDialog.create(getActivity());
        emptyView = (ImageView) rootView.findViewById(R.id.iv_no_thing);

        // Kept with its concrete type so the load-more listener can be set, then stored as a
        // BaseRecyclerView.
        AutoLoadRecyclerView recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new MyReplayLoadMoreListener(this));
        this.recyclerView = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addDivider(
                new DividerItemDecoration(getActivity(), 0, R.drawable.divider_mileage));
        adapter = new ReplayListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new MyReplayRefreshListener(this));

        // The dialog is shown before the first request, and the callback dismisses it on success
        // and on failure alike.
        showProgress();
        refresh();
    }

    /**
     * The null check is needed because the dialog exists only once initViews has run.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    /**
     * Flag 0 restarts at page 1 and flag 2 moves on one page. The empty image stays hidden while
     * the request runs.
     */
    private void loadPage(final int refreshFlag) {
        emptyView.setVisibility(View.GONE);
        if (refreshFlag == 2) {
            ++page;
        }
        if (refreshFlag == 0) {
            page = 1;
        }
        fetchData(refreshFlag);
    }

    private void fetchData(final int refreshFlag) {
        // getActivity() must be non-null, so requests start only while the fragment is attached.
        // Missing keys fall back to uid 0 and the given default session string.
        final SharedPreferences prefs = getActivity().getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        final int uid = prefs.getInt("uid", 0);
        final String sessionid = prefs.getString("sessionid", "");
        ApiClient.getInstance().fetchMyReplies(uid, sessionid, page, new MyReplayCallback(this, refreshFlag));
    }

    /**
     * Skipped when the fragment is already detached as the failure arrives.
     */
    private void showToast(final String str) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        Analytics.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("MainScreen");
    }

    /** The list's end: the next page. */
    static class MyReplayLoadMoreListener implements LoadMoreListener {
        private final MyReplayFragment fragment;

        MyReplayLoadMoreListener(MyReplayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /** Pulling the list down reloads it from the first page. */
    static class MyReplayRefreshListener implements PtrHandler {
        private final MyReplayFragment fragment;

        MyReplayRefreshListener(MyReplayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Lets a pull start only when the content cannot scroll further up.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refresh();
        }
    }

    /** A page of the list: refreshFlag 0 shows it in place of the list, 2 appends it. */
    static class MyReplayCallback extends ApiCallback<List<ReplayItem>> {
        private final MyReplayFragment fragment;
        private final int refreshFlag;

        MyReplayCallback(MyReplayFragment fragment, int refreshFlag) {
            this.fragment = fragment;
            this.refreshFlag = refreshFlag;
        }

        @Override
        protected void onSuccess(List<ReplayItem> data) {
            fragment.hideProgress();
            if (refreshFlag == 0) {
                // With flag 0, the returned list becomes both the field and the adapter data,
                // dropping earlier pages.
                fragment.items = data;
                fragment.adapter.setData(data);
            } else {
                fragment.items.addAll(data);
                fragment.adapter.addData(data);
            }
            // The adapter's count decides, so the image appears only when no row at all is listed.
            fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            fragment.refreshLayout.refreshComplete();
            fragment.recyclerView.onLoadComplete(data);
        }

        @Override
        protected void onFail(String msg) {
            fragment.hideProgress();
            fragment.refreshLayout.refreshComplete();
            fragment.recyclerView.onLoadComplete(null);
            fragment.showToast(msg);
        }
    }
}
