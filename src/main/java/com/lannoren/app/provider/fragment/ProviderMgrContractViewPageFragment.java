/*
 * One tab of the contract list: a paged list with pull-to-refresh, for the type code given to
 * newInstance. Loading is lazy, because loadData only starts a refresh once the views exist and
 * the tab is visible. Both refresh and loadMore go through loadPage, which sets page and calls
 * requestData. requestData reads the uid and session id from the PlasData preferences and calls
 * getContractList with a ContractCallback that records whether it was a refresh (0) or a next page
 * (2). The callback replaces or appends rows and then ends every busy state. Tapping a row opens
 * an edit screen for a result, and a returned isChange flag reloads the list.
 */
package com.lannoren.app.provider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lannoren.app.provider.ProviderMgrContractUpdateEvidenceSupply;
import com.lannoren.app.provider.ProviderMgrContractUpdateTransport;
import com.lannoren.app.provider.model.ContractModel;
import com.lannoren.app.ui.fragment.LazyFragment;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 合同管理-子页面
 */
public class ProviderMgrContractViewPageFragment extends LazyFragment {

    private View rootView;
    /**
     * loadData needs both this and the inherited visible flag before it touches the views built in
     * initViews.
     */
    private boolean viewCreated;

    /**
     * Type code from the arguments, 0 when none were given; it is sent with every request.
     */
    private int type;

    private LoadingDialog loadingDialog;

    private AutoLoadRecyclerView recyclerView;
    /**
     * Same object as recyclerView, kept under its BaseRecyclerView type to report when a load has
     * finished.
     */
    BaseRecyclerView loadMoreHelper;

    TextView emptyView;

    PtrClassicFrameLayout refreshLayout;

    List<ContractModel.DataEntity> data;
    CommonAdapter adapter;

    private PlasApplication app;

    int uid;
    /**
     * Page number starting at 1: refresh sets it to 1, and each loadMore adds 1 before the
     * request.
     */
    private int page;

    /**
     * A single Intent reused for every row click; its class and extras are set again on each
     * click.
     */
    Intent intent = new Intent();

    public static ProviderMgrContractViewPageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("argument", type);
        ProviderMgrContractViewPageFragment fragment = new ProviderMgrContractViewPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("argument");
        }

        app = (PlasApplication) getActivity().getApplication();
    }

    @Override
    protected void loadData() {
        // Both conditions must hold, so a tab that is not shown sends no request even after its
        // view is built.
        if (viewCreated && visible) {
            showLoading();
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused on later onCreateView calls, while initViews still
        // runs each time, wiring the same views again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.provider_search_fuzzy, container, false);
        }
        initViews();
        viewCreated = true;
        // Starts the first load right away if the tab is already visible when its view is created.
        loadData();
        return rootView;
    }

    private void initViews() {
        loadingDialog = LoadingDialog.create(getActivity());

        emptyView = (TextView) rootView.findViewById(R.id.tv_no_thing);

        recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new ContractLoadMoreListener(this));
        loadMoreHelper = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        refreshLayout.setPtrHandler(new ContractRefreshListener(this));
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    // 0 为刷新第一页，2 为加载下一页
    private void loadPage(int state) {
        // Hides the empty message up front; only a first-page reply with no rows shows it again.
        emptyView.setVisibility(View.GONE);
        // Example: after a refresh page is 1, and two loadMore calls make it 2, then 3. Any state
        // other than 0 or 2 leaves page as it is.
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
        // Credentials are read again for every request; missing values fall back to the defaults
        // given here.
        uid = sp.getInt("uid", 0);
        String sid = sp.getString("sessionid", "");
        // The status goes with the callback so the reply knows whether to replace or append rows.
        ApiClient.getInstance().getContractList(uid, sid, type, page, new ContractCallback(this, status));
    }

    /**
     * Called only for first-page replies; it builds a new adapter over the new list and attaches
     * the row click handler.
     */
    final void initAdapter(){
        adapter = new ContractAdapter(this, getActivity(),R.layout.provider_mgr_contract_list,data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContractItemListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only OK results that carry an Intent; 88 is the request code used by the row
        // click.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 88) {
                // The opened screen reports through isChange whether anything changed; only then
                // is the first page loaded again, with page reset to 1.
                boolean isRefresh = data.getBooleanExtra("isChange", false);
                if (isRefresh) {
                    refresh();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showToast(String toast) {
        // getActivity returns null once the fragment is detached, for example when a reply comes
        // back late, and then the toast is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    static class ContractLoadMoreListener implements LoadMoreListener {
        private final ProviderMgrContractViewPageFragment fragment;

        ContractLoadMoreListener(ProviderMgrContractViewPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            // Called by the recycler view set up in initViews when it wants the next page.
            fragment.loadMore();
        }
    }

    /** Pulling down, with the list at its top, reloads the first page. */
    static class ContractRefreshListener implements PtrHandler {
        private final ProviderMgrContractViewPageFragment fragment;

        ContractRefreshListener(ProviderMgrContractViewPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refresh();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Tests the recycler view rather than the content argument to decide whether the list
            // is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
        }
    }

    /** A page of my contracts: state 0 replaces the rows, 2 adds them. */
    static class ContractCallback extends ApiCallback<ContractModel> {
        private final ProviderMgrContractViewPageFragment fragment;
        private final int status;

        ContractCallback(ProviderMgrContractViewPageFragment fragment, int status) {
            this.fragment = fragment;
            this.status = status;
        }

        @Override
        protected void onSuccess(ContractModel model) {
            // A refresh reply replaces the list and builds a new adapter; the empty view shows
            // only when that first page has no rows.
            if (status == 0) {
                fragment.data = model.data;
                fragment.initAdapter();
                if (fragment.data.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            } else if (model.data.isEmpty()) {
                fragment.showToast(fragment.getString(R.string.nomoredata));
            } else {
                // Appends to data, the list passed to the adapter in initAdapter, then tells the
                // adapter to redraw.
                fragment.data.addAll(model.data);
                fragment.adapter.notifyDataSetChanged();
            }
            // done runs after both success and failure so the dialog, the pull header and the
            // load-more state are all released.
            done();
        }

        @Override
        protected void onFail(String msg) {
            fragment.showToast(msg);
            done();
        }

        private void done() {
            fragment.dismissLoading();
            fragment.refreshLayout.refreshComplete();
            // Passes the current rows, which are still null if no first page has succeeded yet.
            fragment.loadMoreHelper.onLoadComplete(fragment.data);
        }
    }

    /** A contract: its number, product, quantity, price, the two companies and its date. */
    static class ContractAdapter extends CommonAdapter<ContractModel.DataEntity> {
        private final ProviderMgrContractViewPageFragment fragment;

        ContractAdapter(ProviderMgrContractViewPageFragment fragment, Context context, int layoutId,
                        List<ContractModel.DataEntity> data) {
            super(context, layoutId, data);
            this.fragment = fragment;
        }

        @Override
        public void convert(ViewHolder holder, ContractModel.DataEntity contract) {
            holder.setText(R.id.provider_contract_no, contract.order_no);
            // Joins the pm_name, zz_name and xh_name fields with slashes.
            holder.setText(R.id.provider_contract_pm, contract.pm_name + "/" + contract.zz_name + "/" + contract.xh_name);
            // Quantity and price with units; for example, sl 10 and price 9000 give "10吨
            // 9000元/吨".
            holder.setText(R.id.provider_contract_num, contract.sl + "吨  " + contract.price + "元/吨");
            // Joins bj_com_s and bj_com_b with an arrow.
            holder.setText(R.id.provider_contract_company, contract.bj_com_s + " → " + contract.bj_com_b);
            holder.setText(R.id.provider_contract_time, contract.regtime);
        }
    }

    /**
     * Opens, for result 88, the shipping of a contract waiting to be shipped (status 3), otherwise
     * its evidence.
     */
    static class ContractItemListener implements OnItemClickListener<ContractModel.DataEntity> {
        private final ProviderMgrContractViewPageFragment fragment;

        ContractItemListener(ProviderMgrContractViewPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ContractModel.DataEntity contract, int position) {
            fragment.intent.setClass(fragment.getActivity(), contract.status2 == 3
                    ? ProviderMgrContractUpdateTransport.class : ProviderMgrContractUpdateEvidenceSupply.class);
            // id and id_flag are put on every click, so the shared Intent never carries another
            // row's values under these keys.
            fragment.intent.putExtra("id", contract.id);
            fragment.intent.putExtra("id_flag", contract.id_flag);
            // Started from the fragment rather than the activity, so the result comes back to this
            // fragment's onActivityResult.
            fragment.startActivityForResult(fragment.intent, 88);
        }
    }
}
