package com.lannoren.app.zssl.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.lannoren.app.zssl.model.ZsslMgrModel;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 供应信息管理
 */

public class ZsslMgrMainActivity extends ToolBarActivity {

    /**
     * Screen for managing supply listings; pages are requested from ApiClient and results arrive
     * in separate callback classes that hold this activity.
     */
    AutoLoadRecyclerView recyclerView;
    BaseRecyclerView recyclerBase;
    List<ZsslMgrModel.DataEntity> dataList;
    CommonAdapter adapter;
    PtrClassicFrameLayout refreshLayout;
    TextView emptyView;
    TextView requestPermissionView;
    /**
     * One-based page number sent to fetchList; set to 1 on refresh and raised by one on each
     * load-more.
     */
    private int page;
    String permission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_search_fuzzy);
        // Removing the window background avoids drawing it under the full-screen layout.
        getWindow().setBackgroundDrawable(null);//去掉默认背景，防止过渡绘制

        // The "quanxian" extra may be absent, in which case permission stays null.
        permission = getIntent().getStringExtra("quanxian");
        initViews();
    }

    private void initViews(){
        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        requestPermissionView = (TextView) findViewById(R.id.tv_request_quanxian);
        requestPermissionView.setOnClickListener(new CategoryApiCallback(this));

        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerBase = recyclerView;
        recyclerView.setLoadMoreListener(new LoadMoreCallback(this));
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        refreshLayout.setPtrHandler(new SearchClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
        initToolbar();

        refresh();
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    /**
     * refreshType 0 resets to page 1 and 2 advances one page; any other value keeps the current
     * page. Hiding the empty and permission views first clears the last result before the new
     * request.
     */
    private void loadPage(int refreshType) {
        emptyView.setVisibility(View.GONE);
        requestPermissionView.setVisibility(View.GONE);
        if (refreshType == 2){
            page += 1;
        }
        if (refreshType == 0) {
            page = 1;
        }

        requestList(refreshType);
    }

    /**
     * refreshType is passed through to the callback so it can tell a reload from an appended page.
     */
    private void requestList(final int refreshType){
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        // Without stored values the request goes out with uid 0 and an empty session id.
        int uid = preferences.getInt("uid", 0);
        String sessionid = preferences.getString("sessionid", "");
        ApiClient.getInstance().fetchList(uid, sessionid, page, new BackClickListener(this, refreshType));
    }

    /**
     * Builds a new adapter over dataList each time, so dataList must be assigned before this is
     * called.
     */
    final void initAdapter() {
        adapter = new DetailApiCallback(this, this, R.layout.item_zssl_mgr, dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The id is handed to the confirm button's listener; cancel gets its own listener.
     */
    private void showValidDialog(final String id) {
        new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("设置提示"))
                .setMessage(Html.fromHtml("是否将该条信息设置为有效"))
                .setPositiveButton(Html.fromHtml("<font color='#ff0000'>确    定</font>"), new ListFabClickListener(this, id))
                .setNegativeButton("取    消", new BannerAutoScrollTask(this))
                .show();
    }

    private void markValid(String id){
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String sessionid = preferences.getString("sessionid", "");
        ApiClient.getInstance().setValid(uid, sessionid, id, new ListLoadMoreListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 reloads only when the result carries "pub" true, request 18 only when it
        // carries "update" true; a null result intent never reloads.
        if (requestCode == 17){
            if (data != null){
                Boolean isPub = data.getBooleanExtra("pub", false);
                if (isPub)
                    refresh();
            }

        } else if (requestCode == 18){
            if (data != null){
                Boolean isPub = data.getBooleanExtra("update", false);
                if (isPub)
                    refresh();
            }
        }
    }

    final void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Called on the toolbar before the button layout is inflated into it.
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        tvTitle.setText("供应信息管理");

        TextView tvRight = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        tvRight.setBackgroundResource(R.drawable.head_add);
        tvRight.setOnClickListener(new ListRefreshHandler(this));

        TextView tvList = (TextView) toolbar.findViewById(R.id.id_more_btn);
        tvList.setVisibility(View.VISIBLE);
        tvList.setBackgroundResource(R.drawable.head_edit);
        tvList.setOnClickListener(new EditClickListener(this));
    }
}
