/*
 * Lets a supplier handle their own quotes of one tab in batch. Pages of quotes come in from
 * ApiClient and fill a ProviderCnSpotMgrAllAdapter, where rows can be ticked and edited in place.
 * The ticked, edited rows are checked and sent as one update; the screen also offers bulk date
 * changes, withdrawal and a one-key time refresh. Row edits arrive through the text and field
 * listeners, the option picker and the date picker; the date picker finds its row and action
 * through the shared fields clickedView, position and actionType. Every server change ends in a
 * ChangeCallback, which shows the reply and reloads page one. uid and sessionId are read only in
 * requestData, so every change request relies on a list load having run first.
 */
package com.lannoren.app.provider;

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
import com.lannoren.app.bean.Pinming;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.provider.adapter.FieldClickListener;
import com.lannoren.app.provider.adapter.ItemClickListener;
import com.lannoren.app.provider.adapter.ProviderCnSpotMgrAllAdapter;
import com.lannoren.app.provider.adapter.TextChangeListener;
import com.lannoren.app.provider.event.CnFutureKeywordEvent;
import com.lannoren.app.provider.event.CnSpotKeywordEvent;
import com.lannoren.app.provider.event.HkFutureKeywordEvent;
import com.lannoren.app.provider.event.HkSpotKeywordEvent;
import com.lannoren.app.provider.event.KeywordSearchEvent;
import com.lannoren.app.provider.event.PmSelectedEvent;
import com.lannoren.app.provider.event.ProviderRefreshEvent;
import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Batch management screen for one quote tab. tabType comes from the "curFragment" extra and drives
 * the button labels, which date each picker edits, the validation rules and the wire format. The
 * picker reports the chosen time to onDateSet.
 */
public class ProviderCnSpotMgrAll extends BaseAppCompatActivity implements View.OnClickListener, OnDateSetListener, TextChangeListener, FieldClickListener {

