package com.lannoren.app.kuaibo.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.adapter.KuaiboNewsAdapter;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.KuaiboNews;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 搜索结果览
 */
public class KuaiBoSearchContent extends ToolBarActivity {

    private AutoLoadRecyclerView recyclerView;

    TextView emptyView;

    PtrClassicFrameLayout refreshLayout;

    BaseRecyclerView recyclerLoader;

    KuaiboNewsAdapter adapter;

    List<KuaiboNews> newsList;

    private int page;
    private int midId;
    private String keyword;
    private TextView titleView;
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_search_fuzzy);
        getWindow().setBackgroundDrawable(null);

        initViews();

    }

    private void initViews() {
        Intent intent = getIntent();
        midId = intent.getIntExtra("mid", -1);
        if (midId == -1) {
            keyword = intent.getStringExtra("query");
            searchType = 1;
            titleView.setText("快播搜索");
        } else {
            searchType = 2;
            String bjcom = intent.getStringExtra("bjcom");
            if (bjcom != null) {
                titleView.setText(bjcom);
            } else {
                titleView.setText(bjcom);
            }
        }

        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new SearchLoadMoreListener(KuaiBoSearchContent.this));
        recyclerLoader = recyclerView;
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));

        adapter = new KuaiboNewsAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SearchItemClickListener(this));
        refreshLayout.setPtrHandler(new SearchRefreshHandler(this));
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
        emptyView.setVisibility(View.GONE);
        if (2 == state) {
            page++;
        }
        if (0 == state) {
            page = 1;
        }
        requestNews(state);
    }

    private void requestNews(final int refreshState) {
        ApiClient.getInstance().searchKuaibo(searchType, keyword, midId, page, new SearchResultCallback(KuaiBoSearchContent.this, refreshState));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.tool_title);
    }

}
