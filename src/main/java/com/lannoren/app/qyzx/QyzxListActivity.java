/*
 * Shows a pull-to-refresh, self-paging list of companies from ApiClient.requestCompanies, either
 * for a typed keyword (flag 1) or for a product picked from the hot words (other flag, with
 * pm_id). onCreate reads the intent, then initViews wires the list, floating button and refresh
 * layout and starts the first request through refresh. refresh and loadNextPage both go through
 * loadPage, which sets the shared page counter before requestList runs. PageCallback then replaces
 * or extends dataList and installs a fresh adapter. Small static listener classes each keep the
 * activity and call back into it.
 */
package com.lannoren.app.qyzx;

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
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.qyzx.adapter.QyzxListAdapter;
import com.lannoren.app.qyzx.model.QyzxList;
import com.lannoren.app.ui.WebActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import com.lannoren.app.ui.UserCenter;

public class QyzxListActivity extends ToolBarActivity {

    /**
     * Auto-loading list; its load-more callback drives loadNextPage, and image loading is tied to
     * its scrolling.
     */
    AutoLoadRecyclerView recyclerView;

    PtrClassicFrameLayout refreshLayout;

    private ImageView emptyImage;

    private ImageButton fabButton;

    /**
     * Same object as recyclerView (assigned in initViews), kept under its BaseRecyclerView type so
     * PageCallback can report each finished load to it.
     */
    BaseRecyclerView recyclerViewBase;

    private ImageLoader imageLoader;


    /**
     * Rows shown in the list: a refresh replaces them and a load-more appends to them, so a
     * load-more relies on an earlier refresh having created the list.
     */
    List<QyzxList.SlzjListData.ListData> dataList;
    QyzxListAdapter adapter;

    /**
     * 1 for a keyword search, any other value for a product search; a missing extra counts as 1.
     */
    private int flag;
    /**
     * Keyword sent with every request; for a product search it holds the product name, and it is
     * also handed to each adapter.
     */
    private String searchText;
    /**
     * Product id from the hot-word grid; it is left null for keyword searches.
     */
    private String pmId;

    /**
     * Page number of the current request: a refresh resets it to 1 and each load-more adds one, so
     * a refresh followed by two load-mores asks for pages 1, 2 and 3.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_list);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 1);
        // Only the extras of the chosen mode are read, so searchText comes either from searchtext
        // or from pm_name.
        if (flag == 1) {
            searchText = intent.getStringExtra("searchtext");
        } else {
            pmId = intent.getStringExtra("pm_id");
            searchText = intent.getStringExtra("pm_name");
        }
        initViews();
    }

    private void initViews() {

        emptyImage = (ImageView) findViewById(R.id.iv_no_thing);

        // 悬浮
        fabButton = (ImageButton) findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new FabClickListener(this));

        // 列表
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerViewBase = recyclerView;
        // Scrolling near the end calls loadNextPage through LoadMoreListener.
        recyclerView.setLoadMoreListener(new LoadMoreListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0, R.drawable.divider_mileage));

        // Init image loader
        imageLoader = ImageLoader.getInstance();
        recyclerView.setScrollLoader(imageLoader, false, true);

        // Init Pull Refresh
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        // Pulling down calls refresh, which starts again at page 1.
        refreshLayout.setPtrHandler(new PtrRefreshListener(this));

        // Show progress and load the first page
        showProgress();
        // PageCallback.done hides this progress view on success and on failure alike.
        refresh();
    }

    public void refresh() {
        this.loadPage(0);
    }

    public void loadNextPage() {
        this.loadPage(2);
    }

    // state 0: refresh, state 2: load more
    private void loadPage(int state) {
        // The empty image is hidden before every request and is shown again only when a successful
        // response leaves no rows.
        emptyImage.setVisibility(View.GONE);
        if (state == 2) {
            ++page;
        }
        if (state == 0) {
            page = 1;
        }

        // requestList reads page, flag, searchText and pmId at the moment of the call, so page
        // must already be set.
        requestList(state);
    }

    /**
     * 加载列表
     */
    private void requestList(int state) {
        // The state travels with PageCallback so the response knows whether to replace the rows or
        // append to them.
        ApiClient.getInstance()
                .requestCompanies(page, flag, searchText, pmId, new PageCallback(this, state));
    }

