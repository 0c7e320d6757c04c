/*
 * Shows one paged list of inquiries, chosen by a trade type and an API number, with
 * pull-to-refresh for page 1 and automatic loading of later pages at the list's end. newInstance
 * stores both values in the arguments, onCreate reads them back, and onCreateView builds the views
 * and starts the first load. refresh, loadMore and reload all go through loadPage and then
 * fetchData to ApiClient. InquiryCallback then replaces or extends the adapter data, toggles the
 * empty image and reports completion to the refresh layout and the list. The page counter, the
 * item list and the views are shared with the nested listener classes.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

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

public class AllInquiryFragment extends BaseFragment {
    private View rootView;

    /**
     * Current page, counted from 1 once loading starts. refresh and reload set it to 1 and each
     * loadMore adds one, so refresh followed by two loadMore calls requests pages 1, 2 and 3.
     */
    int page;
    PtrClassicFrameLayout refreshLayout;

    BaseRecyclerView recyclerView;

    ImageView emptyView;

    TradeListAdapter adapter;
    private LoadingDialog progressDialog;
    /**
     * After a refresh this holds the very list object the callback received, and later pages are
     * appended to that same object.
     */
    List<InquiryItem> items = new ArrayList<>();
    private int apiNum;
    private int tradeType;

    /**
     * The values go into the arguments Bundle so they come back when the system re-creates the
     * fragment. The keys must match the ones read in onCreate.
     */
    public static AllInquiryFragment newInstance(int tradeType, int apiNum) {
        Bundle args = new Bundle();
        args.putInt("tradetype", tradeType);
        args.putInt("apinum", apiNum);
        AllInquiryFragment fragment = new AllInquiryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, as with the plain constructor, tradeType and apiNum stay 0.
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

        // Held with its concrete type so the load-more listener can be set, then kept in the field
        // as a BaseRecyclerView.
        AutoLoadRecyclerView recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new AllInquiryLoadMoreListener(this));
        this.recyclerView = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addDivider(
                new DividerItemDecoration(getActivity(), 0, R.drawable.divider_mileage));
        adapter = new TradeListAdapter(getActivity(), getActivity().getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new AllInquiryRefreshListener(this));
        // The first load runs only after emptyView, refreshLayout, recyclerView and adapter are
        // all assigned, because loadPage and the callback use each of them.
        showProgress();
        refresh();
    }

    /**
     * Swaps the query values in place and reloads from page 1. Unlike the first load, it does not
     * show the progress dialog.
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
     * page again. The empty image stays hidden until the answer decides.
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

    private void fetchData(final int refreshFlag) {
        // page is read now, at request time. The callback keeps the flag so that, when the answer
        // arrives, it knows whether to replace or append.
        ApiClient.getInstance().fetchInquiries(this.apiNum, this.tradeType, page, new InquiryCallback(this, refreshFlag));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics span covers the time the fragment is
        // resumed.
        Analytics.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("MainScreen");
    }

    /** The list's end: the next page. */
    static class AllInquiryLoadMoreListener implements LoadMoreListener {
        private final AllInquiryFragment fragment;

        AllInquiryLoadMoreListener(AllInquiryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /** Pulling the list down reloads it from the first page. */
    static class AllInquiryRefreshListener implements PtrHandler {
        private final AllInquiryFragment fragment;

        AllInquiryRefreshListener(AllInquiryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Lets a pull start only when the content cannot scroll further up, so pulling inside
            // a scrolled list scrolls instead.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refresh();
        }
    }

    /** A page of the list: refreshFlag 0 shows it in place of the list, 2 appends it. */
    static class InquiryCallback extends ApiCallback<List<InquiryItem>> {
        private final AllInquiryFragment fragment;
        private final int refreshFlag;

        InquiryCallback(AllInquiryFragment fragment, int refreshFlag) {
            this.fragment = fragment;
            this.refreshFlag = refreshFlag;
        }

        @Override
        protected void onSuccess(List<InquiryItem> data) {
            fragment.hideProgress();
            if (refreshFlag == 0) {
                fragment.items = data;
                fragment.adapter.setData(data);
            } else {
                fragment.items.addAll(data);
                fragment.adapter.addData(data);
            }
            // This checks the adapter's count, not data, so an empty later page still hides the
            // image when earlier items are listed.
            fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            fragment.refreshLayout.refreshComplete();
            fragment.recyclerView.onLoadComplete(data);
        }

        @Override
        protected void onFail(String msg) {
            fragment.hideProgress();
            fragment.refreshLayout.refreshComplete();
            fragment.recyclerView.onLoadComplete(null);
            // A failure can arrive after the fragment is detached; then no toast is shown.
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
