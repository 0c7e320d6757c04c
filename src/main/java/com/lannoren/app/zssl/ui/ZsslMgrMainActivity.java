/*
 * Shows the signed-in user's offers as a paged list with pull-to-refresh and load-more. From here
 * an invalid offer can be set valid, and the toolbar opens screens to publish an offer or manage
 * offers in bulk. Each load follows one path: refresh or loadMore calls loadPage, which adjusts
 * page, then requestList sends uid, sessionid and page. PageLoadCallback then replaces or extends
 * dataList, rebuilds the adapter and, when the list is empty, shows one of two notices. The nested
 * static listeners and callbacks keep a reference to the activity and call its package-level
 * fields and methods directly.
 */
package com.lannoren.app.zssl.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.ui.SessionExpired;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.lannoren.app.zssl.model.ZsslMgrModel;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import com.lannoren.app.ui.UserServiceActivity;

/**
 * 供应信息管理
 */

public class ZsslMgrMainActivity extends ToolBarActivity {

    AutoLoadRecyclerView recyclerView;
    BaseRecyclerView recyclerBase;
    List<ZsslMgrModel.DataEntity> dataList;
    CommonAdapter adapter;
    PtrClassicFrameLayout refreshLayout;
    TextView emptyView;
    TextView requestPermissionView;
    /**
     * Page number sent to the server, starting at 1. A refresh resets it to 1 and a load-more
     * raises it by one before the request is sent.
     */
    private int page;
    /**
     * Taken from the "quanxian" intent extra. When the list is empty it decides whether the empty
     * notice or the permission notice is shown.
     */
    String permission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_search_fuzzy);
        getWindow().setBackgroundDrawable(null);//去掉默认背景，防止过渡绘制

        // Read only once, here. PageLoadCallback compares it with "已开通" on every load.
        permission = getIntent().getStringExtra("quanxian");
        initViews();
    }

    private void initViews(){
        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        requestPermissionView = (TextView) findViewById(R.id.tv_request_quanxian);
        requestPermissionView.setOnClickListener(new RequestPermissionListener(this));

        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        // The same view object under its BaseRecyclerView type, so PageLoadCallback.done() can end
        // the load-more state through it.
        recyclerBase = recyclerView;
        recyclerView.setLoadMoreListener(new LoadMoreCallback(this));
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));

        // The first load starts only after every view and handler is bound, because the callback
        // uses emptyView, refreshLayout and recyclerBase.
        refresh();
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    /**
     * refreshType 0 restarts at page 1 and 2 moves to the next page; any other value keeps page as
     * it is. For example, a refresh followed by two load-mores requests pages 1, 2 and 3. Both
     * notices are hidden first, so only the callback decides which one shows again.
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

    private void requestList(final int refreshType){
        // A missing uid reads as 0 and a missing sessionid as "". PageLoadCallback treats a "401"
        // failure message as an expired session and sends the user to log in again.
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String sessionid = preferences.getString("sessionid", "");
        ApiClient.getInstance().getZsslMgrList(uid, sessionid, page, new PageLoadCallback(this, refreshType));
    }

    /**
     * Rebuilt after every successful load instead of being notified. It always wraps the list
     * object that dataList currently points to, whether that list was replaced or extended.
     */
    final void initAdapter() {
        adapter = new OfferListAdapter(this, this, R.layout.item_zssl_mgr, dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * id is the offer's id from the tapped row. Html.fromHtml lets the confirm label be coloured
     * red.
     */
    private void showValidDialog(final String id) {
        new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("设置提示"))
                .setMessage(Html.fromHtml("是否将该条信息设置为有效"))
                .setPositiveButton(Html.fromHtml("<font color='#ff0000'>确    定</font>"), new SetValidConfirmListener(this, id))
                .setNegativeButton("取    消", new SetValidCancelListener(this))
                .show();
    }

    /**
     * Uses the same stored credentials as requestList. On success SetValidCallback reloads from
     * page 1, so the row shows its new status.
     */
    private void markValid(String id){
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        int uid = preferences.getInt("uid", 0);
        String sessionid = preferences.getString("sessionid", "");
        ApiClient.getInstance().setZsslValid(uid, sessionid, id, new SetValidCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 comes back from the publish screen and 18 from the bulk screen. The list reloads only
        // when the result carries data with its flag set to true; a result with no data leaves the
        // list unchanged.
        if (requestCode == 17){
            if (data != null){
                Boolean isPub = data.getBooleanExtra("pub", false);
                if (isPub)
                    refresh();
            }

        } else if (requestCode == 18){
            if (data != null){
                Boolean isUpdate = data.getBooleanExtra("update", false);
                if (isUpdate)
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
        toolbar.dismissPopupMenus();
        // Adds the button layout to the toolbar; the ids looked up below belong to that inflated
        // layout.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        tvTitle.setText("供应信息管理");

        TextView tvRight = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        tvRight.setBackgroundResource(R.drawable.head_add);
        tvRight.setOnClickListener(new AddOfferClickListener(this));

        TextView tvList = (TextView) toolbar.findViewById(R.id.id_more_btn);
        tvList.setVisibility(View.VISIBLE);
        tvList.setBackgroundResource(R.drawable.head_edit);
        tvList.setOnClickListener(new EditClickListener(this));
    }

    /** The permission notice leads to the user's services, where the service is applied for. */
    static class RequestPermissionListener implements View.OnClickListener {
        private final ZsslMgrMainActivity activity;

        RequestPermissionListener(ZsslMgrMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserServiceActivity.class));
        }
    }

    /**
     * The recycler calls this when it wants more rows, and each call moves page forward by one.
     */
    static class LoadMoreCallback implements LoadMoreListener {
        private final ZsslMgrMainActivity activity;

        LoadMoreCallback(ZsslMgrMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    /** Pull to refresh. */
    static class PtrRefreshHandler implements PtrHandler {
        private final ZsslMgrMainActivity activity;

        PtrRefreshHandler(ZsslMgrMainActivity activity) {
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

    /**
     * A page of my offers (refreshType 0 replaces, 2 adds). With none, the empty notice shows when
     * the service is open ("已开通"), otherwise the permission notice.
     */
    static class PageLoadCallback extends ApiCallback<ZsslMgrModel> {
        private final ZsslMgrMainActivity activity;
        private final int refreshType;

        PageLoadCallback(ZsslMgrMainActivity activity, int refreshType) {
            this.activity = activity;
            this.refreshType = refreshType;
        }

        @Override
        protected void onSuccess(ZsslMgrModel model) {
            // A null data field is treated as an empty page. Appending it then adds nothing, and
            // replacing with it gives an empty list.
            List<ZsslMgrModel.DataEntity> rows = model.data == null ? new ArrayList<ZsslMgrModel.DataEntity>() : model.data;
            // Rows are appended only when a list already exists. A load-more that arrives before
            // any successful load replaces the list instead.
            if (refreshType == 2 && activity.dataList != null) {
                activity.dataList.addAll(rows);
            } else {
                activity.dataList = rows;
            }
            activity.initAdapter();
            // After an append this checks the whole list, so a notice appears only when nothing
            // has loaded at all.
            if (activity.dataList.isEmpty()) {
                ("已开通".equals(activity.permission) ? activity.emptyView : activity.requestPermissionView)
                        .setVisibility(View.VISIBLE);
            }
            done();
        }

        @Override
        protected void onFail(String msg) {
            // Loading is ended before the failure is handled, so the indicators stop even when the
            // user is sent to log in again.
            done();
            if ("401".equals(msg)) {
                SessionExpired.relogin(activity);
            } else {
                activity.showToast(msg);
            }
        }

        /**
         * Ends both the pull-to-refresh header and the load-more state, whichever of the two
         * started the request.
         */
        private void done() {
            activity.refreshLayout.refreshComplete();
            activity.recyclerBase.onLoadComplete(null);
        }
    }

    /** An offer: product/maker/model, price, amount and time; an invalid one can be set valid. */
    static class OfferListAdapter extends CommonAdapter<ZsslMgrModel.DataEntity> {
        private final ZsslMgrMainActivity activity;

        OfferListAdapter(ZsslMgrMainActivity activity, Context context, int layoutId, List<ZsslMgrModel.DataEntity> items) {
            super(context, layoutId, items);
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder holder, final ZsslMgrModel.DataEntity item) {
            // Joins the three names with "/"; for example, names A, B and C show as "A/B/C".
            holder.setText(R.id.tv_title, item.pm_name + "/" + item.pro_name + "/" + item.xh_name);
            holder.setText(R.id.tv_price, item.price);
            holder.setText(R.id.tv_validate, item.time);
            View setValid = holder.getView(R.id.tv_set_valid);
            // The set-valid button shows only for status "0". Visibility is set on every bind
            // because a recycled row may still hold the previous item's state.
            setValid.setVisibility("0".equals(item.status) ? View.VISIBLE : View.GONE);
            setValid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showValidDialog(item.id);
                }
            });
        }
    }

    /** "确定" in the set-valid dialog. */
    static class SetValidConfirmListener implements DialogInterface.OnClickListener {
        private final ZsslMgrMainActivity activity;
        private final String id;

        SetValidConfirmListener(ZsslMgrMainActivity activity, String id) {
            this.activity = activity;
            this.id = id;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.markValid(id);
        }
    }

    /** "取消" in the set-valid dialog. */
    static class SetValidCancelListener implements DialogInterface.OnClickListener {
        private final ZsslMgrMainActivity activity;

        SetValidCancelListener(ZsslMgrMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The offer set valid: says so and reloads. */
    static class SetValidCallback extends ApiCallback<String> {
        private final ZsslMgrMainActivity activity;

        SetValidCallback(ZsslMgrMainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String reply) {
            // The reload restarts at page 1, dropping any pages added by load-more.
            activity.showToast("设置成功");
            activity.refresh();
        }

        @Override
        protected void onFail(String msg) {
            if ("401".equals(msg)) {
                SessionExpired.relogin(activity);
            } else {
                activity.showToast(msg);
            }
        }
    }

    /** The toolbar "+" publishes an offer; its "pub" result reloads this list. */
    static class AddOfferClickListener implements View.OnClickListener {
        private final ZsslMgrMainActivity activity;

        AddOfferClickListener(ZsslMgrMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, ZsslAddActivity.class), 17);
        }
    }

    /** The toolbar edit button opens the bulk management; its "update" result reloads this list. */
    static class EditClickListener implements View.OnClickListener {
        private final ZsslMgrMainActivity activity;

        EditClickListener(ZsslMgrMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, ZsslMgrAllActivity.class), 18);
        }
    }
}