    @Bind(R.id.ptr_main)
    PtrFrameLayout ptr;
    @Bind(R.id.auto_recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.btn_all_select)
    Button btnAllSelect;
    @Bind(R.id.btn_one_key_update)
    Button btnOnekeyUpdate;
    @Bind(R.id.btn_update_all)
    Button btnAllUpdate;
    @Bind(R.id.btn_delete_all)
    Button btnAllDelete;
    @Bind(R.id.tv_no_thing)
    TextView tvNothing;
    @Bind(R.id.ly_bottom_menu)
    LinearLayout lyMenu;
    /**
     * Set true by the select button once any row carries an isChange mark, and false again once
     * submitChanges has run. While it is true, date and container-weight edits do not set isChange.
     */
    boolean submitting = false;
    /**
     * Holds 0 to 3. Labels, pickers, validation, record layout and the exit event all branch on
     * it. getQuoteList and updateQuotes receive it plus one, while the other requests receive it
     * as it is.
     */
    private int tabType;
    ProviderCnSpotMgrAllAdapter adapter;
    com.lannoren.app.view.recycler.BaseRecyclerView listView;
    boolean adapterCreated = false;
    TimePickerDialog datePicker;
    /**
     * Set just before the date picker opens and read back in onDateSet, because the picker reports
     * only a time. Only the most recently opened picker's values are kept.
     */
    View clickedView;
    int position;
    /**
     * Selects the branch of onDateSet. Codes 2, 3 and 8 to 11 edit one row; codes 4 to 7 are bulk
     * changes.
     */
    int actionType;
    /**
     * Ticked-row count, kept by hand next to the adapter's check states. The 全选/取消(n) label and
     * the confirmation message both read it.
     */
    int selectedCount;
    /**
     * Optional filters sent with every list request. They stay null until an event or activity
     * result sets them.
     */
    String keyword;
    String pmId;
    private String[] optionArray;
    private String dialogTitle;
    /**
     * One list reused by all three option pickers.
     */
    private ArrayList<String> options = new ArrayList<>();
    /**
     * The page sent with the next list request. It restarts at 1 and is raised by one for each
     * load-more.
     */
    private int page;
    /**
     * Stored by requestData and reused by every change request.
     */
    private int uid;
    private String sessionId;
    /**
     * All rows loaded so far. Type 2 loads add to it; the other load types replace it.
     */
    ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> items;
    TextView tvSelectAll;
    /**
     * Whether a row is checked, found anew on each press of the select button.
     */
    Boolean hasSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_mgr_all);
        ButterKnife.bind(this);
        de.greenrobot.event.EventBus.getDefault().register(this);
        initTitleButtons();
        initTopBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Product filter chosen elsewhere. The id is stored even before the first load, but a reload
     * only starts once an adapter exists; until then the first request simply uses the stored id.
     */
    public void onEvent(PmSelectedEvent event) {
        pmId = event.getPmId();
        if (adapter != null && pmId != null) {
            refresh();
        }
    }

    /**
     * The raw keyword is always stored. Only when an adapter exists is it formatted with
     * ParseUtils.formatKeyword and the list reloaded; before that, the first request sends the raw
     * text.
     */
    public void onEvent(KeywordSearchEvent event) {
        keyword = event.getKeyword();
        if (adapter != null && keyword != null) {
            keyword = ParseUtils.formatKeyword(keyword);
            refresh();
        }
    }

    /**
     * tabType is read first because the button choices below depend on it. Tab 2 relabels two
     * buttons for bulk deadline and tail-warehouse date changes. Tab 3 keeps only the deadline
     * change and disables the other two. Tab 1 disables the one-key update. Tab 0 keeps every
     * default.
     */
    private void initTopBar() {
        tabType = this.getIntent().getIntExtra("curFragment", 0);
        btnAllSelect.setOnClickListener(this);
        btnAllUpdate.setOnClickListener(this);
        btnAllDelete.setOnClickListener(this);
        btnOnekeyUpdate.setOnClickListener(this);
        if (2 == tabType) {
            btnAllUpdate.setText("修改截止日期");
            btnAllDelete.setText("修改尾仓期");
        } else if (3 == tabType) {
            btnAllUpdate.setText("修改截止日期");
            btnAllDelete.setEnabled(false);
            btnOnekeyUpdate.setEnabled(false);
        } else if (1 == tabType) {
            btnOnekeyUpdate.setEnabled(false);
        }
        mRecyclerView.setHasFixedSize(false);
        // The same recycler seen through its base type. The list callbacks report load completion
        // through it.
        listView = mRecyclerView;
        // Load-more and pull-to-refresh each go through a small static class that holds the
        // activity.
        mRecyclerView.setLoadMoreListener(new LoadMoreListener(this));
        ptr.setPtrHandler(new RefreshHandler(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
        // First load is posted 100 ms later, after layout and ptr setup.
        ptr.postDelayed(new FirstLoadTask(this), 100);
    }

    /**
     * Reloads from page one behind the loading indicator and resets selectedCount to zero. It is
     * used by pull-to-refresh, filter changes and the end of every server change.
     */
    public void refresh() {
        showLoading();
        selectedCount = 0;
        loadData(1);
    }

    /**
     * The same page-one load as refresh but without showLoading. Only the delayed first load uses
     * it.
     */
    public void loadFirstPage() {
        selectedCount = 0;
        loadData(0);
    }

    public void loadNextPage() {
        loadData(2);
    }

    /**
     * type chooses the page. 2 raises page by one; 0 and 1 restart it at 1. For example, a fresh
     * list followed by two load-mores requests page 3, and a refresh goes back to 1. The same type
     * travels on to QuoteListCallback, which decides between replacing and appending.
     */
    private void loadData(final int type) {
        tvNothing.setVisibility(View.GONE);
        if (2 == type) {
            page++;
        }
        if (0 == type) {
            page = 1;
        }
        if (1 == type) {
            page = 1;
        }
        requestData(type);
    }

    /**
     * Credentials are read afresh for each list request and kept in fields. Later change requests
     * send these stored values.
     */
    private void requestData(final int type) {
        SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
        uid = sp.getInt("uid", 0);
        sessionId = sp.getString("sessionid", "");
        ApiClient.getInstance().getQuoteList(tabType + 1, uid, sessionId, page, pmId, keyword, new QuoteListCallback(this, type));
    }

    /**
     * Runs after both success and failure of a list load. ptr is null once ButterKnife.unbind has
     * run in onDestroy, hence the check.
     */
    final void finishRefresh() {
        hideLoading();
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    /**
     * Rebuilds the adapter when none exists or adapterCreated is set, which the callback
     * sets for a fresh page-1 load. Otherwise an empty page is not appended. Listeners
     * are attached again every time.
     */
    final void bindAdapter(String unit, String currencyUnit, ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pmList) {
        if (null == adapter || true == adapterCreated) {
            adapter = new ProviderCnSpotMgrAllAdapter(this, items, unit, currencyUnit, pmList, tabType);
            mRecyclerView.setAdapter(adapter);
            adapterCreated = false;
        } else {
            if (items.size() > 0) {
                adapter.loadMore(items);
            }
        }
        adapter.setItemClickListener(new RowTickListener(this));
        adapter.setTextChangeListener(this);
        adapter.setFieldClickListener(this);
    }

    /**
     * Text edits reported by the adapter. The id of the changed view picks which row field is
     * compared and stored; any other id is ignored.
     */
    @Override
    public void onItemChildClick(View v, int pos) {
        switch (v.getId()) {
            case R.id.provider_cn_spot_num:
                updateQuantity(v, pos);
                break;
            case R.id.provider_cn_spot_price:
                updatePrice(v, pos);
                break;
            case R.id.provider_cn_spot_container_weight:
                updateContainerWeight(v, pos);
                break;
            default:
                break;
        }
    }

    /**
     * A trimmed value equal to the stored one leaves the row untouched, so retyping the same price
     * does not mark it changed. Price and quantity edits set isChange whatever submitting holds.
     */
    private void updatePrice(View v, int pos) {
        String price = ((TextView) v.findViewById(R.id.provider_cn_spot_price)).getText().toString().trim();
        if (!price.equals(adapter.listEntities.get(pos).price)) {
            adapter.listEntities.get(pos).price = price;
            adapter.listEntities.get(pos).isChange = true;
        }
    }

    private void updateQuantity(View v, int pos) {
        String sl = ((TextView) v.findViewById(R.id.provider_cn_spot_num)).getText().toString().trim();
        if (!sl.equals(adapter.listEntities.get(pos).sl)) {
            adapter.listEntities.get(pos).sl = sl;
            adapter.listEntities.get(pos).isChange = true;
        }
    }

    /**
     * The weight is always stored. isChange is set only for rows with g_type "1", and only while
     * submitting is false.
     */
    private void updateContainerWeight(View v, int pos) {
        String containerWeight = ((TextView) v.findViewById(R.id.provider_cn_spot_container_weight)).getText().toString().trim();
        if (!containerWeight.equals(adapter.listEntities.get(pos).container_sl2)) {
            adapter.listEntities.get(pos).container_sl2 = containerWeight;
            if (adapter.listEntities.get(pos).g_type.equals("1") && !submitting) {
                adapter.listEntities.get(pos).isChange = true;
            }
        }
    }

    /**
     * Taps on date and option fields. For the date fields, the view, the row and an action code
     * are saved before the picker opens. Tab 1 uses codes 3 and 2, tab 2 uses 8 and 10, and tab 3
     * uses 9 and 11. On tab 0 the validity field opens a list of day counts instead.
     */
    @Override
    public void onItemViewClick(View v, int pos) {
        switch (v.getId()) {
            case R.id.provider_cn_spot_validate:
                if (0 == tabType) {
                    showValidTimePicker(v, pos);
                } else if (1 == tabType) {
                    clickedView = v;
                    this.position = pos;
                    actionType = 3;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                } else if (2 == tabType) {
                    clickedView = v;
                    this.actionType = 8;
                    position = pos;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                } else if (3 == tabType) {
                    clickedView = v;
                    this.actionType = 9;
                    position = pos;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                }
                break;
            // Container size and container count use option lists on every tab.
            case R.id.provider_cn_spot_container_size:
                showContainerSizePicker(v, pos);
                break;
            case R.id.provider_cn_spot_container_num:
                showContainerCountPicker(v, pos);
                break;
            case R.id.provider_cn_future_delivery:
                if (1 == tabType) {
                    clickedView = v;
                    position = pos;
                    actionType = 2;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                } else if (2 == tabType) {
                    clickedView = v;
                    position = pos;
                    actionType = 10;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                } else if (3 == tabType) {
                    clickedView = v;
                    position = pos;
                    actionType = 11;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built for each use, with this activity as its callback, so onDateSet runs
     * with the actionType set just before show.
     */
    private void initDatePicker() {
        datePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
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
                .setCallBack(this).build();
    }

    /**
     * Codes 2, 3 and 8 to 11 check the picked time, show its first ten characters in the tapped
     * view, and store them in the row only when they differ. Each of these codes marks isChange
     * under its own condition. Codes 4 to 7 send the date straight to the server for all offers
     * through updateDates. A failed check shows a toast and leaves both the view and the row
     * unchanged.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        switch (actionType) {
            case 2:
                TextView tvDeliveryTime = (TextView) clickedView.findViewById(R.id.provider_cn_future_delivery);
                String curDate = DateUtils.format(millseconds);
                if (curDate != null) {
                    // Delivery must lie in the future. When the row has a validity date,
                    // DateUtils.lessThanTwoDaysApart must not report the two dates as less than
                    // two days apart.
                    if (DateUtils.isBeforeNow(curDate)) {
                        showToast("交货时间要在当前以后的时间");
                        break;
                    }
                    if (adapter.listEntities.get(position).valid_day != null &&
                            DateUtils.lessThanTwoDaysApart(curDate, adapter.listEntities.get(position).valid_day)) {
                        showToast("发盘有效截止日期需小于交货日期两天");
                        break;
                    } else {
                        curDate = DateUtils.format(millseconds).substring(0, 10);
                        tvDeliveryTime.setText(curDate);
                        if (!curDate.equals(adapter.listEntities.get(position).delivery_time)) {
                            adapter.listEntities.get(position).delivery_time = curDate;
                            // 当校验合格时需要标记isChange
                            if (adapter.listEntities.get(position).jh_type.equals("1") && !submitting) {
                                adapter.listEntities.get(position).isChange = true;
                            }
                        }
                    }
                }
                break;
            case 3:
                TextView tvValidTime = (TextView) clickedView.findViewById(R.id.provider_cn_spot_validate);
                String nextDate = DateUtils.format(millseconds);
                // Validity must be at least half an hour after now. When a delivery date is set,
                // the same two-day check as code 2 applies, with the arguments swapped.
                if (DateUtils.isWithinHalfHour(nextDate)) {
                    showToast("发盘时间至少要在当前时间半小时以后");
                    break;
                } else if (adapter.listEntities.get(position).delivery_time != null &&
                        DateUtils.lessThanTwoDaysApart(adapter.listEntities.get(position).delivery_time, nextDate)) {
                    showToast("发盘有效截止日期需小于交货日期两天");
                    break;
                }
                nextDate = DateUtils.format(millseconds).substring(0, 10);
                tvValidTime.setText(nextDate);
                if (!nextDate.equals(adapter.listEntities.get(position).valid_day)) {
                    adapter.listEntities.get(position).valid_day = nextDate;
                    // 当校验合格时需要标记isChange
                    if (adapter.listEntities.get(position).jh_type.equals("1") && !submitting) {
                        adapter.listEntities.get(position).isChange = true;
                    }
                }
                break;
            // Bulk validity for tab 1 uses the same half-hour rule, then sends the date part for
            // every offer.
            case 4:
                if (DateUtils.isWithinHalfHour(DateUtils.format(millseconds))) {
                    showToast("发盘时间至少要在当前时间半小时以后");
                    break;
                } else {
                    updateDates(DateUtils.format(millseconds).substring(0, 10));
                }
                break;
            // Bulk deadline for tab 2. Case 6 does the same for tab 3.
            case 5:
                String deadLine = DateUtils.format(millseconds);
                if (DateUtils.isBeforeNow(deadLine)) {
                    showToast("截止时间要在当前以后的时间");
                    break;
                } else {
                    updateDates(deadLine.substring(0, 10));
                }
                break;
            case 6:
                String deliveryTime = DateUtils.format(millseconds);
                if (DateUtils.isBeforeNow(deliveryTime)) {
                    showToast("截止时间要在当前以后的时间");
                    break;
                } else {
                    updateDates(deliveryTime.substring(0, 10));
                }
                break;
            case 7:
                String wcDate = DateUtils.format(millseconds);
                if (DateUtils.isBeforeNow(wcDate)) {
                    showToast("尾仓期要在当前以后的时间");
                    break;
                } else {
                    // The "w" prefix is the only thing that separates this tail-warehouse date
                    // from the deadline of case 5, since both go to updateQuoteDates with tabType
                    // 2.
                    updateDates("w" + wcDate.substring(0, 10));
                }
                break;
            // Tail-warehouse date of one tab-2 row. It must lie in the future, and
            // DateUtils.exceedsDays must not find it more than 21 days after the current time.
            case 8:
                TextView tvWcDate = (TextView) clickedView.findViewById(R.id.provider_cn_spot_validate);
                String currentTime = DateUtils.format(System.currentTimeMillis());
                String wcTime = DateUtils.format(millseconds);
                if (DateUtils.isBeforeNow(wcTime)) {
                    showToast("尾仓期要在当前以后的时间");
                    break;
                }
                if (DateUtils.exceedsDays(currentTime, wcTime, 21)) {
                    showToast("尾仓期最长不能超过21天");
                    break;
                } else {
                    wcTime = DateUtils.format(millseconds).substring(0, 10);
                    tvWcDate.setText(wcTime);
                    if (!wcTime.equals(adapter.listEntities.get(position).wc_date)) {
                        adapter.listEntities.get(position).wc_date = wcTime;
                        // 当校验合格时需要标记isChange
                        if (2 == tabType && !submitting) {
                            adapter.listEntities.get(position).isChange = true;
                        }
                    }
                }
                break;
            // Arrival date of one tab-3 row, stored in dg_date. Only the future check applies.
            case 9:
                TextView tvHkFutureValid = (TextView) clickedView.findViewById(R.id.provider_cn_spot_validate);
                String sailTime = DateUtils.format(millseconds);
                if (DateUtils.isBeforeNow(sailTime)) {
                    showToast("到港日期要在当前以后的时间");
                    break;
                } else {
                    sailTime = DateUtils.format(millseconds).substring(0, 10);
                    tvHkFutureValid.setText(sailTime);
                    if (!sailTime.equals(adapter.listEntities.get(position).dg_date)) {
                        adapter.listEntities.get(position).dg_date = sailTime;
                        // 当校验合格时需要标记isChange
                        if (3 == tabType && !submitting) {
                            adapter.listEntities.get(position).isChange = true;
                        }
                    }
                }
                break;
            // Deadline of one row, stored in dead_time. Cases 10 and 11 differ only in which tab
            // they require before setting the change mark.
            case 10:
                TextView tvHkSpotDeadtime = (TextView) clickedView.findViewById(R.id.provider_cn_future_delivery);
                String hkSpotDeadTime = DateUtils.format(millseconds);
                if (hkSpotDeadTime != null) {
                    if (DateUtils.isBeforeNow(hkSpotDeadTime)) {
                        showToast("截止日期要在当前以后的时间");
                        break;
                    } else {
                        hkSpotDeadTime = DateUtils.format(millseconds).substring(0, 10);
                        tvHkSpotDeadtime.setText(hkSpotDeadTime);
                        if (!hkSpotDeadTime.equals(adapter.listEntities.get(position).dead_time)) {
                            adapter.listEntities.get(position).dead_time = hkSpotDeadTime;
                            // 当校验合格时需要标记isChange
                            if (2 == tabType && !submitting) {
                                adapter.listEntities.get(position).isChange = true;
                            }
                        }
                    }
                }
                break;
            case 11:
                TextView tvHkFutureDeadtime = (TextView) clickedView.findViewById(R.id.provider_cn_future_delivery);
                String hkFutureDeadTime = DateUtils.format(millseconds);
                if (hkFutureDeadTime != null) {
                    if (DateUtils.isBeforeNow(hkFutureDeadTime)) {
                        showToast("截止日期要在当前以后的时间");
                        break;
                    } else {
                        hkFutureDeadTime = DateUtils.format(millseconds).substring(0, 10);
                        tvHkFutureDeadtime.setText(hkFutureDeadTime);
                        if (!hkFutureDeadTime.equals(adapter.listEntities.get(position).dead_time)) {
                            adapter.listEntities.get(position).dead_time = hkFutureDeadTime;
                            // 当校验合格时需要标记isChange
                            if (3 == tabType && !submitting) {
                                adapter.listEntities.get(position).isChange = true;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request codes 214, 215 and 216 identify which row field OptionPickCallback writes the
     * chosen option into.
     */
    private void showValidTimePicker(final View v, final int position) {
        // The shared list is emptied first so that entries from an earlier picker do not remain.
        options.clear();
        optionArray = getResources().getStringArray(R.array.valid_time);
        Collections.addAll(options, optionArray);
        dialogTitle = getResources().getString(R.string.provider_pub_yxq);
        showOptionDialog(dialogTitle, options, v, position, 214);
    }

    private void showContainerSizePicker(View v, int position) {
        options.clear();
        optionArray = getResources().getStringArray(R.array.container_size);
        Collections.addAll(options, optionArray);
        dialogTitle = getResources().getString(R.string.provider_pub_fcl);
        showOptionDialog(dialogTitle, options, v, position, 215);
    }

    private void showContainerCountPicker(View v, int position) {
        options.clear();
        optionArray = getResources().getStringArray(R.array.container_count);
        Collections.addAll(options, optionArray);
        dialogTitle = getResources().getString(R.string.provider_pub_fcl_num);
        showOptionDialog(dialogTitle, options, v, position, 216);
    }

    /**
     * The callback captures the request code, the tapped view and the row position, so the pick
     * lands on the right row. The options are handed over after show.
     */
    private void showOptionDialog(String dialogTitle, ArrayList<String> options, View v, int position, int requestCode) {
        OptionPickerDialog optionPicker = new OptionPickerDialog(this, dialogTitle,
                new OptionPickCallback(this, requestCode, v, position));
        optionPicker.show();
        optionPicker.setOptions(options);
    }

    /**
     * tv_left toggles select-all and tv_right leaves the screen. tvSelectAll is kept so its label
     * can follow selectedCount.
     */
    private void initTitleButtons() {
        tvSelectAll = (TextView) findViewById(R.id.tv_left);
        TextView tvWithdraw = (TextView) findViewById(R.id.tv_right);
        tvSelectAll.setOnClickListener(new SelectAllClickListener(this));
        tvWithdraw.setOnClickListener(new RightClickListener(this));
    }

    /**
     * Runs on both exit paths. It posts a ProviderRefreshEvent for the tab, then the keyword event
     * class that matches the tab, tagged "mgr".
     */
    final void postExitEvents() {
        de.greenrobot.event.EventBus.getDefault().post(new ProviderRefreshEvent(tabType));
        if (0 == tabType) {
            de.greenrobot.event.EventBus.getDefault().post(new CnSpotKeywordEvent("mgr"));
        } else if (1 == tabType) {
            de.greenrobot.event.EventBus.getDefault().post(new CnFutureKeywordEvent("mgr"));
        } else if (2 == tabType) {
            de.greenrobot.event.EventBus.getDefault().post(new HkSpotKeywordEvent("mgr"));
        } else if (3 == tabType) {
            de.greenrobot.event.EventBus.getDefault().post(new HkFutureKeywordEvent("mgr"));
        }
    }

    /**
     * Walks every row in order and takes those that are ticked and have a non-null isChange. Each
     * taken row is validated and adds one colon-separated record ending in a comma. The first
     * failing row shows a toast with its 1-based row number and stops the whole submission, so
     * nothing is sent until every chosen row passes. The joined records go to the 修改 confirmation.
     */
    private void submitChanges() {
        String ids = "";
        for (int i = 0; i < adapter.listEntities.size(); i++) {
            // isChange is compared with null, so a row counts as edited once the field was set at
            // all, even to false.
            if (adapter.getCheckStates().get(i) && null != adapter.listEntities.get(i).isChange) {
                if (StringUtils.isEmpty(adapter.listEntities.get(i).sl)) {
                    showToast("第" + (i + 1) + "行,数量不能为空");
                    return;
                } else if (StringUtils.isEmpty(adapter.listEntities.get(i).price)) {
                    showToast("第" + (i + 1) + "行,价格不能为空");
                    return;
                }
                String name = adapter.listEntities.get(i).pm_name;
                // The product name must map to a code in Pinming.pinmingMap; an unmapped name
                // stops the submission.
                String codeId = Pinming.pinmingMap.get(name);
                if (StringUtils.isEmpty(codeId)) {
                    showToast("第" + (i + 1) + "行,暂不支持此品名修改");
                    return;
                }
                // Tabs 0 and 1 require a price of at least 3000 and below 10000000. The quantity
                // limits then depend on the code and on g_type: "0" checks sl, otherwise the
                // container count times the per-container weight is checked.
                if (0 == tabType || 1 == tabType) {
                    if (Double.valueOf(adapter.listEntities.get(i).price) < 3000
                            || Double.valueOf(adapter.listEntities.get(i).price) >= 10000000) {
                        showToast("第" + (i + 1) + "行,价格不得低于3000,小于10000000");
                        return;
                    }
                    // This same list of seven codes appears in all three tab branches. It raises
                    // the lower quantity limit to 0.5.
                    if (codeId.equals("35") || codeId.equals("37")
                            || codeId.equals("38") || codeId.equals("39")
                            || codeId.equals("43") || codeId.equals("44")
                            || codeId.equals("45")) {
                        if (adapter.listEntities.get(i).g_type.equals("0")) {
                            if (Double.valueOf(adapter.listEntities.get(i).sl) < 0.5
                                    || Double.valueOf(adapter.listEntities.get(i).sl) > 1000) {
                                showToast("第" + (i + 1) + "行,此品名数量不得低于0.5吨，必须小于1000吨");
                                return;
                            }
                        } else if (!StringUtils.isEmpty(adapter.listEntities.get(i).container_sl)
                                && !StringUtils.isEmpty(adapter.listEntities.get(i).container_sl2)) {
                            // The count is read through parseContainerCount, as further down; an
                            // empty count or weight is told by its own check further down.
                            if ((Integer.parseInt(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl)) *
                                    Double.parseDouble(adapter.listEntities.get(i).container_sl2)) < 0.5 ||
                                    (Integer.parseInt(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl)) *
                                            Double.parseDouble(adapter.listEntities.get(i).container_sl2)) > 1000) {
                                showToast("第" + (i + 1) + "行,此品名数量不得低于0.5吨，必须小于1000吨");
                                return;
                            }
                        }
                    } else {
                        if (adapter.listEntities.get(i).g_type.equals("0")) {
                            if (Double.valueOf(adapter.listEntities.get(i).sl) < 0.1
                                    || Double.valueOf(adapter.listEntities.get(i).sl) > 1000) {
                                showToast("第" + (i + 1) + "行,此品名数量不得低于0.1吨,必须小于1000吨");
                                return;
                            }
                        } else if (!StringUtils.isEmpty(adapter.listEntities.get(i).container_sl)
                                && !StringUtils.isEmpty(adapter.listEntities.get(i).container_sl2)) {
                            if ((Integer.parseInt(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl)) *
                                    Double.parseDouble(adapter.listEntities.get(i).container_sl2)) < 0.0 ||
                                    (Integer.parseInt(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl)) *
                                            Double.parseDouble(adapter.listEntities.get(i).container_sl2)) > 1000) {
                                showToast("第" + (i + 1) + "行,此品名数量不得低于0.1吨，必须小于1000吨");
                                return;
                            }
                        }
                    }
                    // 如果是散货不用判断柜子信息
                    if (adapter.listEntities.get(i).g_type.equals("1")) {
                        if (StringUtils.isEmpty(adapter.listEntities.get(i).container_type)) {
                            showToast("第" + (i + 1) + "行,货柜型号不能为空");
                            return;
                        } else if (StringUtils.isEmpty(adapter.listEntities.get(i).container_sl)) {
                            showToast("第" + (i + 1) + "行,多少个柜不能为空");
                            return;
                        } else if (StringUtils.isEmpty(adapter.listEntities.get(i).container_sl2)) {
                            showToast("第" + (i + 1) + "行,每柜装运数量不能为空");
                            return;
                        }
                        // The count is compared after ParseUtils.parseContainerCount and must be 1
                        // to 12. The per-container weight must then lie from 0.1 to 1000.
                        if (Integer.valueOf(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl)) <= 0
                                || Integer.valueOf(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl)) > 12) {
                            showToast("第" + (i + 1) + "行,柜的数量应为1到12个柜");
                            return;
                        } else if (Double.valueOf(adapter.listEntities.get(i).container_sl2) < 0.1
                                || Double.valueOf(adapter.listEntities.get(i).container_sl2) > 1000) {
                            showToast("第" + (i + 1) + "行,每柜装运数量不得低于0.1吨,必须小于1000吨");
                            return;
                        }
                    }
                    // Validity is required for both jh_type values. For "0" it must be a whole day
                    // count from 1 to 7. Otherwise the delivery time must be present, and both it
                    // and the validity must pass StorageUtils.isDateFormat.
                    if (StringUtils.isEmpty(adapter.listEntities.get(i).valid_day)) {
                        showToast("第" + (i + 1) + "行,有效期不能为空");
                        return;
                    }
                    if (adapter.listEntities.get(i).jh_type.equals("0")) {
                        if (Integer.valueOf(adapter.listEntities.get(i).valid_day) <= 0
                                || Integer.valueOf(adapter.listEntities.get(i).valid_day) > 7) {
                            showToast("第" + (i + 1) + "行,有效期应该为1到7天");
                            return;
                        }
                    } else {
                        if (StorageUtils.isEmpty(adapter.listEntities.get(i).delivery_time)) {
                            showToast("第" + (i + 1) + "行,交货日期不能为空！");
                            return;
                        } else if (!StorageUtils.isDateFormat(adapter.listEntities.get(i).delivery_time)) {
                            showToast("第" + (i + 1) + "行,交货日期格式不对！");
                            return;
                        } else if (!StorageUtils.isDateFormat(adapter.listEntities.get(i).valid_day)) {
                            showToast("第" + (i + 1) + "行,有效期格式不对！");
                            return;
                        }
                    }

                    // Record for g_type "0": id, price, jh_type, parsed days, delivery_time,
                    // g_type, three empty fields and sl, ten fields in all. Only this layout runs
                    // validity through ParseUtils.parseValidDays.
                    if (adapter.listEntities.get(i).g_type.equals("0")) {
                        ids += adapter.listEntities.get(i).id + ":" +
                                adapter.listEntities.get(i).price + ":" +
                                adapter.listEntities.get(i).jh_type + ":" +
                                ParseUtils.parseValidDays(adapter.listEntities.get(i).valid_day) + ":" +
                                adapter.listEntities.get(i).delivery_time + ":" +
                                adapter.listEntities.get(i).g_type + "::::" +
                                adapter.listEntities.get(i).sl + ",";
                    } else {
                        // Container record: the same first six fields, then the parsed type, the
                        // parsed count, the per-container weight, and count times weight. If the
                        // count parses to 2 and the weight is 25.5, the last field is 51.0.
                        ids += adapter.listEntities.get(i).id + ":" +
                                adapter.listEntities.get(i).price + ":" +
                                adapter.listEntities.get(i).jh_type + ":" +
                                adapter.listEntities.get(i).valid_day + ":" +
                                adapter.listEntities.get(i).delivery_time + ":" +
                                adapter.listEntities.get(i).g_type + ":" +
                                ParseUtils.parseContainerType(adapter.listEntities.get(i).container_type) + ":" +
                                ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl) + ":" +
                                adapter.listEntities.get(i).container_sl2 + ":" +
                                ((Integer.parseInt(ParseUtils.parseContainerCount(adapter.listEntities.get(i).container_sl))) *
                                        Double.parseDouble(adapter.listEntities.get(i).container_sl2)) + ",";
                    }
                } else if (2 == tabType) {
                    // Tab 2 checks sl by the same code rule and requires a price of at least 500
                    // and below 10000000. It also needs a tail-warehouse date and a deadline that
                    // both pass StorageUtils.isDateFormat.
                    if (codeId.equals("35") || codeId.equals("37")
                            || codeId.equals("38") || codeId.equals("39")
                            || codeId.equals("43") || codeId.equals("44")
                            || codeId.equals("45")) {
                        if (Double.valueOf(adapter.listEntities.get(i).sl) < 0.5
                                || Double.valueOf(adapter.listEntities.get(i).sl) > 1000) {
                            showToast("第" + (i + 1) + "行,此品名数量不得低于0.5吨，必须小于1000吨");
                            return;
                        }
                    } else {
                        if (Double.valueOf(adapter.listEntities.get(i).sl) < 0.1
                                || Double.valueOf(adapter.listEntities.get(i).sl) > 1000) {
                            showToast("第" + (i + 1) + "行,此品名数量不得低于0.1吨,必须小于1000吨");
                            return;
                        }
                    }
                    if (Double.valueOf(adapter.listEntities.get(i).price) < 500
                            || Double.valueOf(adapter.listEntities.get(i).price) >= 10000000) {
                        showToast("第" + (i + 1) + "行,价格不得低于500,小于10000000");
                        return;
                    }
                    if (StorageUtils.isEmpty(adapter.listEntities.get(i).wc_date)) {
                        showToast("第" + (i + 1) + "行,尾仓期不能为空！");
                        return;
                    } else if (!StorageUtils.isDateFormat(adapter.listEntities.get(i).wc_date)) {
                        showToast("第" + (i + 1) + "行,尾仓期格式不对！");
                        return;
                    } else if (!StorageUtils.isDateFormat(adapter.listEntities.get(i).dead_time)) {
                        showToast("第" + (i + 1) + "行,截止日期格式不对！");
                        return;
                    }
                    // Tab 2 record: id, price, tab number, wc_date, two empty fields, dead_time, a
                    // fixed 0, three empty fields and sl.
                    ids += adapter.listEntities.get(i).id + ":" +
                            adapter.listEntities.get(i).price + ":" +
                            tabType + ":" +
                            adapter.listEntities.get(i).wc_date + ":::" +
                            adapter.listEntities.get(i).dead_time + ":" +
                            "0" + "::::" +
                            adapter.listEntities.get(i).sl + ",";
                } else if (3 == tabType) {
                    if (codeId.equals("35") || codeId.equals("37")
                            || codeId.equals("38") || codeId.equals("39")
                            || codeId.equals("43") || codeId.equals("44")
                            || codeId.equals("45")) {
                        if (Double.valueOf(adapter.listEntities.get(i).sl) < 0.5
                                || Double.valueOf(adapter.listEntities.get(i).sl) > 1000) {
                            showToast("第" + (i + 1) + "行,此品名数量不得低于0.5吨，必须小于1000吨");
                            return;
                        }
                    } else {
                        if (Double.valueOf(adapter.listEntities.get(i).sl) < 0.1
                                || Double.valueOf(adapter.listEntities.get(i).sl) > 1000) {
                            showToast("第" + (i + 1) + "行,此品名数量不得低于0.1吨,必须小于1000吨");
                            return;
                        }
                    }
                    if (Double.valueOf(adapter.listEntities.get(i).price) < 500
                            || Double.valueOf(adapter.listEntities.get(i).price) >= 10000000) {
                        showToast("第" + (i + 1) + "行,价格不得低于500,小于10000000");
                        return;
                    }
                    if (StorageUtils.isEmpty(adapter.listEntities.get(i).dg_date)) {
                        showToast("第" + (i + 1) + "行,到港日期不能为空！");
                        return;
                    } else if (!StorageUtils.isDateFormat(adapter.listEntities.get(i).dg_date)) {
                        showToast("第" + (i + 1) + "行,到港日期格式不对！");
                        return;
                    } else if (!StorageUtils.isDateFormat(adapter.listEntities.get(i).dead_time)) {
                        showToast("第" + (i + 1) + "行,截止日期格式不对！");
                        return;
                    }
                    if (StringUtils.isEmpty(adapter.listEntities.get(i).mcq)) {
                        adapter.listEntities.get(i).mcq = "";
                    }
                    // Tab 3 record: id, price, tab number, an empty field, dg_date, mcq,
                    // dead_time, a fixed 0, three empty fields and sl.
                    ids += adapter.listEntities.get(i).id + ":" +
                            adapter.listEntities.get(i).price + ":" +
                            tabType + "::" +
                            adapter.listEntities.get(i).dg_date + ":" +
                            adapter.listEntities.get(i).mcq + ":" +
                            adapter.listEntities.get(i).dead_time + ":" +
                            "0" + "::::" +
                            adapter.listEntities.get(i).sl + ",";
                }
            }
        }
        // 选中的行都没有修改时没有可提交的数据
        if (ids.equals("")) {
            showToast("您暂时还未修改任何数据");
            return;
        }
        // The trailing comma is cut, so the records "a," and "b," are sent as "a,b".
        confirmAction(ids.substring(0, ids.length() - 1), "修改");
    }

    /**
     * Ticks every loaded row by position and sets the count to the row total. After 25 rows have
     * loaded, the label reads 取消(25).
     */
    final void selectAll() {
        for (int i = 0; i < adapter.listEntities.size(); i++) {
            adapter.getCheckStates().put(i, true);
        }
        selectedCount = adapter.listEntities.size();
        refreshAdapter();
    }

    /**
     * Unticks only the rows that were ticked, taking one off the count for each. A count kept in
     * step by RowTickListener and selectAll therefore ends at zero.
     */
    final void deselectAll() {
        for (int i = 0; i < adapter.listEntities.size(); i++) {
            if (adapter.getCheckStates().get(i)) {
                adapter.getCheckStates().put(i, false);
                selectedCount--;
            }
        }
        refreshAdapter();
    }

    /**
     * Redraws the rows and the select label together after any tick change.
     */
    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
        updateSelectText();
    }

    /**
     * Zero shows 全选; three ticked rows show 取消(3).
     */
    final void updateSelectText() {
        if (0 == selectedCount) {
            tvSelectAll.setText("全选");
        } else {
            tvSelectAll.setText("取消(" + selectedCount + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submits edits. At least one row must be ticked and at least one row anywhere must
            // have isChange set; submitChanges then keeps only the rows that meet both conditions.
            case R.id.btn_all_select:
                if (null != adapter && adapter.listEntities.size() > 0) {
                    hasSelection = false;
                    for (int i = 0; i < adapter.listEntities.size(); i++) {
                        if (adapter.getCheckStates().get(i)) {
                            hasSelection = true;
                            break;
                        }
                    }
                    if (!hasSelection) {
                        showToast("请选择一条数据");
                    } else {
                        for (int i = 0; i < adapter.listEntities.size(); i++) {
                            // Only sets submitting, ending the scan at the first changed row; it is
                            // reset once submitChanges has run, so later edits are marked again.
                            if (adapter.listEntities.get(i).isChange != null && submitting == false) {
                                submitting = true;
                                break;
                            }
                        }
                        if (submitting) {
                            submitChanges();
                            submitting = false;
                        } else {
                            showToast("您暂时还未修改任何数据");
                        }
                    }
                }
                break;
            case R.id.btn_one_key_update:
                if (null != adapter && adapter.listEntities.size() > 0) {
                    showOneKeyUpdateConfirm();
                }
                break;
            // Bulk date change. Tab 0 picks a day count from a list; tabs 1, 2 and 3 open the
            // picker with codes 4, 5 and 6.
            case R.id.btn_update_all:
                if (null != adapter && adapter.listEntities.size() > 0) {
                    if (0 == tabType) {
                        showValidTimeOptions();
                    } else if (1 == tabType) {
                        actionType = 4;
                        initDatePicker();
                        datePicker.show(getSupportFragmentManager(), "year_month_day");
                    } else if (2 == tabType) {
                        actionType = 5;
                        initDatePicker();
                        datePicker.show(getSupportFragmentManager(), "year_month_day");
                    } else if (3 == tabType) {
                        actionType = 6;
                        initDatePicker();
                        datePicker.show(getSupportFragmentManager(), "year_month_day");
                    }
                }
                break;
            // Tabs 0 and 1 withdraw the ticked rows. Tab 2 relabelled this button in initTopBar
            // and uses it for a bulk tail-warehouse date with code 7. Tab 3 disabled it there.
            case R.id.btn_delete_all:
                if (0 == tabType || 1 == tabType) {
                    if (null != adapter && adapter.listEntities.size() > 0) {
                        withdrawSelected();
                    }
                } else if (2 == tabType) {
                    actionType = 7;
                    initDatePicker();
                    datePicker.show(getSupportFragmentManager(), "year_month_day");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The message states that the refresh moves the time of all valid offers forward and may be
     * used three times a day. Only 确定 sends the request.
     */
    private void showOneKeyUpdateConfirm() {
        Dialog dialog = null;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("批量更新所有有效报价的时间，让报价排在前面。每天可使用此功能3次");
            builder.setPositiveButton("确定", new OneKeyConfirmListener(this));
            builder.setNegativeButton("取消", new OneKeyCancelListener(this));
            builder.create().show();
        }
    }

    /**
     * Sends tabType as it is, not plus one as the list request does. It uses the uid and sessionId
     * stored by the last list request.
     */
    final void submitOneKeyUpdate() {
        showLoading();
        ApiClient.getInstance().refreshQuoteTime(tabType, uid, sessionId, new OneKeyUpdateCallback(this));
    }

    /**
     * The message shows selectedCount, not the number of records in ids. The positive button
     * routes by title to either withdrawal or update.
     */
    private void confirmAction(final String ids, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title + "提示")
                .setMessage("你已选中" + selectedCount + "条数据，确定要" + title + "吗？");
        builder.setPositiveButton("确定", new ConfirmActionListener(this, title, ids));
        builder.setNegativeButton("取消", new ConfirmCancelListener(this));
        builder.show();
    }

    /**
     * ids is the comma-joined id list built by withdrawSelected.
     */
    private void withdrawSpots(String ids) {
        showLoading();
        ApiClient.getInstance().withdrawQuotes(uid, sessionId, ids, tabType, new WithdrawCallback(this));
    }

    /**
     * The joined edit records go out as the time argument, with tabType plus one as in the list
     * request.
     */
    private void updateItems(String time) {
        showLoading();
        ApiClient.getInstance().updateQuotes(tabType + 1, uid, sessionId, time, new UpdateItemsCallback(this));
    }

    private void showValidTimeOptions() {
        Dialog dialog = null;
        if (dialog == null || !dialog.isShowing()) {
            String[] options = getResources().getStringArray(R.array.valid_time);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("修改所有有效报价的有效期，请选择有效期天数：");
            builder.setItems(options, new ValidTimeItemListener(this));
            builder.create().show();
        }
    }

    /**
     * Shared by picker codes 4 to 7 and by the tab-0 day list. The string may be a date, a
     * "w"-prefixed date or a parsed day count.
     */
    final void updateDates(String date) {
        showLoading();
        ApiClient.getInstance().updateQuoteDates(tabType, date, uid, sessionId, new UpdateDatesCallback(this));
    }

    /**
     * Joins the ids of ticked rows with commas. If the rows with ids 11 and 14 are ticked, "11,14"
     * is sent once the last comma is cut.
     */
    private void withdrawSelected() {
        String ids = "";
        for (int i = 0; i < adapter.listEntities.size(); i++) {
            ids += adapter.getCheckStates().get(i) ? adapter.listEntities.get(i).id + "," : "";
        }
        if (ids.equals("")) {
            showToast("请选择一条数据");
        } else {
            confirmAction(ids.substring(0, ids.length() - 1), "撤盘");
        }
    }

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For request 0x801 with data, the returned product id becomes pmId. The header filter list
     * ticks the entry with that id, unticks the rest and scrolls to the position just before the
     * match, and then the list reloads. Results without data, or arriving before an adapter
     * exists, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (requestCode == 0x801) {
                if (null != adapter) {
                    pmId = data.getStringExtra("pmID");
                    adapter.pmFilterAdapter.selectedId = pmId;
                    for (int i = 0; i < adapter.pmFilterAdapter.items.size(); i++) {
                        if (adapter.pmFilterAdapter.selectedId.equals(adapter.pmFilterAdapter.items.get(i).getId())) {
                            adapter.pmFilterAdapter.getCheckStates().put(i, true);
                            if (null != adapter.headerHolder.pmList && adapter.pmFilterAdapter.items.size() > 0) {
                                adapter.headerHolder.pmList.scrollToPosition(i - 1);
                            }
                        } else {
                            adapter.pmFilterAdapter.getCheckStates().put(i, false);
                        }
                    }
                    adapter.pmFilterAdapter.notifyDataSetChanged();
                    refresh();
                }
            }
        }
    }

    /**
     * Back posts the same exit events as 完成 and finishes the activity, and still passes the key on
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postExitEvents();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    static class LoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
        private final ProviderCnSpotMgrAll activity;

        LoadMoreListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadNextPage();
        }
    }

    /** Pulling down, with the list at its top, reloads the first page. */
    static class RefreshHandler implements PtrHandler {
        private final ProviderCnSpotMgrAll activity;

        RefreshHandler(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            activity.refresh();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Asks about activity.mRecyclerView rather than the content argument.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mRecyclerView, header);
        }
    }

    /** The first load. */
    static class FirstLoadTask implements Runnable {
        private final ProviderCnSpotMgrAll activity;

        FirstLoadTask(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.loadFirstPage();
        }
    }

    /** A page of my offers of the tab: type 0 or 1 replaces the rows, 2 adds them. */
    static class QuoteListCallback extends ApiCallback<ProviderCnSpotNew> {
        private final ProviderCnSpotMgrAll activity;
        /**
         * The load type from loadData: 0 is the first load, 1 a refresh, 2 the next page.
         */
        private final int type;

        QuoteListCallback(ProviderCnSpotMgrAll activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        /**
         * A missing list is treated as an empty page. total_num and validate_num are passed as
         * bindAdapter's unit and currencyUnit.
         */
        @Override
        protected void onSuccess(ProviderCnSpotNew model) {
            ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> page = model.data.list != null
                    ? model.data.list : new ArrayList<ProviderCnSpotNew.DataEntity.ListEntity>();
            if (2 == type) {
                activity.items.addAll(page);
            } else {
                activity.items = page;
                activity.adapterCreated = true;
            }
            activity.bindAdapter(model.data.total_num, model.data.validate_num, model.data.pm_search);
            // The notice checks all loaded rows, so an empty later page does not show it while
            // earlier rows remain. loadData hid it before the request.
            if (activity.items.isEmpty()) {
                activity.tvNothing.setVisibility(View.VISIBLE);
            }
            activity.finishRefresh();
            // The recycler's onLoadComplete gets the model here, and null on failure.
            activity.listView.onLoadComplete(model);
        }

        @Override
        protected void onFail(String msg) {
            activity.showToast(msg);
            activity.finishRefresh();
            activity.listView.onLoadComplete(null);
        }
    }

    /** A tapped row is ticked or unticked. */
    static class RowTickListener implements ItemClickListener {
        private final ProviderCnSpotMgrAll activity;

        RowTickListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // A missing entry counts as unticked, so the first tap on a row ticks it. The count
            // moves by one either way: ticking two rows and unticking one leaves 1. getCheckStates
            // is called on the adapter class here, so it is the same static map that the instance
            // calls elsewhere reach.
            boolean checked = !Boolean.TRUE.equals(ProviderCnSpotMgrAllAdapter.getCheckStates().get(position));
            ProviderCnSpotMgrAllAdapter.getCheckStates().put(position, checked);
            activity.selectedCount += checked ? 1 : -1;
            activity.refreshAdapter();
        }
    }

    /**
     * The option picked for a row (214 validity in days, 215 container size, 216 container count):
     * shown in the row, kept in its offer as the number, and the offer marked changed.
     */
    static class OptionPickCallback implements OnMyItemSelected {
        private final ProviderCnSpotMgrAll activity;
        private final int requestCode;
        private final View row;
        private final int position;

        OptionPickCallback(ProviderCnSpotMgrAll activity, int requestCode, View row, int position) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.row = row;
            this.position = position;
        }

        /**
         * row is the tapped view, cast to TextView for its label. The row is marked changed
         * whatever submitting holds, unlike date and weight edits.
         */
        @Override
        public void onItemChoose(String text) {
            ProviderCnSpotNew.DataEntity.ListEntity item = activity.adapter.listEntities.get(position);
            ((TextView) row).setText(text);
            if (214 == requestCode) {
                item.valid_day = ParseUtils.parseValidDays(text);
            } else if (215 == requestCode) {
                item.container_type = ParseUtils.parseContainerType(text);
            } else if (216 == requestCode) {
                item.container_sl = ParseUtils.parseContainerCount(text);
            }
            item.isChange = true;
        }
    }

    /** 全选 ticks every row; 取消(n) unticks them. */
    static class SelectAllClickListener implements View.OnClickListener {
        private final ProviderCnSpotMgrAll activity;

        SelectAllClickListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Decides by selectedCount, not by the check map, so any count above zero unticks
            // everything.
            if (0 == activity.selectedCount) {
                activity.selectAll();
            } else {
                activity.deselectAll();
            }
        }
    }

    /** 完成: back to the supply list, which reloads the tab. */
    static class RightClickListener implements View.OnClickListener {
        private final ProviderCnSpotMgrAll activity;

        RightClickListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.postExitEvents();
            activity.finish();
        }
    }

    static class OneKeyConfirmListener implements DialogInterface.OnClickListener {
        private final ProviderCnSpotMgrAll activity;

        OneKeyConfirmListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.submitOneKeyUpdate();
        }
    }

    static class OneKeyCancelListener implements DialogInterface.OnClickListener {
        private final ProviderCnSpotMgrAll activity;

        OneKeyCancelListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The confirmed 撤盘 or 修改 of the given ids or records. */
    static class ConfirmActionListener implements DialogInterface.OnClickListener {
        private final ProviderCnSpotMgrAll activity;
        private final String title;
        private final String ids;

        ConfirmActionListener(ProviderCnSpotMgrAll activity, String title, String ids) {
            this.activity = activity;
            this.title = title;
            this.ids = ids;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if ("撤盘".equals(title)) {
                activity.withdrawSpots(ids);
            } else if ("修改".equals(title)) {
                activity.updateItems(ids);
            }
        }
    }

    static class ConfirmCancelListener implements DialogInterface.OnClickListener {
        private final ProviderCnSpotMgrAll activity;

        ConfirmCancelListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The picked validity (in days) for all my offers of the tab. */
    static class ValidTimeItemListener implements DialogInterface.OnClickListener {
        private final ProviderCnSpotMgrAll activity;

        ValidTimeItemListener(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        /**
         * which indexes the valid_time array, the same array that showValidTimeOptions listed. Its
         * parsed value is sent as the date for every offer.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.updateDates(ParseUtils.parseValidTime(activity.getResources().getStringArray(R.array.valid_time)[which]));
        }
    }

    /** A change made on the server: its message is shown and the list reloads. */
    abstract static class ChangeCallback extends ApiCallback<String> {
        private final ProviderCnSpotMgrAll activity;

        ChangeCallback(ProviderCnSpotMgrAll activity) {
            this.activity = activity;
        }

        /**
         * Shows the reply's message field, or the raw reply when it is not JSON. The list then
         * reloads from page one, which also zeroes selectedCount.
         */
        @Override
        protected void onSuccess(String data) {
            activity.hideLoading();
            try {
                activity.showToast(new JSONObject(data).optString("message"));
            } catch (JSONException e) {
                activity.showToast(data);
            }
            activity.refresh();
        }

        /**
         * On failure the list is left as it is, so the edits and ticks remain for another try.
         */
        @Override
        protected void onFail(String msg) {
            activity.hideLoading();
            activity.showToast(msg);
        }
    }

    /**
     * The four subclasses add nothing; each only names the request whose reply it handles.
     */
    static class OneKeyUpdateCallback extends ChangeCallback {
        OneKeyUpdateCallback(ProviderCnSpotMgrAll activity) {
            super(activity);
        }
    }

    static class WithdrawCallback extends ChangeCallback {
        WithdrawCallback(ProviderCnSpotMgrAll activity) {
            super(activity);
        }
    }

    static class UpdateItemsCallback extends ChangeCallback {
        UpdateItemsCallback(ProviderCnSpotMgrAll activity) {
            super(activity);
        }
    }

    static class UpdateDatesCallback extends ChangeCallback {
        UpdateDatesCallback(ProviderCnSpotMgrAll activity) {
            super(activity);
        }
    }
}
