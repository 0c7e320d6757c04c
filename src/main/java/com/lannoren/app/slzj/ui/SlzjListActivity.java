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
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.adapter.SlzjListAdapter;
import com.lannoren.app.slzj.model.SlzjList;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * List screen that pages through results, found either by search text or by a pm id, depending on
 * the "flag" extra.
 */
public class SlzjListActivity extends ToolBarActivity {

    SlzjListAdapter adapter;
    List<SlzjList.SlzjListData.ListData> dataList;

    BaseRecyclerView loadMoreView;

    PtrClassicFrameLayout refreshLayout;
    AutoLoadRecyclerView recyclerView;
    private ImageLoader imageLoader;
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
        // flag defaults to 1, which uses "searchtext". Any other value uses "pm_id", with
        // "pm_name" as the search text. In flag 1 mode, pmId stays null when it is sent.
        flag = intent.getIntExtra("flag", 1);
        if (flag == 1) {
            searchText = intent.getStringExtra("searchtext");
        } else {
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
        recyclerView.setHasFixedSize(false);

        // loadMoreView and recyclerView refer to the same view.
        loadMoreView = recyclerView;
        recyclerView.setLoadMoreListener(new LoadMoreHandler(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageLoader = ImageLoader.getInstance();
        recyclerView.setScrollLoader(imageLoader, false, true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        initToolbar();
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
        emptyView.setVisibility(View.GONE);
        if (mode == 2) {
            page++;
        }
        if (mode == 0) {
            page = 1;
        }
        requestData(mode);
    }

    private void requestData(int mode) {
        // The mode is handed to ListCallback so the response can be told apart as a first load or
        // a load-more.
        ApiClient.getInstance().getList(page, flag, searchText, pmId, new ListCallback(this,
                mode));
    }

    private void setupAdapter(String totalPage) {
        // Builds a fresh adapter around the shared dataList on each call. totalPage is passed as
        // text.
        adapter = new SlzjListAdapter(this, searchText, totalPage, dataList);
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
        toolbar.dismissPopupMenus();

        // The button layout is inflated into the toolbar, so its ids are looked up on the toolbar
        // and not on the activity.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView tvAdd = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView toolTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        toolTitle.setText(getResources().getString(R.string.slzj_search_activity));
        tvAdd.setBackgroundResource(R.drawable.head_search);
        tvAdd.setOnClickListener(new SearchClickListener(this));
    }
}
