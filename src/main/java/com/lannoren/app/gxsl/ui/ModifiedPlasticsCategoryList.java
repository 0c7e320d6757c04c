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
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateA;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateB;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateC;
import com.lannoren.app.gxsl.util.EndlessScrollListener;
import com.lannoren.app.gxsl.util.ToolbarPaddingUtil;
import com.lannoren.app.gxsl.model.SearchData;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.model.SupplyPage;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

/**
 * Supply list screen whose header holds three filter lists (A, B, C); the keyword or category id
 * comes from the launching intent, and pages are fetched through the shared category adapter.
 */
public class ModifiedPlasticsCategoryList extends ToolBarActivity {

    LinearLayout toolbarContainer;

    RecyclerView recyclerView;

    private ImageButton fabButton;

    private String pmId;

    private int page;

    private String keyword;

    CategoryAdapter categoryAdapter;
    EndlessScrollListener scrollListener;
    private int flag;
    SearchData searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_category_list);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // flag 1 means a free-text search taken from "searchtext"; any other value means a
        // category opened by id, with "pm_name" used as the keyword.
        flag = intent.getIntExtra("flag", 1);
        if (flag == 1) {
            keyword = intent.getStringExtra("searchtext");
        } else {
            pmId = intent.getStringExtra("pm_id");
            keyword = intent.getStringExtra("pm_name");
        }

        // May be null when the launcher sent no "searchData"; it goes to the adapter as it is.
        searchData = (SearchData) intent.getSerializableExtra("searchData");
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means nothing was picked, so the filter state is left as it was.
        if (data == null) {
            return;
        }
        // Each filter marks the returned id as checked and scrolls its list to it
        if (requestCode == 2305) {
            if (data != null) {
                categoryAdapter.checkStateA.selectedId = data.getStringExtra("pmID");
                for (int i = 0; i < categoryAdapter.checkStateA.items.size(); i++) {
                    // selectedId is the returned string and may be null, in which case equals
                    // throws here if the list has any items.
                    if (categoryAdapter.checkStateA.selectedId.equals(categoryAdapter.checkStateA.items.get(i).getId())) {
                        // The checked map is keyed by list position, so every position is
                        // rewritten to leave exactly the matching row checked.
                        PmCheckStateA.getCheckedMap().put(i, true);
                        if (categoryAdapter.header.checkListA != null && categoryAdapter.checkStateA.items.size() > 0) {
                            // Scrolling one row above the match keeps its neighbour in view; a
                            // match at position 0 passes -1.
                            categoryAdapter.header.checkListA.scrollToPosition(i-1);
                        }
                    } else {
                        PmCheckStateA.getCheckedMap().put(i, false);
                    }
                }
                categoryAdapter.checkStateA.notifyDataSetChanged();
                // After a filter changes, the list reloads from page 1.
                refresh();
            }
        } else if (requestCode == 2306) {
            if (data != null) {
                categoryAdapter.checkStateB.selectedId = data.getStringExtra("pmID");
                for (int i = 0; i < categoryAdapter.checkStateB.items.size(); i++) {
                    // Filter B ids are compound, id and subId joined by "_", so an item with id
                    // "12" and subId "3" matches "12_3".
                    if (categoryAdapter.checkStateB.selectedId.equals(categoryAdapter.checkStateB.items.get(i).getId() + "_" + categoryAdapter.checkStateB.items.get(i).getSubId())) {
                        PmCheckStateB.getCheckedMap().put(i, true);
                        if (categoryAdapter.header.checkListB != null && categoryAdapter.checkStateB.items.size() > 0) {
                            categoryAdapter.header.checkListB.scrollToPosition(i-1);
                        }
                    } else {
                        PmCheckStateB.getCheckedMap().put(i, false);
                    }
                }
                categoryAdapter.checkStateB.notifyDataSetChanged();
                refresh();
            }
        } else if (requestCode == 2307) {
            if (data != null) {
                categoryAdapter.checkStateC.selectedId = data.getStringExtra("pmID");
                for (int i = 0; i < categoryAdapter.checkStateC.items.size(); i++) {
                    if (categoryAdapter.checkStateC.selectedId.equals(categoryAdapter.checkStateC.items.get(i).getId())) {
                        PmCheckStateC.getCheckedMap().put(i, true);
                        if (categoryAdapter.header.checkListC != null && categoryAdapter.checkStateC.items.size() > 0) {
                            categoryAdapter.header.checkListC.scrollToPosition(i-1);
                        }
                    } else {
                        PmCheckStateC.getCheckedMap().put(i, false);
                    }
                }
                categoryAdapter.checkStateC.notifyDataSetChanged();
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

        // The top padding equals the toolbar height so the first row starts below the overlaid
        // toolbar and is not hidden by it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), toolbarHeight, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        categoryAdapter = new CategoryAdapter(this, searchData);

        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setListener(new CategoryAdapterListener(this));

        setupScrollListener();
        // The progress indicator is shown before the first request so it covers the initial load.
        showProgress();
        refresh();
    }

    private void setupScrollListener() {
        scrollListener = new CategoryScrollListener(this, this, toolbarContainer);
        recyclerView.setOnScrollListener(scrollListener);
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    // mode 0 reloads from the first page, mode 2 requests the next page
    private void loadPage(int mode) {
        if (mode == 2) {
            // page starts at 0, so it must be reset through refresh before the first loadMore
            // gives a sensible page number.
            page++;
        }
        if (mode == 0) {
            page = 1;
        }

        fetchList(mode);
    }


    private void fetchList(int mode) {
        // The adapter is passed into the request, so the response is written into it in place.
        ApiClient.getInstance().loadCategoryList(page, flag, categoryAdapter, keyword, pmId, new CategoryApiCallback(this, mode));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Inflating toobar_button adds a title and a search button into the toolbar itself.
        toolbar.dismissPopupMenus();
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
            if (activity.categoryAdapter.searchData == null) {
                return;
            }
            Intent intent = new Intent(activity, PmMoreSelectActivity.class);
            intent.putExtra("title", TITLES[strip]);
            intent.putExtra("searchData", activity.categoryAdapter.searchData);
            activity.startActivityForResult(intent, 2305 + strip);
        }

        @Override
        public void onItemClick(SupplierInfo item) {
            Intent intent = new Intent(activity, ModifiedPlasticsDetail.class);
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
            activity.scrollListener.setLoading(false);
            if (activity.categoryAdapter.searchData == null) {
                activity.categoryAdapter.setSearchData(page.search);
            }
            if (mode == 0) {
                activity.categoryAdapter.setData(page.data);
            } else {
                activity.categoryAdapter.addData(page.data);
            }
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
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
