package com.lannoren.app.provider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannoren.app.R;
import com.lannoren.app.adapter.ProviderAdapter;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.ProviderXunjia;
import com.lannoren.app.bean.ProviderXunjiaData;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers a supply search finds, a page at a time as the list is scrolled: by keyword
 * ("query", send_to 1), by city ("city", send_to 2) or by fields (send_to 3: "province", "city",
 * "pm", "zz" and "xh", "-1" for any), of the trade kind "kind" (-1 for any). A row opens its offer.
 */
public class ProviderSearchFuzzy extends ToolBarActivity {
    AutoLoadRecyclerView listView;
    TextView emptyView;
    ProviderAdapter adapter;
    /**
     * One list grows page by page. The adapter is handed this same list, so a row's position
     * indexes it directly.
     */
    final List<ProviderXunjia> offers = new ArrayList<ProviderXunjia>();
    /**
     * Starts at 0 and is raised before each request, so the first request asks for page 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_search_fuzzy);
        listView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProviderAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OfferClickListener(this));
        listView.setLoadMoreListener(new PageLoader(this));
        // Loads the first page at once; later pages come from scrolling to the end.
        loadNextPage();
    }

    /**
     * Every call asks for a new page number, the one after the last requested, whether or not the
     * earlier request succeeded.
     */
    final void loadNextPage() {
        page++;
        request(page, new PageCallback(this));
    }

    /** Asks the server for a page of what the opener asked for. */
    void request(int page, ApiCallback<ProviderXunjiaData> cb) {
        Intent intent = getIntent();
        // With no "send_to" extra the search is by keyword (1). Unset text extras are passed as
        // null.
        ApiClient.getInstance().searchOffers(intent.getIntExtra("send_to", 1), intent.getStringExtra("query"),
                intent.getIntExtra("kind", -1), intent.getStringExtra("province"), intent.getStringExtra("city"),
                intent.getStringExtra("pm"), intent.getStringExtra("zz"), intent.getStringExtra("xh"), page, cb);
    }

    /** The toolbar's title. */
    String title() {
        return "搜索结果";
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(title());
    }

    /** Scrolling to the end loads the next page. */
    static class PageLoader implements LoadMoreListener {
        private final ProviderSearchFuzzy activity;

        PageLoader(ProviderSearchFuzzy activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadNextPage();
        }
    }

    /** Opens the tapped offer as the supply market's home does. */
    static class OfferClickListener implements BaseRecyclerView.OnRecyclerViewItemClickListener {
        private final ProviderSearchFuzzy activity;

        OfferClickListener(ProviderSearchFuzzy activity) {
            this.activity = activity;
        }

        @Override
        public void onRecyclerViewItemClicked(int position) {
            ProviderMain.openOffer(activity, activity.offers.get(position));
        }
    }

    /** Adds a loaded page to the list; "no results" shows when the first page is empty. */
    static class PageCallback extends ApiCallback<ProviderXunjiaData> {
        private final ProviderSearchFuzzy activity;

        PageCallback(ProviderSearchFuzzy activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(ProviderXunjiaData data) {
            // Pages are appended in the order they arrive. setData is given the whole accumulated
            // list, not just the new page.
            activity.offers.addAll(data.getProviderXunjias());
            activity.adapter.setData(activity.offers);
            // Shows "no results" only while nothing at all has loaded, so an empty later page
            // leaves the list as it is.
            activity.emptyView.setVisibility(activity.offers.isEmpty() ? View.VISIBLE : View.GONE);
            activity.listView.onLoadComplete(data);
        }

        @Override
        protected void onFail(String msg) {
            // Ends the loading state even when a page fails, so scrolling can ask for another
            // page.
            activity.listView.onLoadComplete(null);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
