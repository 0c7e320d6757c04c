/*
 * Shows a company's offers for sale as a paged list with a product filter. The company id comes
 * from the "uid" extra, and each request also sends the session id from preferences, the page
 * number and pmId, the chosen filter entry. A pull-down reloads page 1 and the list's end loads
 * the next page. ListCallback stores the rows in items and hands them, with the filter entries, to
 * bindAdapter. pmId changes through a PmChangeEvent on the default EventBus or a result with
 * request code 259, and either one reloads the list; tapping a row opens ProviderPurchaseActivity
 * for that offer.
 */
package com.lannoren.app.provider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.filter.PmFilterCheckState;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.adapter.CompanySaleAdapter;
import com.lannoren.app.provider.event.PmChangeEvent;
import com.lannoren.app.provider.model.ProviderCompanyAll;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CompanyOnSaleAcitivty extends ToolBarActivity {
    @Bind(R.id.ptr_main) PtrFrameLayout ptr;
    @Bind(R.id.auto_recycler_view) AutoLoadRecyclerView mRecyclerView;
    /**
     * Page last asked for: 1 after a refresh, one more for each loadMore.
     */
    private int page;
    // 到底无物
    @Bind(R.id.tv_no_thing) TextView tvNothing;
    int kind;
    String userId;
    BaseRecyclerView recyclerBase;
    /**
     * Rows shown so far. ListCallback replaces or extends this list, and the adapter and the click
     * handler read it by position.
     */
    ArrayList<ProviderCompanyAll.DataEntity.ListEntity> items;
    CompanySaleAdapter adapter;
    private LoadingDialog loadingDialog;

    /**
     * Filter id sent with each request. It stays null until an event or a filter result sets it.
     */
    private String pmId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_search_fuzzy);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views while a request may still be running, which is why
        // finishRefresh and loadData check them for null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

    }

    @SuppressWarnings("unused")
    public void onEvent(PmChangeEvent event) {
        pmId = event.getPmId();
        // The new id is stored in any case and used by the next request. It reloads now only if a
        // first page has already built the adapter and the id is not null.
        if (adapter != null && pmId != null) {
            refresh();
        }
    }

    private void initView() {
        userId = getIntent().getStringExtra("uid");
        kind = getIntent().getIntExtra("kind", -1);
        loadingDialog = LoadingDialog.create(this);
        mRecyclerView.setHasFixedSize(false);
        recyclerBase = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new LoadMoreListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, R.drawable.divider_mileage));
        ptr.setPtrHandler(new RefreshHandler(this));
        // The first load starts at once, without waiting for any visible flag.
        refresh();
    }

    public void refresh() {
        loadData(0);
    }

    public void loadMore() {
        loadData(2);
    }

    // how: 0 reloads from the first page, 2 loads the next page
    private void loadData(int how) {
        // Null after onDestroy. Otherwise the text is hidden during the load and shown again by
        // ListCallback only if items ends up empty.
        if (tvNothing != null) {
            tvNothing.setVisibility(View.GONE);
        }
        // Example: the first load asks for page 1, reaching the list's end twice then asks for 2
        // and 3, and a pull or a filter change goes back to 1.
        if (how == 2) {
            page++;
        }
        if (how == 0) {
            page = 1;
        }
        requestList(how);
    }

    private void requestList(int how) {

        // Unlike the uid, which comes from the intent, the session id comes from the PlasData
        // preferences, with the getString default when absent.
        final SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
        String sessionId = sp.getString("sessionid", "");
        ApiClient.getInstance().getCompanySaleList(userId, sessionId, page, pmId,
                new ListCallback(this, how));
    }

    final void bindAdapter(String pmId, ArrayList<ProviderCompanyAll.DataEntity.PmEntity> pmItems) {
        // The first call creates the adapter with the rows, pmId and filter entries. Later calls
        // only hand it the rows, so later pmId and pmItems arguments are not passed on. A new
        // click listener is set on every call.
        if (adapter == null) {
            adapter = new CompanySaleAdapter(this, items, pmId, pmItems);
            mRecyclerView.setAdapter(adapter);
        } else {
            if (items != null) {
                adapter.setItems(items);
            }
        }
        adapter.setOnItemClickListener(new CompanyItemClickCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The filter screen's answer sets pmID as both the request filter and the adapter's
            // selection, updates the check states, then reloads the list. A result without data,
            // or one that arrives before the adapter exists, is ignored.
            case 259:
                if (data != null && adapter != null) {
                    pmId = adapter.pmState.selectedId = data.getStringExtra("pmID");
                    for (int i = 0; i < adapter.pmState.pmList.size(); i++) {
                        // Entries whose id equals the selection are marked checked and all others
                        // unchecked, keyed by their index in pmList.
                        if (adapter.pmState.selectedId.equals(adapter.pmState.pmList.get(i).getId())) {
                            PmFilterCheckState.getCheckStates().put(i, true);
                            if (adapter.pmHolder.pmListView != null) {
                                if (adapter.pmState.pmList.size() > 0) {
                                    // Scrolls the filter row to the entry just before the match;
                                    // for example, a match at index 4 scrolls to 3.
                                    adapter.pmHolder.pmListView.scrollToPosition(i - 1);
                                }
                            }
                        } else {
                            PmFilterCheckState.getCheckStates().put(i, false);
                        }
                    }
                    // Tells the filter state to redraw before the list is reloaded.
                    adapter.pmState.notifyChanged();
                    refresh();
                }
                break;
        }
    }

    final void finishRefresh() {
        // Ends both the progress display and the pull indicator, and is called after success and
        // failure alike.
        hideProgress();
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Closes any open toolbar menu before the button layout is inflated into the toolbar and
        // the title is set.
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText("销售专区");
    }

    /** Scrolling to the end loads the next page. */
    static class LoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
        private final CompanyOnSaleAcitivty activity;

        LoadMoreListener(CompanyOnSaleAcitivty activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    /** Pulling the list down loads it again from the first page. */
    static class RefreshHandler implements PtrHandler {
        private final CompanyOnSaleAcitivty activity;

        RefreshHandler(CompanyOnSaleAcitivty activity) {
            this.activity = activity;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            activity.refresh();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    }

    /** Shows a loaded page: how 0 replaces the list, 2 adds to it. */
    static class ListCallback extends ApiCallback<ProviderCompanyAll> {
        private final CompanyOnSaleAcitivty activity;
        private final int how;

        ListCallback(CompanyOnSaleAcitivty activity, int how) {
            this.activity = activity;
            this.how = how;
        }

        @Override
        protected void onSuccess(ProviderCompanyAll data) {
            // Appends only for how 2 with rows already present. A first page, or a later page that
            // arrives while items is still null, replaces the list.
            if (how == 2 && activity.items != null) {
                activity.items.addAll(data.data.list);
            } else {
                activity.items = data.data.list;
            }
            // Passes the full items list and this page's filter entries, but the adapter takes the
            // entries only when it is first created.
            activity.bindAdapter(activity.pmId, data.data.pm_search);
            activity.finishRefresh();
            // onLoadComplete gets just this page's rows, not the whole list.
            activity.recyclerBase.onLoadComplete(data.data.list);
            // Judged on the whole list, so an empty later page does not show the text while
            // earlier rows remain.
            if (activity.items.isEmpty()) {
                activity.tvNothing.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onFail(String msg) {
            activity.finishRefresh();
            // A failure ends the indicators with null for the page, and page keeps any increase
            // made for this request.
            activity.recyclerBase.onLoadComplete(null);
            activity.showToast(msg);
        }
    }

    /** Opens the tapped offer. */
    static class CompanyItemClickCallback implements BaseRecyclerView.OnRecyclerViewItemClickListener {
        private final CompanyOnSaleAcitivty activity;

        CompanyItemClickCallback(CompanyOnSaleAcitivty activity) {
            this.activity = activity;
        }

        @Override
        public void onRecyclerViewItemClicked(int position) {
            // position indexes items, the same list given to the adapter.
            ProviderCompanyAll.DataEntity.ListEntity item = activity.items.get(position);
            Intent intent = new Intent(activity, ProviderPurchaseActivity.class);
            intent.putExtra("supply_id", item.id);
            // The offer's kind is stored as text and must parse as an integer, or Integer.parseInt
            // throws NumberFormatException.
            intent.putExtra("kind", Integer.parseInt(item.kind));
            intent.putExtra("com_id", activity.userId);
            // company, bjyear and if_jiaoyi are passed on unchanged from this activity's own
            // intent, and the title joins three name fields with spaces.
            intent.putExtra("company", activity.getIntent().getStringExtra("company"));
            intent.putExtra("bjyear", activity.getIntent().getStringExtra("bjyear"));
            intent.putExtra("if_jiaoyi", activity.getIntent().getStringExtra("if_jiaoyi"));
            intent.putExtra("title", item.pm_name + " " + item.zz_name + " " + item.xh_name);
            activity.startActivity(intent);
        }
    }
}