    private void setupAdapter(String errorHint) {

        // A new adapter is built on every response from the whole dataList, with the response's
        // desc as its error hint, rather than the old adapter being updated.
        recyclerView.setAdapter(adapter = new QyzxListAdapter(this, searchText, errorHint, dataList));

        // 添加监听
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        // 去掉部分
        toolbar.dismissPopupMenus();

        // 加载layout
        getLayoutInflater().inflate(
                R.layout.toobar_button,
                toolbar);

        // The inflated toobar_button layout supplies two buttons: id_txt_btn becomes the search
        // button and id_more_btn, made visible here, the user-centre button.
        TextView btnOther =
                (TextView) toolbar.findViewById(R.id.id_txt_btn);

        TextView more = (TextView) toolbar.findViewById(R.id.id_more_btn);

        // 添加文本标题
        ((TextView) toolbar.findViewById(R.id.tool_title))
                .setText(getResources().getString(R.string.qyzx_search_activity));
        // 添加按钮图标
        btnOther.setBackgroundResource(R.drawable.head_search);
        btnOther.setOnClickListener(new OpenSearchListener(this));

        more.setBackgroundResource(R.drawable.head_usercenter);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new ListUserCenterListener(this));
    }

    /** Back to the top of the list. */
    static class FabClickListener implements View.OnClickListener {
        private final QyzxListActivity activity;

        FabClickListener(QyzxListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Jumps straight to the first row.
            activity.recyclerView.scrollToPosition(0);
        }
    }

    static class LoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
        private final QyzxListActivity activity;

        LoadMoreListener(QyzxListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadNextPage();
        }
    }

    static class PtrRefreshListener extends PtrDefaultHandler {
        private final QyzxListActivity activity;

        PtrRefreshListener(QyzxListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            activity.refresh();
        }
    }

    /** Replaces (state 0) or extends (state 2) the companies, then shows them. */
    static class PageCallback extends ApiCallback<QyzxList> {
        private final QyzxListActivity activity;
        private final int state;

        PageCallback(QyzxListActivity activity, int state) {
            this.activity = activity;
            this.state = state;
        }

        @Override
        protected void onSuccess(QyzxList list) {
            // done runs before anything else on both paths, so the progress view, the pull-refresh
            // header and the load-more state all finish whether or not the request worked.
            done(list);
            // State 0 starts a new list so a refresh drops earlier pages; state 2 keeps them, e.g.
            // 20 rows plus a load-more of 20 gives a new adapter with 40.
            if (state == 0) {
                activity.dataList = new ArrayList<QyzxList.SlzjListData.ListData>();
            }
            activity.dataList.addAll(list.data.list);
            activity.setupAdapter(list.desc);
            if (activity.dataList.isEmpty()) {
                activity.emptyImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onFail(String msg) {
            // Null goes to onLoadComplete, and dataList and the adapter stay as they were, while
            // page keeps the value loadPage gave it.
            done(null);
            activity.showToast(msg);
        }

        private void done(Object result) {
            activity.hideProgress();
            activity.refreshLayout.refreshComplete();
            activity.recyclerViewBase.onLoadComplete(result);
        }
    }

    /** A company opens its page. */
    static class ItemClickListener implements RowAdapter.OnItemClickListener<QyzxList.SlzjListData.ListData> {
        private final QyzxListActivity activity;

        ItemClickListener(QyzxListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(QyzxList.SlzjListData.ListData item) {
            Intent intent = new Intent(activity, WebActivity.class);
            // The company's com_url is opened in WebActivity under the extra_url key.
            intent.putExtra("extra_url", item.com_url);
            activity.startActivity(intent);
        }
    }

    /** The toolbar's search button opens the search screen. */
    static class OpenSearchListener implements View.OnClickListener {
        private final QyzxListActivity activity;

        OpenSearchListener(QyzxListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, QyzxSearchActivity.class));
        }
    }

    /** Opens the user centre. */
    static class ListUserCenterListener implements View.OnClickListener {
        private final QyzxListActivity activity;

        ListUserCenterListener(QyzxListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
