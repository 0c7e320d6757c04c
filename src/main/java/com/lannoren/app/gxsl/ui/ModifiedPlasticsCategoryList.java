/*
 * Shows a paged supply list for either a keyword search or a product-name id, with filter lists in
 * the adapter header that narrow it. onCreate reads the search mode and terms from the intent.
 * initViews then wires the adapter and scroll listener and starts the first refresh. Every reload
 * goes through loadPage, which sets the page counter before fetchList hands it, with the adapter,
 * to the API client. Replies reach CategoryApiCallback, which replaces or appends entries
 * according to the mode it was built with. Ticking a filter, or returning from the full filter
 * picker under request codes 2305 to 2307, updates the shared checked maps and reloads page 1.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ModifiedPlasticsMainActivity;
import com.lannoren.app.gxsl.adapter.CategoryAdapter;
import com.lannoren.app.gxsl.adapter.filter.PmFilterCheckState;
import com.lannoren.app.gxsl.adapter.filter.ComparisonCheckState;
import com.lannoren.app.gxsl.adapter.filter.LevelCheckState;
import com.lannoren.app.gxsl.util.EndlessScrollListener;
import com.lannoren.app.gxsl.util.ToolbarPaddingUtil;
import com.lannoren.app.gxsl.model.SearchData;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.model.SupplyPage;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

/**
 * Supply list screen whose header holds three filter lists (product name, comparison material,
 * grade); the keyword or category id comes from the launching intent, and pages are fetched
 * through the shared category adapter.
 */
public class ModifiedPlasticsCategoryList extends ToolBarActivity {

    /**
     * Bar laid over the list; its measured height becomes the list's top padding, and the scroll
     * listener slides it out and back in.
     */
    LinearLayout toolbarContainer;

    RecyclerView recyclerView;

    private ImageButton fabButton;

    /**
     * Product-name id used as a search term only when flag is not 1; it stays null for keyword
     * searches.
     */
    private String pmId;

    /**
     * Page number sent with each request: 1 after a refresh, and one higher for each load-more.
     */
    private int page;

    private String keyword;

