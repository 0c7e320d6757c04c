/*
 * Shows a paged list of rows fetched through ApiClient.getZsslList. The filter comes from the
 * launching Intent in onCreate: a search keyword with flag 1, or the product, grade and use picked
 * on the search screen with flag 2. Pull-to-refresh and the recycler's load-more both go through
 * loadPage, which sets page and gives a ListCallback the load type. The callback replaces or
 * extends dataList and rebuilds the adapter over it. It shows the empty image when the list has no
 * rows, and it ends the progress, refresh and load-more states on success and on failure alike.
 */
package com.lannoren.app.zssl;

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
import com.lannoren.app.slzj.adapter.OnItemClickListener;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.lannoren.app.zssl.adapter.ZsslListAdapter;
import com.lannoren.app.zssl.model.ZsslList;
import com.lannoren.app.zssl.ui.ZsslDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ZsslListActivity extends ToolBarActivity {

    /**
     * Same object as recyclerBase; this typed reference gets the layout manager, the listeners and
     * each new adapter.
     */
    AutoLoadRecyclerView recyclerView;
    /**
     * Assigned from recyclerView in initViews; ListCallback uses it only to call onLoadComplete.
     */
    BaseRecyclerView recyclerBase;
    PtrClassicFrameLayout refreshLayout;
    private ImageLoader imageLoader;

    /**
     * Page number sent with each request; refresh resets it to 1 and each load-more adds 1 before
     * the request goes out.
     */
    private int page;
    ZsslListAdapter adapter;
    private ImageView emptyView;
    /**
     * Rows shown so far; ListCallback replaces it on refresh and appends to it on load-more, and a
     * tapped row is read from it by position.
     */
    List<ZsslList.ZsslListData.ListData> dataList;
    private int flag; // 1-查询，2-条件筛选
    private String pmName; // 根据不同的flag值 分别为查询条件和品名
    /**
     * Only set when flag is not 1; for keyword searches it stays null, as do grade and use.
     */
    private String pmId;
    private String grade; // 等级
    private String use; // 用途
    private ImageButton fabButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_list);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // A missing "flag" extra counts as a keyword search.
        flag = intent.getIntExtra("flag", 1);

        if (flag == 1) { // 从搜索跳转过来的
            pmName = intent.getStringExtra("searchtext");
        } else {
            // Any flag other than 1 reads the four filter extras; ZsslSearchActivity sends an
            // empty string for a grade or use that was not chosen.
            pmId = intent.getStringExtra("pm_id");
            pmName = intent.getStringExtra("pm_name");
            grade = intent.getStringExtra("dj");
            use = intent.getStringExtra("use");
        }
        initViews();
    }

    private void initViews() {

        emptyView = (ImageView) findViewById(R.id.iv_no_thing);
        fabButton = (ImageButton) findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new FabClickListener(this));

        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        // The same view kept under its BaseRecyclerView type so ListCallback can call
        // onLoadComplete on it.
        recyclerBase = recyclerView;

        recyclerView.setLoadMoreListener(new LoadMoreListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageLoader = ImageLoader.getInstance();

        recyclerView.setScrollLoader(imageLoader, false, true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        // The first page is requested as soon as the views exist; hideProgress runs later in
        // ListCallback.done.
        showProgress();
        refresh();
    }

    public void refresh() {
        // Load type 0 puts page back to 1, and the response replaces dataList.
        loadPage(0);
    }

    public void loadMore() {
        // Load type 2 asks for the next page, and its rows are appended to dataList.
        loadPage(2);
    }

    private void loadPage(int loadType) {
        // Hidden while a request runs; the callback shows it again only if dataList ends up empty.
        emptyView.setVisibility(ImageView.GONE);
        // Trace: refresh sets page 1, then two load-mores request pages 2 and 3; any other load
        // type would resend the current page.
        if (loadType == 2) {
            page++;
        }
        if (loadType == 0) {
            page = 1;
        }
        requestData(loadType);
    }

    private void requestData(int loadType) {
        // Every request carries all filter fields, so with flag 1 pmId, grade and use go out as
        // null. The callback keeps loadType to know whether to replace or append.
        ApiClient.getInstance().getZsslList(page, flag, pmName, pmId, grade, use, new ListCallback(this, loadType));
    }

    private void bindAdapter(String total) {

        // A new adapter is built on every response over the whole dataList, with the search name
        // and the total from the response.
        adapter = new ZsslListAdapter(this, pmName, total, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterItemClickListener(this));
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // The button layout must be inflated into the toolbar before its views are looked up
        // below.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView txtButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);

        title.setText(getResources().getString(R.string.zssl_search_activity));
        txtButton.setBackgroundResource(R.drawable.head_search);
        txtButton.setOnClickListener(new ToolbarSearchClickListener(this));
    }

    /** The floating button goes back to the top of the list. */
    static class FabClickListener implements View.OnClickListener {
        private final ZsslListActivity activity;

        FabClickListener(ZsslListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.recyclerView.scrollToPosition(0);
        }
    }

    static class LoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
        private final ZsslListActivity activity;

        LoadMoreListener(ZsslListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    static class RefreshHandler implements PtrHandler {
        private final ZsslListActivity activity;

        RefreshHandler(ZsslListActivity activity) {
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

    /** A page of offers: loadType 0 replaces the list, 2 adds to it. */
    static class ListCallback extends ApiCallback<ZsslList> {
        private final ZsslListActivity activity;
        private final int loadType;

        ListCallback(ZsslListActivity activity, int loadType) {
            this.activity = activity;
            this.loadType = loadType;
        }

        @Override
        protected void onSuccess(ZsslList list) {
            // A response with no data or no list counts as zero rows, so it follows the same path
            // as an empty page.
            List<ZsslList.ZsslListData.ListData> rows = list.data == null || list.data.list == null
                    ? new ArrayList<ZsslList.ZsslListData.ListData>() : list.data.list;
            // Appends only on load-more when a list already exists; a refresh, or a load-more
            // before any list, takes the new rows as the whole list.
            if (loadType == 2 && activity.dataList != null) {
                activity.dataList.addAll(rows);
            } else {
                activity.dataList = rows;
            }
            // list.num is passed through as the total the adapter is given.
            activity.bindAdapter(list.num);
            // Tests the merged list, so an empty load-more page after earlier rows keeps the empty
            // image hidden.
            activity.emptyView.setVisibility(activity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
            done();
        }

        @Override
        protected void onFail(String msg) {
            // The message is shown as is; dataList and the adapter stay unchanged.
            activity.showToast(msg);
            done();
        }

        /**
         * Runs on both paths, so the progress, the pull header and the load-more state all stop
         * whatever the outcome.
         */
        private void done() {
            activity.hideProgress();
            activity.refreshLayout.refreshComplete();
            activity.recyclerBase.onLoadComplete(null);
        }
    }

    /** A tapped offer opens its detail. */
    static class AdapterItemClickListener implements OnItemClickListener {
        private final ZsslListActivity activity;

        AdapterItemClickListener(ZsslListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes dataList, the same list the adapter was built on.
            ZsslList.ZsslListData.ListData item = activity.dataList.get(position);
            Intent intent = new Intent(activity, ZsslDetailActivity.class);
            // The detail screen gets the row's id and xh_name under these two keys.
            intent.putExtra("gx_id", item.id);
            intent.putExtra("zj_xh", item.xh_name);
            activity.startActivity(intent);
        }
    }

    /** The toolbar search button opens the search screen. */
    static class ToolbarSearchClickListener implements View.OnClickListener {
        private final ZsslListActivity activity;

        ToolbarSearchClickListener(ZsslListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, ZsslSearchActivity.class));
        }
    }
}
