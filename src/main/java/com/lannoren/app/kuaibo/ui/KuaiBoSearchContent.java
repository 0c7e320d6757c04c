/*
 * Lists 快播 search results in a pull-to-refresh, auto-loading list, either for a typed query or for
 * one company's posts, depending on the intent's extras. Every refresh and page load goes through
 * loadPage, which moves the page counter and asks ApiClient for that page. SearchResultCallback
 * then replaces or extends the adapter's rows and ends the refresh and load-more indicators. The
 * static nested listener, handler, task and callback classes each hold the activity and call back
 * into it. A tapped row opens KuaiBoXQDetailedInfo with the row's id.
 */
package com.lannoren.app.kuaibo.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.adapter.KuaiboAdapter;
import com.lannoren.app.adapter.KuaiboNewsAdapter;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.KuaiboNews;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 搜索结果览
 */
public class KuaiBoSearchContent extends ToolBarActivity {

    /**
     * The same object as recyclerLoader; this typed reference is used for setup and the other to
     * report finished loads.
     */
    private AutoLoadRecyclerView recyclerView;

    TextView emptyView;

    PtrClassicFrameLayout refreshLayout;

    BaseRecyclerView recyclerLoader;

    KuaiboNewsAdapter adapter;

    /**
     * Mirrors the adapter's rows: a refresh replaces it and a load-more appends to it, so a
     * load-more needs an earlier successful refresh to have set it.
     */
    List<KuaiboNews> newsList;

    /**
     * The page last requested; it is 0 until the first refresh sets it to 1.
     */
    private int page;
    /**
     * The "mid" extra, or -1 when it is absent; it is sent to the search together with keyword and
     * searchType.
     */
    private int midId;
    private String keyword;
    private TextView titleView;
    /**
     * 1 for a keyword search (no "mid" extra), 2 for a search by mid.
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_search_fuzzy);
        getWindow().setBackgroundDrawable(null);

        initViews();

    }

    /**
     * Reads the search mode from the intent, then wires the list, adapter, click, refresh and
     * load-more handling. titleView must already be set by setupToolbar, because it is written
     * here.
     */
    private void initViews() {
        Intent intent = getIntent();
        // A missing "mid" extra gives -1 and selects keyword search. Any other value, even 0,
        // selects search type 2 and leaves keyword null.
        midId = intent.getIntExtra("mid", -1);
        if (midId == -1) {
            keyword = intent.getStringExtra("query");
            searchType = 1;
            titleView.setText("快播搜索");
        } else {
            searchType = 2;
            // The title falls back to the generic search label when no "bjcom" name was passed.
            String bjcom = intent.getStringExtra("bjcom");
            if (bjcom != null) {
                titleView.setText(bjcom);
            } else {
                titleView.setText("快播搜索");
            }
        }

        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new SearchLoadMoreListener(KuaiBoSearchContent.this));
        // The same list is also kept as a BaseRecyclerView so the callback can report each
        // finished load to it.
        recyclerLoader = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));

        adapter = new KuaiboNewsAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SearchItemClickListener(this));
        refreshLayout.setPtrHandler(new SearchRefreshHandler(this));
        // The first search runs as a refresh 100 ms later, posted through the refresh layout onto
        // the UI thread.
        refreshLayout.postDelayed(new SearchInitTask(KuaiBoSearchContent.this), 100);

    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    /**
     * 加载新闻
     *
     * @param state 0：刷新 2：加载更多
     */
    private void loadPage(int state) {
        // The empty notice is hidden while a request runs; the callback shows it again if the list
        // is still empty.
        emptyView.setVisibility(View.GONE);
        // Load-more moves to the next page and refresh restarts at page 1. For example, refresh,
        // more, more requests pages 1, 2 and 3, and a later pull requests page 1 again.
        if (2 == state) {
            page++;
        }
        if (0 == state) {
            page = 1;
        }
        requestNews(state);
    }

    private void requestNews(final int refreshState) {
        // The state travels in the callback so the reply knows whether to replace or append.
        ApiClient.getInstance().searchKuaibo(searchType, keyword, midId, page, new SearchResultCallback(KuaiBoSearchContent.this, refreshState));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        // Sets the titleView that initViews writes to.
        titleView = (TextView) toolbar.findViewById(R.id.tool_title);
    }

    /** The list's end: the next page. */
    static class SearchLoadMoreListener implements LoadMoreListener {
        private final KuaiBoSearchContent activity;

        SearchLoadMoreListener(KuaiBoSearchContent activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    /** A tapped post opens its detail. */
    static class SearchItemClickListener implements KuaiboAdapter.OnItemClickListener {
        private final KuaiBoSearchContent activity;

        SearchItemClickListener(KuaiBoSearchContent activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(KuaiboNews news) {
            Intent intent = new Intent(activity, KuaiBoXQDetailedInfo.class);
            intent.putExtra("id", news.id);
            activity.startActivity(intent);
        }
    }

    /** Pulling the list down searches again from the first page. */
    static class SearchRefreshHandler implements PtrHandler {
        private final KuaiBoSearchContent activity;

        SearchRefreshHandler(KuaiBoSearchContent activity) {
            this.activity = activity;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            activity.refresh();
        }
    }

    /** The first search. */
    static class SearchInitTask implements Runnable {
        private final KuaiBoSearchContent activity;

        SearchInitTask(KuaiBoSearchContent activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.refresh();
        }
    }

    /** A page of results: refreshState 0 shows it in place of the list, 2 appends it. */
    static class SearchResultCallback extends ApiCallback<List<KuaiboNews>> {
        private final KuaiBoSearchContent activity;
        private final int refreshState;

        SearchResultCallback(KuaiBoSearchContent activity, int refreshState) {
            this.activity = activity;
            this.refreshState = refreshState;
        }

        @Override
        protected void onSuccess(List<KuaiboNews> data) {
            // A refresh (state 0) replaces the rows; any other state appends them.
            if (refreshState == 0) {
                activity.newsList = data;
                activity.adapter.setData(data);
            } else {
                activity.newsList.addAll(data);
                activity.adapter.addData(data);
            }
            // Checked after the update, so an empty first page shows the notice, while an empty
            // later page keeps the rows already shown.
            activity.emptyView.setVisibility(activity.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // Both indicators are ended on success and on failure, so neither is left running.
            activity.refreshLayout.refreshComplete();
            activity.recyclerLoader.onLoadComplete(data);
        }

        @Override
        protected void onFail(String msg) {
            activity.refreshLayout.refreshComplete();
            // Reports the end of the load with no data.
            activity.recyclerLoader.onLoadComplete(null);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
