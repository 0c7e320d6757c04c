package com.lannoren.app.provider.fragment;

import android.app.Activity;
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
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.provider.model.ContractModel;
import com.lannoren.app.ui.fragment.LazyFragment;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 合同管理-子页面
 */
public class ProviderMgrContractViewPageFragment extends LazyFragment {

    private View rootView;
    private boolean viewCreated;

    private int type;

    private LoadingDialog loadingDialog;

    private AutoLoadRecyclerView recyclerView;
    BaseRecyclerView loadMoreHelper;

    TextView emptyView;

    PtrClassicFrameLayout refreshLayout;

    List<ContractModel.DataEntity> data;
    com.zhy.base.adapter.recyclerview.CommonAdapter adapter;

    private PlasApplication app;

    int uid;
    private int page;

    Intent intent = new Intent();

    public static ProviderMgrContractViewPageFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The status code is read back under the "argument" key in onCreate.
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

        // getActivity must be non-null here, which it is once onCreate runs inside an attached
        // activity.
        app = (PlasApplication) getActivity().getApplication();
    }

    @Override
    protected void loadData() {
        // Loads only when the view exists and the page is visible, so offscreen pages make no
        // request until shown.
        if (viewCreated && visible) {
            showLoading();
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.provider_search_fuzzy, container, false);
        }
        initViews();
        // Set before loadData so the visibility check can pass on the first create.
        viewCreated = true;
        loadData();
        return rootView;
    }

    private void initViews() {
        loadingDialog = LoadingDialog.create(getActivity());

        emptyView = (TextView) rootView.findViewById(R.id.tv_no_thing);

        recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        // The listener holds this fragment and calls loadMore when the list scrolls near its end.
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
        // State 2 moves to the next page; for example page 1 becomes 2 before the request is sent.
        loadPage(2);
    }

    // 0 为刷新第一页，2 为加载下一页
    private void loadPage(int state) {
        emptyView.setVisibility(View.GONE);
        // Any state other than 0 or 2 leaves page unchanged and re-requests the current page.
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
        // uid falls back to 0 and sid to an empty string when nothing is stored.
        SharedPreferences sp1 = getActivity().getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        uid = sp1.getInt("uid", 0);
        String sid = sp1.getString("sessionid", "");
        // status is handed to the callback so it can tell a refresh from an appended page.
        ApiClient.getInstance().getContractList(uid, sid, type, page, new ContractCallback(this, status));
    }

    final void initAdapter(){
        adapter = new ContractAdapter(this, getActivity(),R.layout.provider_mgr_contract_list,data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContractItemListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 88 with "isChange" true reloads from page 1.
            if (requestCode == 88) {
                boolean isRefresh = data.getBooleanExtra("isChange", false);
                if (isRefresh) {
                    refresh();
                }
            }
            // The super call runs only for RESULT_OK with non-null data.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showToast(String toast) {
        // Callbacks can arrive after detach; without the check the toast would get a null context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }
}
