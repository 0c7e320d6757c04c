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
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.SupplyListAdapter;
import com.lannoren.app.gxsl.model.ComparisonItem;
import com.lannoren.app.gxsl.model.LevelItem;
import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.gxsl.model.SearchData;
import com.lannoren.app.gxsl.model.SupplyColor;
import com.lannoren.app.gxsl.model.SupplySource;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * Plain supply list with pull-to-refresh, automatic loading of more items on scroll, and an
 * empty-state image hidden at the start of each load.
 */
public class ModifiedPlasticsList extends ToolBarActivity {

    AutoLoadRecyclerView recyclerView;

    private ImageButton fabButton;

    PtrClassicFrameLayout refreshLayout;

    private int page;

    SupplyListAdapter adapter;
    private ImageLoader imageLoader;
    BaseRecyclerView baseRecyclerView;

    String keyword;
    String pmId;
    int flag;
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
        // flag 1 means a keyword search from "searchtext"; any other value selects a category by
        // "pm_id" with "pm_name" as its keyword.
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
        // Both fields point to the same view; baseRecyclerView just exposes the base type.
        baseRecyclerView = recyclerView;
        recyclerView.setLoadMoreListener(new ListLoadMoreListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        imageLoader = ImageLoader.getInstance();
        // The image loader is connected to the list's scrolling behaviour through setScrollLoader.
        recyclerView.setScrollLoader(imageLoader, false, true);

        // The adapter must exist before the first refresh, because its listener is registered
        // inside setupAdapter.
        setupAdapter();

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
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
        // The empty image is hidden before every request, so only the response can show it again.
        emptyView.setVisibility(View.GONE);
        if (mode == 2) {
            // page is 0 before the first refresh, so that refresh must come first to give loadMore
            // a correct page number.
            page++;
        }
        if (mode == 0) {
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
        // The adapter receives the keyword at creation, so a later change to keyword does not
        // reach it.
        recyclerView.setAdapter(adapter = new SupplyListAdapter(this, keyword));
        adapter.setListener(new ListAdapterListener(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // A custom title and a category button are inflated into the toolbar, and the button opens
        // the search screen.
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        tvTitle.setText(getResources().getString(R.string.gxsl_supply_list));
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_category));
        textView.setOnClickListener(new ListSearchClickListener(this));
    }


}
