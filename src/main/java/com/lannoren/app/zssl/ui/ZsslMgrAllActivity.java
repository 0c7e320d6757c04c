/*
 * Lists the signed-in user's own offers in a paged pull-to-refresh list. Rows can be checked, have
 * their price and sy_sl edited in place, and be sent as an update or a delete. loadList reads uid
 * and session id from the "PlasData" preferences and asks for a page; ListRequestCallback replaces
 * or extends dataList and rebuilds or refreshes the adapter. Checked rows live in the adapter's
 * static map keyed by row position, and selectAll, deselectAll and AdapterItemListener keep
 * selectedCount in step with it. Edits arrive through onFieldEdited and mark rows with isChange.
 * The submit paths build a comma-joined string, ask for confirmation, send it and reload the list
 * on success.
 */
package com.lannoren.app.zssl.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.slzj.adapter.OnItemClickListener;
import com.lannoren.app.slzj.ui.SessionExpired;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.lannoren.app.zssl.adapter.OnFieldEditListener;
import com.lannoren.app.zssl.adapter.ZsslMgrAllAdapter;
import com.lannoren.app.zssl.model.ZsslMgrModel;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class ZsslMgrAllActivity extends BaseAppCompatActivity implements View.OnClickListener, OnFieldEditListener {

    @Bind(R.id.ly_bottom_menu)
    LinearLayout lyMenu;

    @Bind(R.id.auto_recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    /**
     * The same object as mRecyclerView, held as a BaseRecyclerView so the list callback can report
     * the end of a load through onLoadComplete.
     */
    BaseRecyclerView recyclerView;
    ZsslMgrAllAdapter adapter;

    @Bind(R.id.ptr_main)
    PtrFrameLayout ptr;
    @Bind(R.id.tv_no_thing)
    TextView tvNothing;

    @Bind(R.id.btn_all_select)
    Button btnAllSelect;
    @Bind(R.id.btn_one_key_update)
    Button btnOnekeyUpdate;
    @Bind(R.id.btn_update_all)
    Button btnAllUpdate;
    @Bind(R.id.btn_delete_all)
    Button btnAllDelete;

    /**
     * The top bar's left text, found in initTopBar. A tap selects or clears all rows, and its
     * label shows the checked count.
     */
    TextView tvSelectAll;


    /**
     * Found anew on each submit: whether any row has been changed.
     */
    boolean hasChanges = false;
    /**
     * Set only by a ReloadCallback with reload on, which happens after a successful edit or
     * delete, and read by onKeyDown.
     */
    boolean needRefresh = false; // 返回时需要刷新列表数据时设为true
    /**
     * Found anew on each submit: whether any row is checked.
     */
    Boolean hasSelection = false;


    /**
     * Replaced by a reload and appended to by load more; the adapter is built on it.
     */
    ArrayList<ZsslMgrModel.DataEntity> dataList;

    /**
     * One-based page number for the list request.
     */
    private int pageNo;

    /**
     * Re-read on each list load. The update, delete and time refresh calls reuse these values,
     * which works because a list load must finish before any button acts. Missing preferences give
     * 0 and an empty session id.
     */
    private int uid;
    private String sessionId;

    /**
     * Number of checked rows, shown in the select-all label and in the confirm dialog.
     */
    int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_mgr_all);
        getWindow().setBackgroundDrawable(null);
        // Binding must come before initTopBar and initViews, which both use the bound views.
        ButterKnife.bind(this);
        initTopBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {

        // This screen hides the update-all button and relabels the delete button.
        btnAllUpdate.setVisibility(View.GONE);
        btnAllDelete.setText("删除");

        btnAllSelect.setOnClickListener(this);
        btnAllDelete.setOnClickListener(this);
        btnOnekeyUpdate.setOnClickListener(this);

        mRecyclerView.setHasFixedSize(false);
        recyclerView = mRecyclerView;

        // Reaching the end of the list loads the next page; pulling down reloads from page one.
        mRecyclerView.setLoadMoreListener(new LoadMoreListener(this));
        ptr.setPtrHandler(new PtrRefreshHandler(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
        // Closed by onRefreshDone when the first page comes back or fails.
        showLoadingDialog();
        resetAndLoad();
    }

    /**
     * Used for the first load, for a pull refresh and for the reload after a successful edit or
     * delete.
     */
    public void resetAndLoad() {
        selectedCount = 0;
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    // action 0: 从第一页重新加载, 2: 加载下一页
    private void loadPage(int action) {
        // The empty notice is hidden while loading and shown again only by a successful reply that
        // leaves no rows.
        tvNothing.setVisibility(View.GONE);
        // Action 2 moves on one page, action 0 goes back to page 1, and any other value keeps
        // pageNo. After a reset followed by two loads more, the request asks for page 3.
        if (action == 2) {
            pageNo++;
        }
        if (action == 0) {
            pageNo = 1;
        }
        loadList(action);
    }

    private void loadList(final int action) {
        SharedPreferences sharedPreferences = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        uid = sharedPreferences.getInt("uid", 0);
        sessionId = sharedPreferences.getString("sessionid", "");
        // The action travels with the callback so the reply knows whether to replace or append.
        ApiClient.getInstance().getZsslMgrList(uid, sessionId, pageNo, new ListRequestCallback(this, action));
    }

    final void onRefreshDone() {
        dismissLoadingDialog();
        // ptr is null once the views are unbound, so this check lets a late reply finish without
        // touching it.
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    final void refreshAdapter() {
        // A null adapter, as after a reload, is replaced by a new one built on dataList. Otherwise
        // the adapter is given the list again only when the list has rows.
        if ((adapter == null)) {
            adapter = new ZsslMgrAllAdapter(ZsslMgrAllActivity.this, dataList);
            mRecyclerView.setAdapter(adapter);
        } else {
            if (dataList.size() > 0) {
                adapter.setData(dataList);
            }
        }
        // The listeners are set again on every call, so a newly built adapter gets them too.
        adapter.setItemClickListener(new AdapterItemListener(this));
        adapter.setTextChangeListener(this);
    }

    final void refreshSelection() {
        // Redraws the rows so the checkboxes follow the map, then updates the label.
        adapter.notifyDataChanged();
        updateSelectAllLabel();
    }

    final void updateSelectAllLabel() {
        // With 3 rows checked the label reads 取消(3); with none it reads 全选.
        if (selectedCount == 0) {
            tvSelectAll.setText("全选");
        } else {
            tvSelectAll.setText("取消" + "(" + selectedCount + ")");
        }
    }


    // 全选
    final void selectAll() {
        // Marks positions 0 to size-1 as checked and sets the count to the row total, whatever it
        // was before.
        for (int i = 0; i < adapter.data.size(); i++) {
            ZsslMgrAllAdapter.getCheckedMap().put(i, true);
        }
        selectedCount = adapter.data.size();
        refreshSelection();
    }

    // 取消全选
    final void deselectAll() {
        for (int i = 0; i < adapter.data.size(); i++) {
            // Only rows that were checked lower the count, so a count that matched the map ends at
            // 0.
            if (ZsslMgrAllAdapter.getCheckedMap().get(i)) {
                ZsslMgrAllAdapter.getCheckedMap().put(i, false);
                selectedCount -= 1;
            }
        }
        refreshSelection();
    }

    @Override
    public void onFieldEdited(View view, int position) {
        // The id of the edited view picks which field to copy; other ids are ignored.
        switch (view.getId()) {
            case R.id.zssl_mgr_all_price:
                updatePrice(view, position);
                break;
            case R.id.zssl_mgr_all_num:
                updateNum(view, position);
                break;
        }

    }

    // update price
    private void updatePrice(View view, int position) {
        // The row is marked changed only when the trimmed text differs from the stored price: a
        // stored "12" and a typed " 12 " give no change.
        String priceNew = ((TextView) (view.findViewById(R.id.zssl_mgr_all_price))).getText().toString().trim();
        if (!priceNew.equals(adapter.data.get(position).price)) {
            adapter.data.get(position).price = priceNew;
            adapter.data.get(position).isChange = true;
        }
    }

    // update num
    private void updateNum(View view, int position) {
        // Follows the same rule as updatePrice for sy_sl: a row counts as changed only when the
        // trimmed text differs.
        String numNew = ((TextView) (view.findViewById(R.id.zssl_mgr_all_num))).getText().toString().trim();
        if (!numNew.equals(adapter.data.get(position).sy_sl)) {
            adapter.data.get(position).sy_sl = numNew;
            adapter.data.get(position).isChange = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_select:
                // The button bound as btnAllSelect submits edits. It needs at least one checked
                // row, then at least one row with isChange set anywhere in the list, before
                // submitChanges narrows to rows that are both.
                if (adapter != null && adapter.data.size() > 0) {
                    // Both flags are reset on each press so an earlier result cannot carry over.
                    hasSelection = hasChanges = false;
                    for (int i = 0; i < adapter.data.size(); i++) {
                        if (ZsslMgrAllAdapter.getCheckedMap().get(i)) {
                            hasSelection = true;
                            break;
                        }
                    }
                    if (!hasSelection) {
                        showToast("请选择一条数据");
                        return;
                    } else {
                        for (int i = 0; i < adapter.data.size(); i++) {
                            if (adapter.data.get(i).isChange != null && hasChanges == false) {
                                hasChanges = true;
                                break;
                            }
                        }

                        if (hasChanges == false) {
                            showToast("您暂时还未修改任何数据");
                            return;
                        }
                        submitChanges();
                    }
                }
                break;
            case R.id.btn_one_key_update:
                if (adapter != null && adapter.data.size() > 0) {
                    // Nothing happens while the list is empty or not yet loaded.
                    showBatchUpdateDialog();
                }
                break;
            case R.id.btn_delete_all:
                if (adapter != null && adapter.data.size() > 0) {
                        confirmDelete();
                }
                break;
        }
    }

    /**
     * Asks before running the one-key update: 确定 calls oneKeyUpdate and 取消 dismisses the dialog.
     */
    private void showBatchUpdateDialog() {
        Dialog dialog = null;
        if ((dialog == null) || (!dialog.isShowing())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("批量更新所有有效报价的时间，让报价排在前面。每天可使用此功能3次");

            builder.setPositiveButton("确定", new BatchUpdatePositiveListener(this));

            builder.setNegativeButton("取消", new BatchUpdateNegativeListener(this));
            builder.create().show();
        }
    }

    private void confirmDelete() {
        // Collects the ids of the checked rows: checked rows with ids 5 and 9 give "5,9,", and the
        // last comma is then cut to leave "5,9".
        String ids = "";
        for (int i = 0; i < adapter.data.size(); i++) {
            if (ZsslMgrAllAdapter.getCheckedMap().get(i)) {
                ids = ids + adapter.data.get(i).id + ",";
            }
        }
        // An empty string means no row was checked.
        if (ids.equals("")) {
            showToast("请选择一条数据");
            return;
        } else {
            ids = ids.substring(0, ids.length() - 1);
            confirmAndSubmit(ids, "删除");
        }
    }


    final void oneKeyUpdate() {
        showLoadingDialog();
        // The one-argument ReloadCallback shows 更新成功 and does not reload the list.
        ApiClient.getInstance().refreshZsslTime(uid, sessionId, new ReloadCallback(this));
    }


    /**
     * The action text serves both as the dialog wording and as the switch in
     * ConfirmSubmitListener. The count shown is selectedCount, which counts every checked row even
     * when only the changed ones are sent.
     */
    private void confirmAndSubmit(final String data, final String action) {
        new AlertDialog.Builder(this).setTitle(action + "提示")
                .setMessage("你已选中" + selectedCount + "条数据，确定要" + action + "吗？")
                .setPositiveButton("确定", new ConfirmSubmitListener(this, action, data))
                .setNegativeButton("取消", new ConfirmCancelListener(this))
                .show();
    }

    private void submitUpdate(final String data) {
        showLoadingDialog();
        // Runs after the user confirms; UpdatePriceCallback reloads the list on success.
        ApiClient.getInstance().updateZsslList(uid, sessionId, data, new UpdatePriceCallback(this));
    }

    private void submitDelete(final String data) {
        showLoadingDialog();
        // DeleteCallback reloads the list on success.
        ApiClient.getInstance().deleteZssl(uid, sessionId, data, new DeleteCallback(this));
    }


    // 提交选中且已修改的数据
    private void submitChanges() {
        // Each checked and changed row becomes id:status:sy_sl:price, and the rows are joined by
        // commas. For example, id 7, status 1, sy_sl 20 and price 3.5 give "7:1:20:3.5".
        String rows = "";
        for (int i = 0; i < adapter.data.size(); i++) {
            if (ZsslMgrAllAdapter.getCheckedMap().get(i) && adapter.data.get(i).isChange != null) {
                // The first such row with an empty price or sy_sl stops the whole submit. The
                // message uses a one-based row number, so index 2 shows as 第3行.
                if (StringUtils.isEmpty(adapter.data.get(i).price)) {
                    showToast("第" + (i + 1) + "行,价格不能为空");
                    return;
                } else if (StringUtils.isEmpty(adapter.data.get(i).sy_sl)) {
                    showToast("第" + (i + 1) + "行,试用量不能为空");
                    return;
                }
                rows = rows + adapter.data.get(i).id + ":" + adapter.data.get(i).status + ":" + adapter.data.get(i).sy_sl + ":" + adapter.data.get(i).price + ",";
            }
        }
        if (rows.equals("")) {
            showToast("您暂时还未修改任何数据");
            return;
        }
        // Cuts the trailing comma left by the loop.
        rows = rows.substring(0, rows.length() - 1);
        confirmAndSubmit(rows, "修改");
    }


    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    private void initTopBar() {
        // The top bar's views are looked up directly because no field is bound to them.
        tvSelectAll = (TextView) findViewById(R.id.tv_left);
        TextView tvClose = (TextView) findViewById(R.id.tv_right);
        tvSelectAll.setOnClickListener(new TvLeftClickListener(this));
        tvClose.setOnClickListener(new TvRightClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With needRefresh set, the screen returns RESULT_OK with an "update" extra of true; in
        // every case it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needRefresh) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                intent.putExtra("update", true);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards the list's end-of-list signal to loadMore.
     */
    static class LoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
        private final ZsslMgrAllActivity activity;

        LoadMoreListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMore();
        }
    }

    /**
     * Whether a pull may start is left to the library's default check on the content view; a
     * started refresh reloads from page one.
     */
    static class PtrRefreshHandler implements PtrHandler {
        private final ZsslMgrAllActivity activity;

        PtrRefreshHandler(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            activity.resetAndLoad();
        }
    }

    /**
     * A page of my offers (action 0 replaces, 2 adds). A reload makes the adapter again, so its
     * checked map starts afresh with the count that resetAndLoad cleared.
     */
    static class ListRequestCallback extends ApiCallback<ZsslMgrModel> {
        /**
         * The page action, 0 or 2, chosen when the request was made.
         */
        private final ZsslMgrAllActivity activity;
        private final int action;

        ListRequestCallback(ZsslMgrAllActivity activity, int action) {
            this.activity = activity;
            this.action = action;
        }

        @Override
        protected void onSuccess(ZsslMgrModel model) {
            // A reply without data is treated as an empty page, so the list below is never null.
            ArrayList<ZsslMgrModel.DataEntity> rows = model.data == null ? new ArrayList<ZsslMgrModel.DataEntity>() : model.data;
            // Appending needs an existing list. Otherwise the list is replaced and the adapter
            // dropped, so refreshAdapter builds a new one.
            if (action == 2 && activity.dataList != null) {
                activity.dataList.addAll(rows);
            } else {
                activity.dataList = rows;
                activity.adapter = null;
            }
            activity.refreshAdapter();
            activity.updateSelectAllLabel();
            // The empty notice depends on the whole list, not just on this page.
            activity.tvNothing.setVisibility(activity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
            activity.onRefreshDone();
            // Both outcomes tell the list that the load has ended.
            activity.recyclerView.onLoadComplete(null);
        }

        @Override
        protected void onFail(String msg) {
            activity.onRefreshDone();
            activity.recyclerView.onLoadComplete(null);
            // A 401 message sends the user to log in again; any other message is shown.
            if ("401".equals(msg)) {
                SessionExpired.relogin(activity);
            } else {
                activity.showToast(msg);
            }
        }
    }

    /** A tap on a row or its checkbox checks or unchecks the row. */
    static class AdapterItemListener implements OnItemClickListener {
        private final ZsslMgrAllActivity activity;

        AdapterItemListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // A position with no entry counts as unchecked, since Boolean.TRUE.equals(null) is
            // false, so the first tap checks it.
            boolean checked = !Boolean.TRUE.equals(ZsslMgrAllAdapter.getCheckedMap().get(position));
            ZsslMgrAllAdapter.getCheckedMap().put(position, checked);
            // The count follows the toggle: checking adds 1 and unchecking takes 1 away.
            activity.selectedCount += checked ? 1 : -1;
            activity.refreshSelection();
        }
    }

    static class BatchUpdatePositiveListener implements DialogInterface.OnClickListener {
        private final ZsslMgrAllActivity activity;

        BatchUpdatePositiveListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.oneKeyUpdate();
        }
    }

    static class BatchUpdateNegativeListener implements DialogInterface.OnClickListener {
        private final ZsslMgrAllActivity activity;

        BatchUpdateNegativeListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** A change done on the server: says so and, unless it was the one-key update, reloads. */
    static class ReloadCallback extends ApiCallback<String> {
        /**
         * The message to show on success, and whether to mark needRefresh and reload the list.
         */
        private final ZsslMgrAllActivity activity;
        private final String done;
        private final boolean reload;

        ReloadCallback(ZsslMgrAllActivity activity) {
            this(activity, "更新成功", false);
        }

        ReloadCallback(ZsslMgrAllActivity activity, String done, boolean reload) {
            this.activity = activity;
            this.done = done;
            this.reload = reload;
        }

        @Override
        protected void onSuccess(String reply) {
            activity.dismissLoadingDialog();
            activity.showToast(done);
            if (reload) {
                activity.needRefresh = true;
                activity.resetAndLoad();
            }
        }

        @Override
        protected void onFail(String msg) {
            activity.dismissLoadingDialog();
            if ("401".equals(msg)) {
                SessionExpired.relogin(activity);
            } else {
                activity.showToast(msg);
            }
        }
    }

    /**
     * Shows 修改成功 and reloads.
     */
    static class UpdatePriceCallback extends ReloadCallback {
        UpdatePriceCallback(ZsslMgrAllActivity activity) {
            super(activity, "修改成功", true);
        }
    }

    /**
     * Shows 删除成功 and reloads.
     */
    static class DeleteCallback extends ReloadCallback {
        DeleteCallback(ZsslMgrAllActivity activity) {
            super(activity, "删除成功", true);
        }
    }

    /** "确定": "修改" sends the changed rows, "删除" deletes the checked ones. */
    static class ConfirmSubmitListener implements DialogInterface.OnClickListener {
        private final ZsslMgrAllActivity activity;
        private final String action;
        private final String data;

        ConfirmSubmitListener(ZsslMgrAllActivity activity, String action, String data) {
            this.activity = activity;
            this.action = action;
            this.data = data;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any action other than 修改 deletes.
            if ("修改".equals(action)) {
                activity.submitUpdate(data);
            } else {
                activity.submitDelete(data);
            }
        }
    }

    static class ConfirmCancelListener implements DialogInterface.OnClickListener {
        private final ZsslMgrAllActivity activity;

        ConfirmCancelListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** "全选", or with rows checked "取消(n)". */
    static class TvLeftClickListener implements View.OnClickListener {
        private final ZsslMgrAllActivity activity;

        TvLeftClickListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Before the first successful load there is no adapter, so the tap does nothing.
            if (activity.adapter == null) {
                return;
            }
            // With nothing checked the tap checks all rows; with any row checked it unchecks them
            // all.
            if (activity.selectedCount == 0) {
                activity.selectAll();
            } else {
                activity.deselectAll();
            }
        }
    }

    /** Leaves the screen as the back key does. */
    static class TvRightClickListener implements View.OnClickListener {
        private final ZsslMgrAllActivity activity;

        TvRightClickListener(ZsslMgrAllActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A made-up back key press sends the exit through onKeyDown, so the calling screen
            // gets the same result as with the back key.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
