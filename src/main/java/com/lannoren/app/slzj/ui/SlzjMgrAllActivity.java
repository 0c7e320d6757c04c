/*
 * Bulk-management screen for the user's own listings: it pages them from the server into a
 * checkable RecyclerView, lets each row's price, validity date and bill be edited, and sends
 * deletions, row edits, a single validity date or a one-key time refresh. Paging runs refresh or
 * loadMore → requestPage → fetchList → PageLoadCallback → bindAdapter. Each server change passes
 * through a confirm dialog or picker, then a ChangeCallback subclass that reloads page 1 and sets
 * needRefreshResult, so the back key returns an "update" result. Selection lives in the adapter's
 * checked map, keyed by row position, with selectedCount kept beside it by hand, and edits are
 * written straight into the adapter's row objects and flagged with isChange. clickedView,
 * clickedPosition and operationType carry the row and the action from a click to picker callbacks
 * that run later.
 */
package com.lannoren.app.slzj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.slzj.adapter.OnItemActionListener;
import com.lannoren.app.slzj.adapter.OnItemClickListener;
import com.lannoren.app.slzj.adapter.OnPriceChangeListener;
import com.lannoren.app.slzj.adapter.SlzjMgrAllAdapter;
import com.lannoren.app.slzj.model.SlzjMgrModel;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;

