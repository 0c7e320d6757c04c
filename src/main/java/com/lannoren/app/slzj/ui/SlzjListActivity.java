/*
 * Lists search results page by page, with pull-to-refresh and load-more on scroll, and opens a
 * detail screen for a tapped row. The intent's flag picks the query: flag 1 sends free search
 * text, and any other flag sends a category id and name. loadFirstPage and loadNextPage set the
 * page number and start a request. ListCallback then replaces or extends dataList, rebuilds the
 * adapter and ends both loading indicators. The small listener classes route button, refresh,
 * load-more and item events back into these methods.
 */
package com.lannoren.app.slzj.ui;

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
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.SlzjSearchActivity;
import com.lannoren.app.slzj.adapter.OnItemClickListener;
import com.lannoren.app.slzj.adapter.SlzjListAdapter;
import com.lannoren.app.slzj.model.SlzjList;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SlzjListActivity extends ToolBarActivity {

    /**
     * Rebuilt by setupAdapter after every successful load.
     */
    SlzjListAdapter adapter;
    /**
     * Rows from all pages loaded so far. The adapter shows this list, and item clicks index into
     * it by position.
     */
    List<SlzjList.SlzjListData.ListData> dataList;

    /**
     * The same object as recyclerView, kept under its base type so that ListCallback can end the
     * load-more state.
     */
    BaseRecyclerView loadMoreView;

    PtrClassicFrameLayout refreshLayout;
    AutoLoadRecyclerView recyclerView;
    private ImageLoader imageLoader;
    /**
     * 1-based page number sent with each request. It is set to 1 on a first load or refresh and
     * raised by one for each load more.
     */
    private int page;
    private String searchText;
    private int flag;
    private String pmId;
    private ImageView emptyView;
    private ImageButton fabButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_list);
        this.getWindow().setBackgroundDrawable(null);
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent, which selects the free-text search.
        flag = intent.getIntExtra("flag", 1);
        if (flag == 1) {
            searchText = intent.getStringExtra("searchtext");
        } else {
            // For any other flag, the category name doubles as searchText, which the adapter also
            // receives.
            pmId = intent.getStringExtra("pm_id");
            searchText = intent.getStringExtra("pm_name");
        }
        initViews();
    }


    private void initViews() {
        emptyView = (ImageView) findViewById(R.id.iv_no_thing);
        fabButton = (ImageButton) findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new FabClickListener(this));

        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        // Tells the RecyclerView that item changes may change its size.
        recyclerView.setHasFixedSize(false);

        loadMoreView = recyclerView;
        recyclerView.setLoadMoreListener(new LoadMoreHandler(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageLoader = ImageLoader.getInstance();
        recyclerView.setScrollLoader(imageLoader, false, true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        // The first request starts only after the empty view, list and refresh layout exist,
        // because the callback touches all three.
        loadFirstPage();
    }

    //第一次加载
    public void loadFirstPage() {
        loadPage(0);

    }

    public void loadNextPage() {
        loadPage(2);
    }

    /**
     * @param mode 0 第一次加载 2 加载更多
     */
    private void loadPage(int mode) {
        // Hidden before every request. ListCallback shows it again only when the list is empty
        // after a successful load.
        emptyView.setVisibility(View.GONE);
        // For example, a first load sends page 1, two load-mores then send 2 and 3, and a
        // pull-to-refresh goes back to 1.
        if (mode == 2) {
            page++;
        }
        if (mode == 0) {
            page = 1;
        }
        requestData(mode);
    }

    private void requestData(int mode) {
        // pmId is null under flag 1, and otherwise searchText holds the category name. Both are
        // always passed, and flag tells the two cases apart.
        ApiClient.getInstance().getSlzjList(page, flag, searchText, pmId, new ListCallback(this,
                mode));
    }

    private void setupAdapter(String total) {
        // Builds a fresh adapter around the shared dataList on each call. total is passed as
        // text.
        adapter = new SlzjListAdapter(this, searchText, total, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }


    //Toast提示
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置Toolbar
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Closes any open overflow menu before the custom views are added.
        toolbar.dismissPopupMenus();

        // Inflates the custom title and search button layout into the toolbar, then finds both
        // views inside the toolbar.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView searchButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView toolTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        toolTitle.setText(getResources().getString(R.string.slzj_search_activity));
        searchButton.setBackgroundResource(R.drawable.head_search);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /** The floating button goes back to the top of the list. */
    static class FabClickListener implements View.OnClickListener {
        private final SlzjListActivity activity;

        FabClickListener(SlzjListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.recyclerView.scrollToPosition(0);
        }
    }

    static class LoadMoreHandler implements LoadMoreListener {
        private final SlzjListActivity activity;

        LoadMoreHandler(SlzjListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadNextPage();
        }
    }

    static class RefreshHandler implements PtrHandler {
        private final SlzjListActivity activity;

        RefreshHandler(SlzjListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Delegates to the library's default test of whether the content can be pulled down.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A refresh is handled as a first load: page 1, replacing the list.
            activity.loadFirstPage();
        }
    }

    /** A page of results: mode 0 replaces the list, 2 adds to it. */
    static class ListCallback extends ApiCallback<SlzjList> {
        private final SlzjListActivity activity;
        private final int mode;

        ListCallback(SlzjListActivity activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        @Override
        protected void onSuccess(SlzjList list) {
            // Only the first element of data is used. A null or empty data gives no rows and a
            // total of '0'.
            SlzjList.SlzjListData data = list.data == null || list.data.isEmpty() ? null : list.data.get(0);
            List<SlzjList.SlzjListData.ListData> rows = data == null || data.proList == null
                    ? new ArrayList<SlzjList.SlzjListData.ListData>() : data.proList;
            // A load more appends to the existing rows. A first load, or a load more before any
            // list exists, replaces them.
            if (mode == 2 && activity.dataList != null) {
                activity.dataList.addAll(rows);
            } else {
                activity.dataList = rows;
            }
            // The total shown is the latest response's num, or '0' when there was no data, even
            // when rows were appended.
            activity.setupAdapter(data == null ? "0" : data.num);
            activity.emptyView.setVisibility(activity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
            // Runs after both success and failure, so both loading indicators always end.
            done();
        }

        @Override
        protected void onFail(String msg) {
            activity.showToast(msg);
            done();
        }

        private void done() {
            activity.loadMoreView.onLoadComplete(null);
            activity.refreshLayout.refreshComplete();
        }
    }

    /** A tapped listing opens its detail. */
    static class ItemClickListener implements OnItemClickListener {
        private final SlzjListActivity activity;

        ItemClickListener(SlzjListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // position indexes dataList, the same list the current adapter was built around.
            SlzjList.SlzjListData.ListData item = activity.dataList.get(position);
            Intent intent = new Intent(activity, SlzjDetailActivity.class);
            // These are the extra keys SlzjDetailActivity reads for its request id and its toolbar
            // title.
            intent.putExtra("gx_id", item.id);
            intent.putExtra("zj_xh", item.xh_name);
            activity.startActivity(intent);
        }
    }

    /** The toolbar search button opens the search screen. */
    static class SearchClickListener implements View.OnClickListener {
        private final SlzjListActivity activity;

        SearchClickListener(SlzjListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, SlzjSearchActivity.class));
        }
    }
}