    CategoryAdapter categoryAdapter;
    EndlessScrollListener scrollListener;
    /**
     * Search mode from the intent, defaulting to 1; it is sent with every list request together
     * with keyword and pmId.
     */
    private int flag;
    /**
     * Filter data passed by the launching screen; it may be null, in which case the first reply
     * supplies it.
     */
    SearchData searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_category_list);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // Flag 1 means a keyword search read from "searchtext"; any other value searches by pm_id
        // and uses pm_name as the keyword.
        flag = intent.getIntExtra("flag", 1);
        if (flag == 1) {
            keyword = intent.getStringExtra("searchtext");
        } else {
            pmId = intent.getStringExtra("pm_id");
            keyword = intent.getStringExtra("pm_name");
        }

        searchData = (SearchData) intent.getSerializableExtra("searchData");
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data, as when the picker is left with back, changes no filter.
        if (data == null) {
            return;
        }
        // Each filter marks the returned id as checked and scrolls its list to it
        if (requestCode == 2305) {
            if (data != null) {
                // The picker returns its choice under "pmID" for all three filters; each position
                // of the list is rewritten, so every position that does not match is set unchecked
                // in the static map.
                categoryAdapter.pmCheckState.selectedId = data.getStringExtra("pmID");
                for (int i = 0; i < categoryAdapter.pmCheckState.items.size(); i++) {
                    if (categoryAdapter.pmCheckState.selectedId.equals(categoryAdapter.pmCheckState.items.get(i).getId())) {
                        PmFilterCheckState.getCheckedMap().put(i, true);
                        if (categoryAdapter.header.pmCheckList != null && categoryAdapter.pmCheckState.items.size() > 0) {
                            // Scrolls to one before the match, so the entry ahead of the chosen
                            // one stays in view as well.
                            categoryAdapter.header.pmCheckList.scrollToPosition(i-1);
                        }
                    } else {
                        PmFilterCheckState.getCheckedMap().put(i, false);
                    }
                }
                // The redraw reads the updated checked map, and refresh then reloads page 1 under
                // the new filter.
                categoryAdapter.pmCheckState.notifyDataSetChanged();
                refresh();
            }
        } else if (requestCode == 2306) {
            if (data != null) {
                categoryAdapter.comparisonCheckState.selectedId = data.getStringExtra("pmID");
                for (int i = 0; i < categoryAdapter.comparisonCheckState.items.size(); i++) {
                    // Comparison ids are compound, id and subId joined by "_", so an item with id
                    // "12" and subId "3" matches "12_3".
                    if (categoryAdapter.comparisonCheckState.selectedId.equals(categoryAdapter.comparisonCheckState.items.get(i).getId() + "_" + categoryAdapter.comparisonCheckState.items.get(i).getSubId())) {
                        ComparisonCheckState.getCheckedMap().put(i, true);
                        if (categoryAdapter.header.comparisonCheckList != null && categoryAdapter.comparisonCheckState.items.size() > 0) {
                            categoryAdapter.header.comparisonCheckList.scrollToPosition(i-1);
                        }
                    } else {
                        ComparisonCheckState.getCheckedMap().put(i, false);
                    }
                }
                categoryAdapter.comparisonCheckState.notifyDataSetChanged();
                refresh();
            }
        } else if (requestCode == 2307) {
            if (data != null) {
                // Grade ids are compared directly, as product-name ids are, without the compound
                // form used for comparison items.
                categoryAdapter.levelCheckState.selectedId = data.getStringExtra("pmID");
                for (int i = 0; i < categoryAdapter.levelCheckState.items.size(); i++) {
                    if (categoryAdapter.levelCheckState.selectedId.equals(categoryAdapter.levelCheckState.items.get(i).getId())) {
                        LevelCheckState.getCheckedMap().put(i, true);
                        if (categoryAdapter.header.levelCheckList != null && categoryAdapter.levelCheckState.items.size() > 0) {
                            categoryAdapter.header.levelCheckList.scrollToPosition(i-1);
                        }
                    } else {
                        LevelCheckState.getCheckedMap().put(i, false);
                    }
                }
                categoryAdapter.levelCheckState.notifyDataSetChanged();
                refresh();
            }
        }
    }

    private void initViews() {
        fabButton = (ImageButton) findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new FabClickListener(this));
        toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);
        recyclerView = (RecyclerView) findViewById(R.id.auto_recycler_view);

        int toolbarHeight = ToolbarPaddingUtil.getToolbarHeight(this, toolbarContainer);

        // Top padding equal to the bar height keeps the first entry from starting underneath the
        // bar that overlays the list.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), toolbarHeight, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds the header with the three filter lists and the filter data passed in
        // the intent.
        categoryAdapter = new CategoryAdapter(this, searchData);

        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setListener(new CategoryAdapterListener(this));

        // The scroll listener must exist before refresh, because the reply callback clears its
        // loading state.
        setupScrollListener();
        showProgress();
        refresh();
    }

    private void setupScrollListener() {
        scrollListener = new CategoryScrollListener(this, this, toolbarContainer);
        recyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Reloads from the start; used at launch, after a filter change and after a picker returns.
     */
    public void refresh() {
        loadPage(0);
    }

    /**
     * Called by the scroll listener when the list reaches its end.
     */
    public void loadMore() {
        loadPage(2);
    }

    // mode 0 reloads from the first page, mode 2 requests the next page
    private void loadPage(int mode) {
        if (mode == 2) {
            page++;
        }
        if (mode == 0) {
            page = 1;
        }

        fetchList(mode);
    }


    private void fetchList(int mode) {
        // The adapter is passed along with the search terms, and the mode travels in the callback,
        // which uses it to choose between replacing and appending.
        ApiClient.getInstance().loadCategoryList(page, flag, categoryAdapter, keyword, pmId, new CategoryApiCallback(this, mode));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // Adds a text button to the toolbar, drawn as a search icon, that opens the search screen.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        tvTitle.setText(getResources().getString(R.string.gxsl_supply_list));
        textView.setBackgroundResource(R.drawable.nav_search);
        textView.setOnClickListener(new SearchClickListener(this));
    }



    /** Back to the top of the list. */
    static class FabClickListener implements View.OnClickListener {
        private final ModifiedPlasticsCategoryList activity;

        FabClickListener(ModifiedPlasticsCategoryList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.recyclerView.scrollToPosition(0);
        }
    }

    /** A ticked chip reloads the list, "more" picks from a whole filter list, an entry opens its detail. */
    static class CategoryAdapterListener implements CategoryAdapter.Listener {
        /**
         * Titles are indexed by strip: 0 is product name, 1 is comparison material and 2 is grade,
         * matching the request codes below.
         */
        private static final String[] TITLES = {"品名", "比对原料", "等级"};
        private final ModifiedPlasticsCategoryList activity;

        CategoryAdapterListener(ModifiedPlasticsCategoryList activity) {
            this.activity = activity;
        }

        @Override
        public void onFilterChanged() {
            activity.refresh();
        }

        @Override
        public void onMoreClick(int strip) {
            // Without filter data, from either the intent or a first reply, the picker has nothing
            // to show, so the click is ignored.
            if (activity.categoryAdapter.searchData == null) {
                return;
            }
            Intent intent = new Intent(activity, PmMoreSelectActivity.class);
            intent.putExtra("title", TITLES[strip]);
            intent.putExtra("searchData", activity.categoryAdapter.searchData);
            // The request code is 2305 plus the strip, so strips 0, 1 and 2 return to the 2305,
            // 2306 and 2307 branches of onActivityResult.
            activity.startActivityForResult(intent, 2305 + strip);
        }

        @Override
        public void onItemClick(SupplierInfo item) {
            Intent intent = new Intent(activity, ModifiedPlasticsDetail.class);
            // The detail screen reads gx_id to load the entry and zj_xh as its bar title.
            intent.putExtra("gx_id", item.getId());
            intent.putExtra("zj_xh", item.xh);
            activity.startActivity(intent);
        }
    }

    /** Slides the bar over the list away while scrolling down, back while scrolling up; loads more at the end. */
    static class CategoryScrollListener extends EndlessScrollListener {
        private final ModifiedPlasticsCategoryList activity;
        private final LinearLayout toolbarContainer;

        CategoryScrollListener(Context context, ModifiedPlasticsCategoryList activity, LinearLayout toolbarContainer) {
            this.activity = activity;
            this.toolbarContainer = toolbarContainer;
        }

        @Override
        public void onHide() {
            // Moves the bar up by its full height, so it leaves the screen entirely.
            toolbarContainer.animate().translationY(-toolbarContainer.getHeight());
        }

        @Override
        public void onShow() {
            toolbarContainer.animate().translationY(0);
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    /** Replaces (mode 0) or extends (mode 2) the entries; the first reply also fills the filter strips. */
    static class CategoryApiCallback extends ApiCallback<SupplyPage> {
        private final ModifiedPlasticsCategoryList activity;
        private final int mode;

        CategoryApiCallback(ModifiedPlasticsCategoryList activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        @Override
        protected void onSuccess(SupplyPage page) {
            activity.hideProgress();
            // Clearing the loading flag lets the scroll listener ask for another page.
            activity.scrollListener.setLoading(false);
            // Filter data is set only while none is held, so later pages and refreshes keep the
            // strips and their checked items.
            if (activity.categoryAdapter.searchData == null) {
                activity.categoryAdapter.setSearchData(page.search);
            }
            // Mode 0 starts the entries afresh; mode 2 appends the next page below them.
            if (mode == 0) {
                activity.categoryAdapter.setData(page.data);
            } else {
                activity.categoryAdapter.addData(page.data);
            }
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            // A failure also clears the flag, so a later scroll to the end issues a new request.
            activity.scrollListener.setLoading(false);
            activity.showToast(msg);
        }
    }

    /** The toolbar's search button opens the search screen. */
    static class SearchClickListener implements View.OnClickListener {
        private final ModifiedPlasticsCategoryList activity;

        SearchClickListener(ModifiedPlasticsCategoryList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, ModifiedPlasticsMainActivity.class));
        }
    }
}