public class SlzjMgrAllActivity extends BaseAppCompatActivity implements View.OnClickListener,
    OnDateSetListener, OnPriceChangeListener, OnItemActionListener {

  /**
   * Filled by the generated ViewBinder during ButterKnife.bind in onCreate and nulled in
   * onDestroy; a page reply arriving after onDestroy finds ptr null, which finishRefresh checks.
   */
  @Bind(R.id.ptr_main) PtrFrameLayout ptr;
  @Bind(R.id.auto_recycler_view) AutoLoadRecyclerView mRecyclerView;
  @Bind(R.id.btn_all_select) Button btnAllSelect;
  @Bind(R.id.btn_one_key_update) Button btnOnekeyUpdate;
  @Bind(R.id.btn_update_all) Button btnAllUpdate;
  @Bind(R.id.btn_delete_all) Button btnAllDelete;
  @Bind(R.id.tv_no_thing) TextView tvNothing;
  @Bind(R.id.ly_bottom_menu) LinearLayout lyMenu;

  /**
   * Page number sent to the server, starting at 1; a reload sets it to 1, and a next-page request
   * increments it before sending, so it stays advanced even if that request fails.
   */
  private int pageNo;
  SlzjMgrAllAdapter adapter;
  ArrayList<SlzjMgrModel.DataEntity.ListData> dataList;
  /**
   * Left title TextView found in initTopBar and labelled by updateSelectText; it has to exist
   * before the first page reply, which calls updateSelectText.
   */
  TextView selectAllButton;
  TimePickerDialog datePicker;
  /**
   * The same object as mRecyclerView, kept as a BaseRecyclerView so the page callback can call
   * onLoadComplete on it.
   */
  BaseRecyclerView listView;
  /**
   * Set by the first submit that finds a changed row, and never reset here.
   */
  boolean hasModified = false;
  /**
   * Set by every successful server change; when true, the back key returns RESULT_OK with
   * update=true, and SlzjMgrMainActivity answers that with a reload.
   */
  boolean needRefreshResult = false;
  /**
   * Boxed flag that the submit button's scan sets once it finds a checked row.
   */
  Boolean hasSelection = false;
  /**
   * 1 means the date picker edits the clicked row's validity; 2 means it sends one date through
   * updateValidate. onDateSet branches on this value.
   */
  int operationType;
  /**
   * Number of checked rows, kept by hand next to the adapter's checked map: selectAll sets it to
   * the row count, deselectAll and RowCheckListener step it, and refresh zeroes it. The confirm
   * dialog's message shows it.
   */
  int selectedCount;
  private int uid;
  private String sessionId;
  /**
   * The row view and adapter position of the last option click, read later by onDateSet and
   * BillSelectCallback once the picker answers.
   */
  View clickedView;
  int clickedPosition;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_provider_mgr_all);
    getWindow().setBackgroundDrawable(null);
    // bind needs the layout inflated by setContentView, and initTopBar has to run before initViews
    // starts the first load, whose reply labels selectAllButton.
    ButterKnife.bind(this);
    initTopBar();
    initViews();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Nulls the bound view fields through the ViewBinder's unbind.
    ButterKnife.unbind(this);
  }

  private void initViews() {
    btnAllDelete.setText("删除");
    btnAllSelect.setOnClickListener(this);
    btnAllUpdate.setOnClickListener(this);
    btnAllDelete.setOnClickListener(this);
    btnOnekeyUpdate.setOnClickListener(this);

    mRecyclerView.setHasFixedSize(false);
    listView = mRecyclerView;
    // Reaching the end of the list calls loadMore through LoadMoreCallback, and a pull-down calls
    // refresh through PtrRefreshHandler.
    mRecyclerView.setLoadMoreListener(new LoadMoreCallback(this));

    ptr.setPtrHandler(new PtrRefreshHandler(this));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
        0, R.drawable.divider_mileage));

    // The spinner shown here is hidden by finishRefresh in both the success and the failure path
    // of the page callback.
    showProgress();
    refresh();
  }

  // get new data
  public void refresh() {
    // Zeroed before the request, so the title reads "全选" once the reloaded page is bound with a
    // fresh checked map.
    selectedCount = 0;
    requestPage(0);
  }

  public void loadMore() {
    requestPage(2);
  }

  // type 0 reloads the first page, type 2 loads the next page
  private void requestPage(int type) {
    // Hides the empty notice while loading; PageLoadCallback shows it again if the result is
    // empty.
    tvNothing.setVisibility(View.GONE);
    // Example: after a reload pageNo is 1, and two load-mores then request pages 2 and 3. Any
    // other type value leaves pageNo unchanged.
    if (type == 2) {
      pageNo++;
    }
    if (type == 0) {
      pageNo = 1;
    }
    fetchList(type);
  }

  private void fetchList(int type) {
    // uid and sessionId are read again from the "PlasData" preferences on every fetch and kept in
    // fields that the later change requests reuse. They default to 0 and an empty string when the
    // keys are absent.
    SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
    uid = sp.getInt("uid", 0);
    sessionId = sp.getString("sessionid", "");

    // The reply goes to PageLoadCallback with the same type, which tells it whether to append or
    // replace.
    ApiClient.getInstance().getSlzjMgrList(uid, sessionId, pageNo, new PageLoadCallback(this, type));
  }

  /**
   * Ends the spinner and the pull-to-refresh state after a page request, whether it succeeded or
   * failed.
   */
  final void finishRefresh() {
    hideProgress();
    if (ptr != null) {
      ptr.refreshComplete();
    }
  }

  /**
   * Creates the adapter from dataList on the first bind, or after PageLoadCallback has cleared it.
   * Otherwise it passes dataList to the existing adapter again, but only when the list has rows.
   * The three listeners are reattached on every call, so a fresh adapter has them too.
   */
  final void bindAdapter() {
    if (adapter == null) {
      mRecyclerView.setAdapter(adapter = new SlzjMgrAllAdapter(this, dataList));
    } else if (dataList.size() > 0) {
      adapter.setData(dataList);
    }
    adapter.setOnItemClickListener(new RowCheckListener(this));
    adapter.setOnPriceChangeListener(this);
    adapter.setOnItemActionListener(this);
  }

  /**
   * Redraws the checkboxes from the checked map, then relabels the title from selectedCount.
   */
  final void refreshSelection() {
    adapter.refreshCheckBoxes();
    updateSelectText();
  }

  /**
   * Example: a selectedCount of 3 gives "取消(3)", and 0 gives "全选".
   */
  final void updateSelectText() {
    if (selectedCount == 0) {
      selectAllButton.setText("全选");
    } else {
      selectAllButton.setText("取消(" + selectedCount + ")");
    }
  }

  /**
   * Marks positions 0 through size-1 as checked and sets the count to the row count; for example,
   * 12 rows give "取消(12)".
   */
  final void selectAll() {
    for (int i = 0; i < adapter.items.size(); i++) {
      adapter.getCheckedMap().put(i, true);
    }
    selectedCount = adapter.items.size();
    refreshSelection();
  }

  /**
   * Unchecks only the rows that were checked and decrements once for each, so the count reaches 0
   * when it matched the map.
   */
  final void deselectAll() {
    for (int i = 0; i < adapter.items.size(); i++) {
      if (adapter.getCheckedMap().get(i)) {
        adapter.getCheckedMap().put(i, false);
        selectedCount--;
      }
    }
    refreshSelection();
  }

  /**
   * The adapter calls this when a price field is edited; only the price view's id is acted on.
   */
  @Override public void onPriceEdited(View view, int position) {
    switch (view.getId()) {
      case R.id.slzj_mgr_all_price:
        savePrice(view, position);
        break;
    }
  }

  /**
   * Writes the trimmed text into the row only when it differs from the stored price, and also
   * flags isChange so submitModifications includes the row. Example: with "12.5" stored, a typed "
   * 12.5 " trims to an equal value and changes nothing, while "13" replaces it and flags the row.
   */
  private void savePrice(View view, int position) {
    TextView tv = (TextView) view.findViewById(R.id.slzj_mgr_all_price);
    String newPrice = tv.getText().toString().trim();
    String oldPrice = adapter.items.get(position).price;

    if (!newPrice.equals(oldPrice)) {
      adapter.items.get(position).price = newPrice;
      adapter.items.get(position).isChange = true;
    }
  }

  /**
   * The tapped row and view are recorded before a picker opens, because the picker answers later
   * through onDateSet or BillSelectCallback.
   */
  @Override public void onOptionClicked(View view, int position) {
    clickedView = view;
    clickedPosition = position;
    switch (view.getId()) {
      case R.id.slzj_mgr_all_validate:
        operationType = 1;
        // showDatePicker builds a new dialog each time, so it has to run before datePicker is
        // shown.
        showDatePicker();
        datePicker.show(this.getSupportFragmentManager(), "year_month_day");

        break;
      case R.id.slzj_mgr_all_bill:
        chooseBill();
        break;
    }
  }

  /**
   * Offers the options from the provider_bill string array; the chosen text comes back to
   * BillSelectCallback.
   */
  private void chooseBill() {
    ArrayList<String> items = new ArrayList<>();
    Collections.addAll(items, getResources().getStringArray(R.array.provider_bill));
    showOptionPicker(getResources().getString(R.string.provider_pub_sypj), items);
  }

  private void showOptionPicker(String title, ArrayList<String> items) {
    // The dialog is shown before setOptions fills it, and the picked text reaches
    // BillSelectCallback.
    OptionPickerDialog dlg =
        new OptionPickerDialog(SlzjMgrAllActivity.this, title, new BillSelectCallback(this));
    dlg.show();
    dlg.setOptions(items);
  }

  private void showDatePicker() {
    // Year-month-day picker whose callback is this activity's onDateSet; it is rebuilt on every
    // use, so the instance last built is the one shown.
    datePicker = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
        .setCancelStringId("取消")
        .setSureStringId("确定")
        .setTitleStringId("时间选择")
        .setYearText("年")
        .setMonthText("月")
        .setDayText("日")
        .setThemeColor(R.color.timepicker_dialog_bg)
        .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
        .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
        .setWheelItemTextSize(12)
        .setCallBack(this)
        .build();
  }

  /**
   * Branches on operationType. For 1, the date is checked against now, its first ten characters
   * are written to the row's view, and the row is updated and flagged only if the date differs.
   * For 2, the same check comes before updateValidate. Any other value does nothing.
   */
  @Override public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
    if (operationType == 1) {
      TextView textView = (TextView) clickedView.findViewById(R.id.slzj_mgr_all_validate);

      String finalDate = DateUtils.formatDate(millseconds);

      // A null formatted date skips the row update without any message.
      if (finalDate != null) {
        if (DateUtils.isBeforeNow(finalDate)) {
          showToast("有效期期要在当前以后的时间");
        } else {
          // format date : only yyyy-MM-dd (without TIME),for update
          String date = DateUtils.formatDate(millseconds).substring(0, 10);
          textView.setText(date);
          // A date equal to the stored value leaves isChange as it was.
          if (!date.equals(adapter.items.get(clickedPosition).validate)) {
            adapter.items.get(clickedPosition).validate = date;
            adapter.items.get(clickedPosition).isChange = true;
          }
        }
      }
    } else if (operationType == 2) {
      String finalDate = DateUtils.formatDate(millseconds);

      if (DateUtils.isBeforeNow(finalDate)) {
        showToast("有效期要在当前以后的时间");
      } else {
        updateValidate(finalDate.substring(0, 10));
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // This button submits edits. It needs at least one checked row and at least one row anywhere
      // in the list with isChange set; submitModifications then checks the rows that are both
      // checked and changed.
      case R.id.btn_all_select:
        // Each bottom button does nothing when there is no adapter or the adapter has no rows.
        if (adapter == null || adapter.items.size() <= 0) {
          return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
          if (adapter.getCheckedMap().get(i)) {
            hasSelection = true;
            break;
          }
        }

        if (!hasSelection) {
          showToast("请选择一条数据");
        } else {
          for (int i = 0; i < adapter.items.size(); i++) {
            // Any non-null isChange counts here, whether or not its row is checked.
            if (adapter.items.get(i).isChange != null && !hasModified) {
              hasModified = true;
              break;
            }
          }

          if (!hasModified) {
            showToast("您暂时还未修改任何数据");
          } else {
            submitModifications();
          }
        }

        break;
      case R.id.btn_update_all:
        if (adapter == null || adapter.items.size() <= 0) {
          return;
        }
        // 2 makes onDateSet send one date through updateValidate instead of editing a row.
        operationType = 2;
        showDatePicker();
        datePicker.show(this.getSupportFragmentManager(), "year_month_day");

        break;
      case R.id.btn_delete_all:
        if (adapter == null || adapter.items.size() <= 0) {
          return;
        }
        confirmDelete();
        break;
      case R.id.btn_one_key_update:
        if (adapter == null || adapter.items.size() <= 0) {
          return;
        }
        showBatchUpdateTip();

        break;
    }
  }

  /**
   * Explains the one-key update and its daily limit; "确定" runs oneKeyUpdate through
   * ConfirmUpdateListener.
   */
  private void showBatchUpdateTip() {
    Dialog dialog = null;
    if (dialog == null || !dialog.isShowing()) {
      AlertDialog.Builder aDialog = new AlertDialog.Builder(this).setTitle("提示")
          .setMessage("批量更新所有有效报价的时间，让报价排在前面。每天可使用此功能3次");
      aDialog.setPositiveButton("确定", new ConfirmUpdateListener(this));
      aDialog.setNegativeButton("取消", new CancelUpdateListener(this));
      aDialog.create().show();
    }
  }

  /**
   * Joins the ids of the checked rows with commas and drops the trailing comma, so checked ids 7
   * and 9 give "7,9". With no checked row, a toast appears instead of the dialog.
   */
  private void confirmDelete() {
    String selectedIds = "";
    for (int i = 0; i < adapter.items.size(); i++) {
      if (adapter.getCheckedMap().get(i)) {
        selectedIds = selectedIds + adapter.items.get(i).id + ",";
      }
    }

    if (selectedIds.equals("")) {
      showToast("请选择一条数据");
    } else {
      // format ,only ids
      String formatedSelectedIds = selectedIds.substring(0, selectedIds.length() - 1);
      showConfirmDialog(formatedSelectedIds, "删除");
    }
  }

  /**
   * Uses the uid and sessionId stored by the last fetchList; OneKeyUpdateCallback reloads the list
   * on success.
   */
  final void oneKeyUpdate() {
    showProgress();
    ApiClient.getInstance().refreshSlzjTime(uid, sessionId, new OneKeyUpdateCallback(this));
  }

  /**
   * type serves as the title prefix, the word in the message and the action selector in
   * ConfirmActionListener ("删除" deletes, anything else modifies). The count in the message is
   * selectedCount.
   */
  private void showConfirmDialog(String ids, String type) {
    new AlertDialog.Builder(this).setTitle(type + "提示")
        .setMessage("你已选中" + selectedCount + "条数据，确定要" + (type) + "吗？")
        .setPositiveButton("确定", new ConfirmActionListener(this, type, ids))
        .setNegativeButton("取消", new ConfirmCancelListener(this))
        .show();
  }

  /**
   * Sends the comma-joined ids; ChangeCallback's default message reports a deletion.
   */
  private void cancelPublish(String formatedSelectedIds) {
    showProgress();
    ApiClient.getInstance().cancelPublish(uid, sessionId, formatedSelectedIds, new ChangeCallback(this));
  }

  /**
   * ids here is the comma-joined id:price:validate:bill list built by submitModifications.
   */
  private void sendModifications(String formatedSelectedIds) {
    showProgress();
    ApiClient.getInstance().updateSlzjList(uid, sessionId, formatedSelectedIds, new ModifyCallback(this));
  }

  /**
   * Sends one date with no row ids; ValidateUpdateCallback reloads the list on success.
   */
  private void updateValidate(String date) {
    showProgress();
    ApiClient.getInstance().updateValidate(date, uid, sessionId, new ValidateUpdateCallback(this));
  }

  // for modify
  private void submitModifications() {
    // Walks the checked rows that have isChange set and stops at the first one with an empty
    // price, an empty validity or a validity that StorageUtils rejects. Otherwise it appends
    // "id:price:validate:bill," for each such row, with the date passed through
    // ParseUtils.formatValidDate. Example: rows with ids 7 and 9 become "7:p:d:b,9:p:d:b" once the
    // trailing comma is cut.
    String selectedIds = "";

    for (int i = 0; i < adapter.items.size(); i++) {
      if (adapter.getCheckedMap().get(i)) {
        if (adapter.items.get(i).isChange != null) {
          if (StringUtils.isEmpty(adapter.items.get(i).price)) {
            // Row numbers in the messages are 1-based, so position 0 shows as 第1行.
            showToast("第" + (i + 1) + "行,价格不能为空");
            return;
          } else if (StringUtils.isEmpty(adapter.items.get(i).validate)) {
            showToast("第" + (i + 1) + "行,有效期不能为空");
            return;
          } else if (!StorageUtils.isValidDateFormat(adapter.items.get(i).validate)) {
            showToast("第" + (i + 1) + "行,有效期格式不对！");
            return;
          } else {
            selectedIds = selectedIds
                + adapter.items.get(i).id
                + ":"
                + adapter.items.get(i).price
                + ":"
                + ParseUtils.formatValidDate(adapter.items.get(i).validate)
                + ":"
                + adapter.items.get(i).bill
                + ",";
          }
        }
      }
    }

    // Reached when every edited row is unchecked, even though onClick found an edit.
    if (selectedIds.equals("")) {
      showToast("您暂时还未修改任何数据");
      return;
    }

    // format ,only ids
    String formatSelectedIds = selectedIds.substring(0, selectedIds.length() - 1);
    showConfirmDialog(formatSelectedIds, "修改");
  }

  final void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * The left title toggles selection through LeftTitleClickListener, and the right title leaves
   * the screen through RightTitleClickListener.
   */
  private void initTopBar() {
    selectAllButton = (TextView) findViewById(R.id.tv_left);
    TextView closeButton = (TextView) findViewById(R.id.tv_right);

    selectAllButton.setOnClickListener(new LeftTitleClickListener(this));
    closeButton.setOnClickListener(new RightTitleClickListener(this));
  }

  /**
   * Back finishes the screen and returns RESULT_OK with update=true only after a successful
   * change; RightTitleClickListener also calls this directly.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (needRefreshResult) {
          Intent intent = new Intent();
          setResult(Activity.RESULT_OK, intent);
          intent.putExtra("update", true);
        }
        finish();
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Forwards the recycler's end-of-list event to loadMore.
   */
  static class LoadMoreCallback implements LoadMoreListener {
    private final SlzjMgrAllActivity activity;

    LoadMoreCallback(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    @Override public void onLoadMore() {
      activity.loadMore();
    }
  }

  /**
   * Allows a pull only when PtrDefaultHandler says the content can be pulled down, then reloads
   * page 1.
   */
  static class PtrRefreshHandler implements PtrHandler {
    private final SlzjMgrAllActivity activity;

    PtrRefreshHandler(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
      return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
      activity.refresh();
    }
  }

  /**
   * A page of my listings (type 0 replaces, 2 adds). A reload makes the adapter again, so its
   * checked map starts afresh with the count that refresh cleared.
   */
  static class PageLoadCallback extends ApiCallback<SlzjMgrModel> {
    private final SlzjMgrAllActivity activity;
    private final int type;

    PageLoadCallback(SlzjMgrAllActivity activity, int type) {
      this.activity = activity;
      this.type = type;
    }

    /**
     * Null data or a null list counts as an empty page. Rows are appended only for type 2 when a
     * list already exists; otherwise they replace the list and the adapter is dropped, so
     * bindAdapter builds a new one. The title, the empty notice and the bottom menu then follow
     * the list: an empty list shows the notice and hides the menu.
     */
    @Override protected void onSuccess(SlzjMgrModel model) {
      ArrayList<SlzjMgrModel.DataEntity.ListData> rows = model.data == null || model.data.list == null
          ? new ArrayList<SlzjMgrModel.DataEntity.ListData>() : model.data.list;
      if (type == 2 && activity.dataList != null) {
        activity.dataList.addAll(rows);
      } else {
        activity.dataList = rows;
        activity.adapter = null;
      }
      activity.bindAdapter();
      activity.updateSelectText();
      activity.tvNothing.setVisibility(activity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
      activity.lyMenu.setVisibility(activity.dataList.isEmpty() ? View.GONE : View.VISIBLE);
      activity.finishRefresh();
      activity.listView.onLoadComplete(null);
    }

    /**
     * Both loading indicators end first. A "401" message goes to SessionExpired.relogin, and any
     * other message is shown as a toast.
     */
    @Override protected void onFail(String msg) {
      activity.finishRefresh();
      activity.listView.onLoadComplete(null);
      if ("401".equals(msg)) {
        SessionExpired.relogin(activity);
      } else {
        activity.showToast(msg);
      }
    }
  }

  /** A tap on a row or its checkbox checks or unchecks the row. */
  static class RowCheckListener implements OnItemClickListener {
    private final SlzjMgrAllActivity activity;

    RowCheckListener(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    /**
     * Flips the row's checked state, treating a missing entry as unchecked, and moves
     * selectedCount by one to match. Example: with a count of 2, tapping an unchecked row makes it
     * 3 and the title "取消(3)".
     */
    @Override public void onItemClick(View view, int position) {
      boolean checked = !Boolean.TRUE.equals(SlzjMgrAllAdapter.getCheckedMap().get(position));
      SlzjMgrAllAdapter.getCheckedMap().put(position, checked);
      activity.selectedCount += checked ? 1 : -1;
      activity.refreshSelection();
    }
  }

  /** The bill picked for the clicked row: shown, kept as its code and marked changed. */
  static class BillSelectCallback implements OnMyItemSelected {
    private final SlzjMgrAllActivity activity;

    BillSelectCallback(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    /**
     * The picked text is shown in the row, and the row's bill becomes the integer parsed from
     * ParseUtils.parseSypj's result; Integer.parseInt throws NumberFormatException if that is not
     * a number.
     */
    @Override public void onItemChoose(String text) {
      ((TextView) activity.clickedView.findViewById(R.id.slzj_mgr_all_bill)).setText(text);
      SlzjMgrModel.DataEntity.ListData row = activity.adapter.items.get(activity.clickedPosition);
      row.bill = Integer.parseInt(ParseUtils.parseSypj(text));
      row.isChange = true;
    }
  }

  static class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    private final SlzjMgrAllActivity activity;

    ConfirmUpdateListener(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    /**
     * Starts the one-key request; an AlertDialog button closes its dialog on its own.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
      activity.oneKeyUpdate();
    }
  }

  static class CancelUpdateListener implements DialogInterface.OnClickListener {
    private final SlzjMgrAllActivity activity;

    CancelUpdateListener(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  /** "确定": "删除" cancels the listings named by ids, "修改" sends the changed rows. */
  static class ConfirmActionListener implements DialogInterface.OnClickListener {
    private final SlzjMgrAllActivity activity;
    private final String type;
    private final String ids;

    ConfirmActionListener(SlzjMgrAllActivity activity, String type, String ids) {
      this.activity = activity;
      this.type = type;
      this.ids = ids;
    }

    /**
     * Any type other than "删除" sends modifications, so showConfirmDialog's type has to be one of
     * the two words used by its callers.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
      if ("删除".equals(type)) {
        activity.cancelPublish(ids);
      } else {
        activity.sendModifications(ids);
      }
    }
  }

  static class ConfirmCancelListener implements DialogInterface.OnClickListener {
    private final SlzjMgrAllActivity activity;

    ConfirmCancelListener(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  /** A change done on the server: says so, reloads, and has the list behind reload too. */
  static class ChangeCallback extends ApiCallback<String> {
    private final SlzjMgrAllActivity activity;
    private final String done;

    ChangeCallback(SlzjMgrAllActivity activity) {
      this(activity, "删除成功");
    }

    ChangeCallback(SlzjMgrAllActivity activity, String done) {
      this.activity = activity;
      this.done = done;
    }

    /**
     * Hides the progress, shows the message, sets needRefreshResult so back reports an update,
     * then reloads page 1, which also clears selectedCount.
     */
    @Override protected void onSuccess(String reply) {
      activity.hideProgress();
      activity.showToast(done);
      activity.needRefreshResult = true;
      activity.refresh();
    }

    /**
     * A "401" message goes to SessionExpired.relogin; any other message is shown as a toast.
     */
    @Override protected void onFail(String msg) {
      activity.hideProgress();
      if ("401".equals(msg)) {
        SessionExpired.relogin(activity);
      } else {
        activity.showToast(msg);
      }
    }
  }

  /**
   * Same flow as ChangeCallback, with "修改成功" as the message.
   */
  static class ModifyCallback extends ChangeCallback {
    ModifyCallback(SlzjMgrAllActivity activity) {
      super(activity, "修改成功");
    }
  }

  /**
   * Same flow as ChangeCallback, with "有效期已更新" as the message.
   */
  static class ValidateUpdateCallback extends ChangeCallback {
    ValidateUpdateCallback(SlzjMgrAllActivity activity) {
      super(activity, "有效期已更新");
    }
  }

  /** The one-key update of the listings' time. */
  static class OneKeyUpdateCallback extends ChangeCallback {
    /**
     * Same flow as ChangeCallback, with "更新成功" as the message.
     */
    OneKeyUpdateCallback(SlzjMgrAllActivity activity) {
      super(activity, "更新成功");
    }
  }

  /** "全选", or with rows checked "取消(n)". */
  static class LeftTitleClickListener implements View.OnClickListener {
    private final SlzjMgrAllActivity activity;

    LeftTitleClickListener(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    /**
     * Does nothing before the first page has bound an adapter. With no row counted it checks every
     * row, otherwise it unchecks them; the choice follows selectedCount, not the map.
     */
    @Override public void onClick(View v) {
      if (activity.adapter == null) {
        return;
      }
      if (activity.selectedCount == 0) {
        activity.selectAll();
      } else {
        activity.deselectAll();
      }
    }
  }

  /** Leaves the screen as the back key does. */
  static class RightTitleClickListener implements View.OnClickListener {
    private final SlzjMgrAllActivity activity;

    RightTitleClickListener(SlzjMgrAllActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(View v) {
      // Builds a back key-down event, so the result set in onKeyDown is the same as for the
      // hardware key.
      activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
  }
}
