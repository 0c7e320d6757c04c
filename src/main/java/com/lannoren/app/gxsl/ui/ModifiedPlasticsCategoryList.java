package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.CategoryAdapter;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateA;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateB;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateC;
import com.lannoren.app.gxsl.util.EndlessScrollListener;
import com.lannoren.app.gxsl.util.ToolbarPaddingUtil;
import com.lannoren.app.gxsl.model.SearchData;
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
                String id = data.getStringExtra("pmID");
                categoryAdapter.checkStateA.selectedId = id;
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
                String id = data.getStringExtra("pmID");
                categoryAdapter.checkStateB.selectedId = id;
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
                String id = data.getStringExtra("pmID");
                categoryAdapter.checkStateC.selectedId = id;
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


}
