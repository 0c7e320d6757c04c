/*
 * Shows the signed-in user's supply entries in a paged list with pull-to-refresh and load-more,
 * and lets the user tick rows to bulk-change prices or bulk-delete them. Every list request goes
 * through loadPage, which sets pageNo, and then FetchListCallback, which either replaces the
 * adapter's records (action 0) or appends to them (action 2). The count of ticked rows lives in
 * selectedCount. The adapter's select listener and the select-all and cancel buttons keep it
 * current, and updateButtonStates redraws the bottom bar from it. Price updates and deletes send
 * comma-joined strings built from the adapter's items after a confirm dialog, using the uid and
 * session stored in the PlasData preferences.
 */
package com.lannoren.app.gxsl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.adapter.PlasticsAdapter;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class ModifiedPlasticsMgrMainAll extends ToolBarActivity implements View.OnClickListener{

    /**
     * Held as BaseRecyclerView so the list callback can call onLoadComplete on it; it is the same
     * AutoLoadRecyclerView that initViews sets up.
     */
    BaseRecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    SupplierInfo dataHelper;
    PlasticsAdapter adapter;
    /**
     * 1-based number of the page last asked for; a refresh resets it to 1 and each load-more adds
     * one.
     */
    private int pageNo;

    private TextView selectButton;
    private TextView cancelButton;
    private TextView updateButton;
    private TextView deleteButton;
    /**
     * Number of ticked rows, which drives the bottom bar; every refresh resets it to 0 because the
     * list is reloaded from page 1.
     */
    int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgr_all);
        getWindow().setBackgroundDrawable(null);
        initViews();
    }

    //进行初始化
    private void initViews(){

        selectButton = (TextView) findViewById(R.id.btn_all_select);
        cancelButton = (TextView) findViewById(R.id.btn_all_cancel);
        updateButton = (TextView) findViewById(R.id.btn_update_all);
        deleteButton = (TextView) findViewById(R.id.btn_delete_all);

        // All four bottom buttons share onClick, which tells them apart by view id.
        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        AutoLoadRecyclerView rv = (AutoLoadRecyclerView)findViewById(R.id.auto_recycler_view);
        rv.setHasFixedSize(false);
        recyclerView = rv;
        // Reaching the end of the list asks for the next page.
        rv.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_main);
        // A pull-down reloads from page 1; checkCanDoRefresh allows the pull only while the
        // content can be pulled down, that is, when it is scrolled to its top.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(this));

        rv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));

        adapter = new PlasticsAdapter(this);
        rv.setAdapter(adapter);

        // The adapter reports each tick change as a delta added to selectedCount, so a count of 2
        // with delta 1 becomes 3 and the bar label updates at once.
        adapter.setSelectListener(new PlasticsAdapter.SelectListener() {
            @Override
            public void onSelected(int delta) {
                selectedCount += delta;
                updateButtonStates();
            }
        });

        // A delete from a single row goes straight to submitDelete with that row's id, without the
        // confirm dialog that the bulk delete uses.
        adapter.setDeleteListener(new PlasticsAdapter.DeleteListener() {
            @Override
            public void onDelete(String id) {
                submitDelete(id);
            }
        });

        // The first page loads once when the screen opens; the list callback hides the progress
        // again whatever the outcome.
        showProgress();
        refreshList();
    }

    //刷新列表
    public void refreshList(){
        // Clearing the count first keeps the bar from showing ticks for rows that the reload is
        // about to replace.
        selectedCount = 0;
        updateButtonStates();
        loadPage(0);
    }

    public void loadNextPage(){
        loadPage(2);
    }

    //加载页面
    private void loadPage(final int action){
        // Action 2 is load-more and 0 is refresh; any other value leaves pageNo as it is. E.g.
        // pageNo 3 with action 2 asks for page 4.
        if (action == 2){
            pageNo = pageNo + 1;
        }
        if (action == 0){
            pageNo = 1;
        }
        requestPage(action);
    }

    //获取请求
    private void requestPage(final int action){
        // uid and sessionid come from the PlasData preferences, falling back to 0 and an empty
        // string when nothing is stored.
        SharedPreferences preferences = getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String sessionid = preferences.getString("sessionid", "");

        // The action travels with the callback so the response knows whether to replace the list
        // or append to it.
        ApiClient.getInstance().fetchList(uid, sessionid, pageNo, new FetchListCallback(action));
    }

    private class FetchListCallback implements ClientCallBack{

        private int action;

        public FetchListCallback(int action) {
            this.action = action;
        }

        @Override
        public void onResponse(String response) {
            // The spinner, the pull header and the load-more footer are all stopped before
            // parsing, so they end even when the body is not valid JSON.
            hideProgress();
            refreshLayout.refreshComplete();
            recyclerView.onLoadComplete(response);
            try{
                JSONObject resp = new JSONObject(response);
                // A missing status key throws JSONException, which the catch turns into a toast; a
                // false status leaves the list unchanged and shows nothing.
                boolean success = resp.getBoolean("status");
                JSONArray dataArray = resp.optJSONArray("data");
                if (success){
                    hideProgress();
                    List<SupplierInfo> result = new ArrayList<SupplierInfo>();
                    // dataArray comes from optJSONArray, so a successful response without a "data"
                    // array gives an empty page.
                    for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                        JSONObject item = dataArray.optJSONObject(i);
                        SupplierInfo model = SupplierInfo.fromJson(item);
                        result.add(model);
                    }
                    // A refresh replaces the records, while load-more appends the new page after
                    // the rows already shown.
                    if (action == 0){
                        adapter.setRecords(result);
                    }else {
                        adapter.addRecords(result);
                    }
                }

            }catch (JSONException e){
                hideProgress();
                showToast(e.getMessage());
            }
        }

        @Override
        public void onError(Exception exception) {
            // Same teardown as a response, except that null is passed to onLoadComplete because
            // there is no body.
            hideProgress();
            refreshLayout.refreshComplete();
            recyclerView.onLoadComplete(null);
            // A failed next page is asked for again on the next load-more.
            if (action == 2) pageNo--;
            showToast(exception.getMessage());
        }
    }

    /**
     * At a count of 0 the cancel, update and delete buttons are disabled and greyed out; otherwise
     * they are enabled, and the select button shows the count, e.g. 3 gives 已选(3).
     */
    final void updateButtonStates(){
        if (selectedCount == 0){
            selectButton.setText("全选");
            cancelButton.setEnabled(false);
            updateButton.setEnabled(false);
            deleteButton.setEnabled(false);
            selectButton.setBackgroundResource(R.drawable.bottom_border_black_click);
            updateButton.setBackgroundResource(R.drawable.bottom_border_black_click);
            cancelButton.setTextColor(getResources().getColor(R.color.whitesmoke));
            updateButton.setTextColor(getResources().getColor(R.color.whitesmoke));
            deleteButton.setTextColor(getResources().getColor(R.color.whitesmoke));
        }else{
            selectButton.setText("已选(" + selectedCount + ")");
            cancelButton.setEnabled(true);
            updateButton.setEnabled(true);
            deleteButton.setEnabled(true);
            selectButton.setBackgroundResource(R.drawable.cgby_btn_blue);
            updateButton.setBackgroundResource(R.drawable.cgby_btn_blue);
            cancelButton.setTextColor(getResources().getColor(R.color.black));
            updateButton.setTextColor(getResources().getColor(R.color.black));
            deleteButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_all_select:
                // Select-all ticks every item and sets the count straight to the list size instead
                // of adding deltas.
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.items.get(i).setSelected(true);
                }
                selectedCount = adapter.items.size();
                refreshSelection();
                break;
            case R.id.btn_all_cancel:
                // Cancel unticks only the rows that were ticked and takes one off the count for
                // each, so after a select-all of 5 rows the count goes back to 0.
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).isSelected()){
                        adapter.items.get(i).setSelected(false);
                        selectedCount--;
                    }
                }
                refreshSelection();
                break;
            case R.id.btn_update_all:
                // Builds id:price pairs for ticked rows, each followed by a comma; ids 5 and 7
                // priced 12 and 9.5 give 5:12,7:9.5 once the trailing comma is cut off.
                String updateString = "";
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).isSelected()){
                        // One ticked row without a price stops the whole update before the dialog
                        // opens.
                        if (adapter.items.get(i).getPrice() == null || adapter.items.get(i).getPrice().equals("")){
                            showToast("价格不能为空");
                            return;
                        }
                        updateString += adapter.items.get(i).getId() + ":" + adapter.items.get(i).getPrice() + ",";
                    }
                }
                // An empty string means no row was ticked.
                if (updateString.equals("")){
                    showToast("请选择一条数据");
                    break;
                }
                showUpdateDialog(updateString.substring(0, updateString.length()-1));
                break;
            case R.id.btn_delete_all:
                String deleteString = "";
                for (int i = 0; i < adapter.items.size(); i++) {
                    // Appends the id and a comma for each ticked row, e.g. 5,7, and leaves the
                    // string as it is for other rows; the last comma is dropped before the dialog.
                    deleteString = adapter.items.get(i).isSelected() ? deleteString + adapter.items.get(i).getId() + "," : deleteString;
                }
                if (deleteString.equals("")){
                    showToast("请选择一条数据");
                    break;
                }
                showDeleteDialog(deleteString.substring(0, deleteString.length()-1));
                break;
        }
    }

    /**
     * Redraws the rows after their ticks were changed in place, then redraws the bar.
     */
    private void refreshSelection(){
        adapter.notifyDataChanged();
        updateButtonStates();
    }

    //显示修改对话框
    private void showUpdateDialog(final String params){
        // The message shows selectedCount, not the number of pairs in params.
        new AlertDialog.Builder(this)
                .setTitle("修改提示")
                .setMessage("你已选中" + selectedCount + "条数据，确定要修改吗？")
                .setPositiveButton("修    改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //修改
                        submitUpdate(params);
                    }
                })
                .setNegativeButton("取    消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                    }
                })
                .show();
    }

    //提交修改
    private void submitUpdate(String params){
        SharedPreferences preferences = getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String session = preferences.getString("sessionid", "");

        // On a true status the screen closes; the server's errorMessage is toasted in both cases,
        // and that toast is empty if the key is absent.
        ApiClient.getInstance().updateItems(uid, session, params, new ClientCallBack() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try{
                    JSONObject resp = new JSONObject(response);
                    boolean success = resp.getBoolean("status");
                    if (success){
                        finish();
                    }
                    showToast(resp.optString("errorMessage"));
                }catch (JSONException e){
                    hideProgress();
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgress();
                showToast(exception.getMessage());
            }
        });
    }

    //显示删除对话框
    private void showDeleteDialog(final String params){
        // Only the confirm button runs the delete; the cancel handler does nothing and the dialog
        // simply closes.
        new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<font color='#ff0000'>删除提示</font>"))
                .setMessage(Html.fromHtml("<font color='#ff0000'>删除后、相关物性、认证和相关的产品图片将同时被删除、无法恢复!</font>"))
                .setPositiveButton(Html.fromHtml("<font color='#ff0000'>删    除</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除
                        submitDelete(params);
                    }
                })
                .setNegativeButton("取    消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                    }
                })
                .show();
    }

    /**
     * Takes either a comma-joined id list from the bulk delete or a single id from a row's own
     * delete.
     */
    final void submitDelete(String params){
        SharedPreferences preferences = getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String session = preferences.getString("sessionid", "");

        ApiClient.getInstance().deleteItems(uid, session, params, new ClientCallBack() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try{
                    JSONObject resp = new JSONObject(response);
                    boolean success = resp.getBoolean("status");
                    if (success){
                        // A successful delete reloads from page 1, which also resets the tick
                        // count to 0.
                        refreshList();
                    }
                    showToast(resp.optString("errorMessage"));
                }catch (JSONException e){
                    hideProgress();
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                hideProgress();
                showToast(exception.getMessage());
            }
        });

    }

    final void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates the toolbar button layout into the bar and puts the screen title in its title view.
     */
    @Override
    public void setupToolbar(Toolbar bar){
        super.setupToolbar(bar);
        bar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, bar);
        TextView title = (TextView)bar.findViewById(R.id.tool_title);
        title.setText("供应信息管理");
    }
}
