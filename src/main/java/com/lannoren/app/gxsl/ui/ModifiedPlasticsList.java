/*
 * Shows a paged, pull-to-refresh supply list for either a keyword search or a product-name search.
 * The intent's flag chooses the terms in the same way as the category screen does. refresh and
 * loadMore go through loadPage, which sets page and hides the empty picture before fetchList calls
 * the API client. ListApiCallback replaces or appends entries according to its mode, keeps the
 * reply's filter data and ends the progress, pull and load-more states. It also shows the empty
 * picture when no entries remain. The toolbar button hands the same terms and that filter data to
 * ModifiedPlasticsCategoryList.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.RowAdapter;
import com.lannoren.app.gxsl.adapter.SupplyListAdapter;
import com.lannoren.app.gxsl.model.ComparisonItem;
import com.lannoren.app.gxsl.model.LevelItem;
import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.gxsl.model.SearchData;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.model.SupplyPage;
import com.lannoren.app.gxsl.model.SupplyColor;
import com.lannoren.app.gxsl.model.SupplySource;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ModifiedPlasticsList extends ToolBarActivity {

    AutoLoadRecyclerView recyclerView;

    private ImageButton fabButton;

    PtrClassicFrameLayout refreshLayout;

    private int page;

    SupplyListAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * The same object as recyclerView, held as its base type so the callback can report that
     * loading is complete.
     */
    BaseRecyclerView baseRecyclerView;

    String keyword;
    String pmId;
    int flag;
    /**
     * Filter data from the latest reply; it is null until a request succeeds, and it is handed to
     * the category screen.
     */
    SearchData searchData;
    private ImageView emptyView;

    List<PmFilterItem> filterItems;
    List<ComparisonItem> comparisonItems;
    List<LevelItem> levelItems;
    List<SupplyColor> supplyColors;
    List<SupplySource> supplySources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_list);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // Flag 1 reads the keyword from searchtext; any other value reads pm_id and pm_name
        // instead.
        flag = intent.getIntExtra("flag", 1);
        if (flag == 1) {
            keyword = intent.getStringExtra("searchtext");
        } else {
            pmId = intent.getStringExtra("pm_id");
            keyword = intent.getStringExtra("pm_name");
        }

        initViews();
    }

    private void initViews() {
        emptyView = (ImageView) findViewById(R.id.iv_no_thing);

        fabButton = (ImageButton) findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new ListFabClickListener(this));

        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        baseRecyclerView = recyclerView;
        // Reaching the end of the list calls loadMore.
        recyclerView.setLoadMoreListener(new ListLoadMoreListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        imageLoader = ImageLoader.getInstance();
        recyclerView.setScrollLoader(imageLoader, false, true);

        setupAdapter();

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        // Pulling the list down reloads it from page 1.
        refreshLayout.setPtrHandler(new ListRefreshHandler(this));

        showProgress();
        refresh();
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    // mode 0 reloads from the first page, mode 2 requests the next page
    private void loadPage(int mode) {
        // The empty picture is hidden for every request and shown again by the callback only if
        // the list ends up empty.
        emptyView.setVisibility(View.GONE);
        if (mode == 2) {
            page++;
        }
        if (mode == 0) {
            // Refresh sets page 1 and each load-more adds one, so after a refresh and two
            // load-mores the request asks for page 3.
            page = 1;
        }

        fetchList(mode);
    }


    private void fetchList(int mode) {
        ApiClient.getInstance().loadSupplyList(page, flag, keyword, pmId, new ListApiCallback(this, mode));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void setupAdapter() {
        // The adapter gets the keyword that onCreate has already read from the intent.
        recyclerView.setAdapter(adapter = new SupplyListAdapter(this, keyword));
        adapter.setListener(new ListAdapterListener(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        tvTitle.setText(getResources().getString(R.string.gxsl_supply_list));
        // The toolbar button shows a category icon and opens the filtered list.
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_category));
        textView.setOnClickListener(new ListCategoryClickListener(this));
    }



    /** Back to the top of the list. */
    static class ListFabClickListener implements View.OnClickListener {
        private final ModifiedPlasticsList activity;

        ListFabClickListener(ModifiedPlasticsList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.recyclerView.scrollToPosition(0);
        }
    }

    static class ListLoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
        private final ModifiedPlasticsList activity;

        ListLoadMoreListener(ModifiedPlasticsList activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    static class ListRefreshHandler extends PtrDefaultHandler {
        private final ModifiedPlasticsList activity;

        ListRefreshHandler(ModifiedPlasticsList activity) {
            this.activity = activity;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            activity.refresh();
        }
    }

    /** Replaces (mode 0) or extends (mode 2) the entries and keeps the search's filter lists. */
    static class ListApiCallback extends ApiCallback<SupplyPage> {
        private final ModifiedPlasticsList activity;
        private final int mode;

        ListApiCallback(ModifiedPlasticsList activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        @Override
        protected void onSuccess(SupplyPage page) {
            done(page);
            // Each reply replaces the filter data, so the category screen receives the data from
            // the latest page.
            activity.searchData = page.search;
            if (mode == 0) {
                activity.adapter.setData(page.data);
            } else {
                activity.adapter.addData(page.data);
            }
            // Checked after the update, so the picture appears only when the whole list is empty,
            // not merely when a later page is.
            if (activity.adapter.getItemCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onFail(String msg) {
            // A failure passes null where a success passes the page.
            done(null);
            activity.showToast(msg);
        }

        private void done(Object result) {
            activity.hideProgress();
            // Called for every reply, including loads that were not started by a pull.
            activity.refreshLayout.refreshComplete();
            activity.baseRecyclerView.onLoadComplete(result);
        }
    }

    /** An entry opens its detail. */
    static class ListAdapterListener implements RowAdapter.OnItemClickListener<SupplierInfo> {
        private final ModifiedPlasticsList activity;

        ListAdapterListener(ModifiedPlasticsList activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(SupplierInfo item) {
            // Uses the same extras as the category screen's entries: gx_id to load the entry and
            // zj_xh for the title.
            Intent intent = new Intent(activity, ModifiedPlasticsDetail.class);
            intent.putExtra("gx_id", item.getId());
            intent.putExtra("zj_xh", item.xh);
            activity.startActivity(intent);
        }
    }

    /** The category button opens the same search with its filter strips. */
    static class ListCategoryClickListener implements View.OnClickListener {
        private final ModifiedPlasticsList activity;

        ListCategoryClickListener(ModifiedPlasticsList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ModifiedPlasticsCategoryList.class);
            // Both keyword extras and pm_id go along, so the category screen finds its terms
            // whichever way its flag reads them.
            intent.putExtra("flag", activity.flag);
            intent.putExtra("searchtext", activity.keyword);
            intent.putExtra("pm_id", activity.pmId);
            intent.putExtra("pm_name", activity.keyword);
            intent.putExtra("searchData", activity.searchData);
            activity.startActivity(intent);
        }
    }
}
