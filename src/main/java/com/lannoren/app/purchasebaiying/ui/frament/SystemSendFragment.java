/*
 * Shows a paged list of inquiries, chosen by a trade type and an API number and tied to the user
 * whose uid and session id are stored in the "PlasData" preferences. newInstance puts the two
 * numbers into the arguments, onCreate reads them, and initViews wires the list, shows the
 * progress dialog and loads page 1. reload swaps the numbers and starts again from page 1. Every
 * request goes loadPage, then fetchData, then ApiClient. SystemSendCallback replaces or extends
 * the adapter data by its flag, then updates the empty image and reports completion.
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
import com.lannoren.app.purchasebaiying.model.InquiryItem;
import com.lannoren.app.purchasebaiying.ui.adapter.TradeListAdapter;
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

public class SystemSendFragment extends BaseFragment {

    /**
     * refresh and reload set this to 1 and each loadMore adds one before requesting, so refresh
     * followed by two loadMore calls asks for pages 1, 2 and 3.
     */
    int page;
    PtrClassicFrameLayout refreshLayout;

    BaseRecyclerView recyclerView;

    ImageView emptyView;

    TradeListAdapter adapter;
    private View rootView;
    private LoadingDialog progressDialog;
    /**
     * After a refresh this is the list object from the callback; later pages are appended to it.
     */
    List<InquiryItem> items = new ArrayList<>();
    private int apiNum;
    private int tradeType;

    /**
     * The arguments Bundle survives re-creation of the fragment. onCreate must read back the same
     * "tradetype" and "apinum" keys.
     */
    public static SystemSendFragment newInstance(int tradeType
            , int apiNum) {
        Bundle args = new Bundle();
        args.putInt("tradetype", tradeType);
        args.putInt("apinum", apiNum);
        SystemSendFragment fragment = new SystemSendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, tradeType and apiNum stay 0.
        if (args != null) {
            this.tradeType = args.getInt("tradetype");
            this.apiNum = args.getInt("apinum");
        }
    }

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
        recyclerView.setLoadMoreListener(new SystemSendLoadMoreListener(this));
        this.recyclerView = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addDivider(
                new DividerItemDecoration(getActivity(), 0, R.drawable.divider_mileage));
        adapter = new TradeListAdapter(getActivity(), getActivity().getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new SystemSendRefreshListener(this));

        // Runs last, because loadPage and the callback use emptyView, adapter, refreshLayout and
        // recyclerView, which are all assigned above.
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

    /**
     * Changes the query values and loads page 1 again, without showing the progress dialog.
     */
    public void reload(int tradeType, int apiNum) {
        this.tradeType = tradeType;
        this.apiNum = apiNum;
        loadPage(0);
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    /**
     * Flag 0 restarts at page 1 and flag 2 moves on one page; any other value asks for the current
     * page again.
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
        // Missing keys give uid 0 and the given default session string.
        final SharedPreferences prefs = getActivity().getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        final int uid = prefs.getInt("uid", 0);
        final String sessionid = prefs.getString("sessionid", "");

        // The stored ids, both query values and the page are all read at request time. The
        // callback keeps only the flag.
        ApiClient.getInstance().fetchSystemInquiries(uid, sessionid, this.apiNum, this.tradeType, page, new SystemSendCallback(this, refreshFlag));


    }

    /**
     * A failure can arrive after detaching; in that case no toast is shown.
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
    static class SystemSendLoadMoreListener implements LoadMoreListener {
        private final SystemSendFragment fragment;

        SystemSendLoadMoreListener(SystemSendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /** Pulling the list down reloads it from the first page. */
    static class SystemSendRefreshListener implements PtrHandler {
        private final SystemSendFragment fragment;

        SystemSendRefreshListener(SystemSendFragment fragment) {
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
    static class SystemSendCallback extends ApiCallback<List<InquiryItem>> {
        private final SystemSendFragment fragment;
        private final int refreshFlag;

        SystemSendCallback(SystemSendFragment fragment, int refreshFlag) {
            this.fragment = fragment;
            this.refreshFlag = refreshFlag;
        }

        @Override
        protected void onSuccess(List<InquiryItem> data) {
            fragment.hideProgress();
            if (refreshFlag == 0) {
                // With flag 0, the returned list becomes both the field and the adapter data,
                // replacing earlier pages.
                fragment.items = data;
                fragment.adapter.setData(data);
            } else {
                fragment.items.addAll(data);
                fragment.adapter.addData(data);
            }
            // The adapter's count decides, so an empty later page keeps the image hidden while
            // earlier rows remain.
            fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            fragment.refreshLayout.refreshComplete();
            fragment.recyclerView.onLoadComplete(data);
        }

        @Override
        protected void onFail(String msg) {
            fragment.hideProgress();
            fragment.refreshLayout.refreshComplete();
            // There is no page on failure, so the list gets null.
            fragment.recyclerView.onLoadComplete(null);
            fragment.showToast(msg);
        }
    }
}
