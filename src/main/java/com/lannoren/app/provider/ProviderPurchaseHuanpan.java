/*
 * Screen where a buyer answers a supply offer with a counter-offer of quantity, price, deadline
 * and delivery place. onCreate binds the views and reads the offer model and supply id from the
 * intent. bindProviderInfo then fills the offer text, picks the default delivery mode and place,
 * registers click handlers and requests seller details. Clicks route through onClick to a
 * container-count picker, the two delivery-mode buttons, a place selector whose result returns in
 * onActivityResult, and a date picker whose result returns in onDateSet. All of these write shared
 * fields such as checkMode, placeSelectable and the province and city values. Submitting runs
 * validateAndSubmit, then a confirmation dialog, then submitCounterOffer, whose callback closes
 * the screen on success.
 */
package com.lannoren.app.provider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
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
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.model.ProviderPurchaseModel;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.utils.NumberChecker;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.citylist.SelectPlace;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click and date listener, so one onClick dispatches on view id for every
 * registered view, and onDateSet receives every picked date.
 */
public class ProviderPurchaseHuanpan extends ToolBarActivity implements View.OnClickListener,
        OnDateSetListener {
    /**
     * Each annotated field is filled by the generated binder during ButterKnife.bind and nulled
     * again by unbind in onDestroy.
     */
    @Bind(R.id.ly_replay_with_gtype)
    LinearLayout lyGtype;
    @Bind(R.id.btn_replay_with_container_num)
    TextView tvContainerNum;
    @Bind(R.id.tv_replay_with_container_size)
    TextView tvContainerSize;
    @Bind(R.id.et_replay_with_num)
    EditText etNum;
    @Bind(R.id.replay_pub_sl)
    TextView tvSl;
    @Bind(R.id.replay_pub_min_sl)
    TextView tvMinSl;
    @Bind(R.id.replay_pub_price)
    TextView tvPrice;
    @Bind(R.id.replay_pub_place)
    TextView tvPlace;
    @Bind(R.id.replay_pub_stype)
    TextView tvStype;
    @Bind(R.id.replay_with_submit)
    TextView btnSubmit;
    @Bind(R.id.ly_replay_with_dead_time)
    LinearLayout lyDeadTime;
    @Bind(R.id.ly_replay_with_place)
    LinearLayout lyPlace;
    @Bind(R.id.tv_replay_with_dead_time)
    TextView tvReplayDeadTime;
    @Bind(R.id.tv_replay_with_place)
    TextView tvReplayPlace;
    @Bind(R.id.et_replay_with_price)
    EditText etReplayPrice;
    @Bind(R.id.ly_provider_pub_ck)
    LinearLayout lyCk;
    @Bind(R.id.btn_jhd)
    TextView mJhd;
    @Bind(R.id.btn_ck)
    TextView mCk;
    /**
     * Offer being answered, read from the intent in onCreate. The display, validation and submit
     * steps all dereference it, so it must be non-null before bindProviderInfo runs.
     */
    ProviderPurchaseModel.DataEntity providerModel;
    /**
     * Cleared and refilled from the container_count array resource on each open, so the list does
     * not grow across repeated opens.
     */
    private ArrayList<String> containerCountOptions = new ArrayList<>();
    /**
     * The chosen province and city names and ids start as the offer's own region. The place
     * selector overwrites them, using "-1" ids when a level is cleared, and they are sent as the
     * counter-offer's place.
     */
    private String provinceName;
    private String cityName;
    private String provinceId;
    private String cityId;
    private int checkMode = 0; //等于0时为集货点送货，等于1时为仓库交货，默认为等于0 集货点送货
    /**
     * Gates the place row: warehouse mode sets it false so the warehouse name shown as place
     * cannot be replaced.
     */
    private Boolean placeSelectable = true;
    /**
     * Passed unchanged to submitCounterOffer. getStringExtra gives null when the "supply_id" extra
     * is absent.
     */
    private String supplyId;
    /**
     * Replaced by initTimePicker on each open of the deadline row.
     */
    TimePickerDialog timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_purchase_huanpan);
        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        // Must follow setContentView so the views exist, and must precede bindProviderInfo, which
        // writes to them.
        ButterKnife.bind(this);

        // 获取供应信息
        providerModel = (ProviderPurchaseModel.DataEntity) getIntent().getSerializableExtra("providerModel");
        supplyId = getIntent().getStringExtra("supply_id");
        // Runs after both extras are read, since it and the later submit use providerModel and
        // supplyId.
        bindProviderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Fills the read-only offer text, sets delivery defaults and listeners, and ends by starting
     * the seller request.
     */
    private void bindProviderInfo() {
        // 获取地区名、地区Id等信息
        provinceId = providerModel.province_id;
        provinceName = providerModel.province_name;
        cityId = providerModel.city_id;
        cityName = providerModel.city_name;
        // 供应吨数
        String supplyText = "供应量：" + providerModel.sl + " 吨";
        tvSl.setText(supplyText);
        // 起订量，柜货以柜计
        String minSlText;
        // g_type 1 marks container goods, whose minimum is counted in containers; otherwise it is
        // in tonnes. For example, sl_low "2" shows 起订量：2个柜 for g_type 1 and 起订量：2吨 otherwise.
        if (providerModel.g_type == 1) {
            minSlText = "起订量：" + providerModel.sl_low + "个柜";
        } else {
            minSlText = "起订量：" + providerModel.sl_low + "吨";
        }
        tvMinSl.setText(minSlText);
        // 供应单价
        String priceText = "单价：" + providerModel.price + " 元/吨";
        tvPrice.setText(priceText);
        // 默认交货点文字，有仓库名时带上仓库名
        String placeText = "交货地：" + providerModel.province_name + " " + providerModel.city_name + " (详细交货地由供应方决定)";
        // A non-blank short_name appends the warehouse and child names with no space between them.
        // For example, province A, city B, short_name W and child C give 交货地：A B WC followed by
        // the note.
        if (!StringUtils.isBlank(providerModel.short_name)) {
            placeText = "交货地：" + providerModel.province_name + " " + providerModel.city_name + " "
                    + providerModel.short_name + providerModel.short_name_child + " (详细交货地由供应方决定)";
        }
        tvPlace.setText(placeText);

        // 还价交货点文字
        String replayPlaceText = providerModel.province_name + " " + providerModel.city_name;
        // The default counter-offer place is the offer's region; the warehouse branch below
        // replaces it with the warehouse name.
        tvReplayPlace.setText(replayPlaceText);

        // 有仓库名时才显示仓库交货，并默认选中仓库交货
        if (!StringUtils.isBlank(providerModel.short_name)) {
            lyCk.setVisibility(View.VISIBLE);

            mJhd.setOnClickListener(this);
            mCk.setOnClickListener(this);
            // selectCkMode sets checkMode again, so warehouse delivery becomes the default
            // whenever a warehouse exists. Without a short_name the mode buttons get no listeners
            // and checkMode stays 0.
            checkMode = 1;
            selectCkMode();
        }

        if (providerModel.g_type == 1) {
            lyGtype.setVisibility(View.VISIBLE);
            // 多少个柜
            String containerNumText = providerModel.container_sl + "个柜";
            tvContainerNum.setText(containerNumText);
            // 每个柜多少吨
            String containerSizeText = "柜货 (" + providerModel.container_sl2 + "吨/" + providerModel.container_type + "尺)";
            tvContainerSize.setText(containerSizeText);
            // For container goods the quantity is locked to the full supply amount sl, so such a
            // counter-offer asks for the whole supply and differs only in container count and
            // price.
            etNum.setEnabled(false);
            etNum.setText(providerModel.sl);
        }

        // 监听打开柜数选择
        lyGtype.setOnClickListener(this);
        // 监听打开日期选择
        lyDeadTime.setOnClickListener(this);
        // 监听打开地址选择框
        lyPlace.setOnClickListener(this);
        // 监听提交信息
        btnSubmit.setOnClickListener(this);
        // Last step of setup: it shows progress and fetches seller details, and the callback
        // writes tvStype.
        requestDetail();
    }

    // 请求卖家信息
    private void requestDetail() {
        // 获取缓存中的用户Id和session
        SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
        // Missing values fall back to an empty session and uid 0. submitCounterOffer reads the
        // same file and keys again.
        String sessionId = sp.getString("sessionid", "");
        int userId = sp.getInt("uid", 0);

        // HuanpanSellerInfoCallback hides this progress on both success and failure.
        showProgress();
        ApiClient.getInstance().getSellerInfo(userId, sessionId, providerModel.sell_user_id,
                new HuanpanSellerInfoCallback(this));
    }

    // 表单验证，确认还盘
    private void validateAndSubmit() {
        // 还盘数量
        String num = etNum.getText().toString().trim();
        // Every check below returns on its first failure, so one tap shows at most one toast and
        // never reaches the dialog.
        if (num.equals("")) {
            showToast("请填写还盘数量");
            return;
        } else {
            // 根据品名判断还盘数量的大小范围
            String pm_id = providerModel.pm_id;
            // These listed pm_id values need a quantity of at least 0.5, and all others at least
            // 0.1. Both are capped at 1000, with the bounds applied by NumberChecker.isInRange.
            if (pm_id.equals("35") || pm_id.equals("37") || pm_id.equals("38") || pm_id.equals("39")
                    || pm_id.equals("43") || pm_id.equals("44") || pm_id.equals("45")) {
                if (!NumberChecker.isInRange(num, 0.5, 1000)) {
                    showToast("此品名数量不得低于0.5吨,必须小于1000吨");
                    return;
                }
            } else {
                if (!NumberChecker.isInRange(num, 0.1, 1000)) {
                    showToast("此品名数量不得低于0.1吨,必须小于1000吨");
                    return;
                }
            }
            // 还盘数量要不大于供应量
            if (Double.parseDouble(providerModel.sl) < Double.parseDouble(num)) {
                // Reached only when num exceeds sl. A quantity equal to sl passes: sl 20 accepts
                // 20 and rejects 20.5.
                showToast("还盘数量要小于最大供应量");
                return;
            }
            // 还盘数量要不小于其最小起订量
            if (Double.parseDouble(providerModel.sl_low) > Double.parseDouble(num)) {
                // Reached only when num is below sl_low. A quantity equal to sl_low passes: sl_low
                // 5 accepts 5 and rejects 4.9.
                showToast("还盘数量要大于最低供应量");
                return;
            }
        }
        // 还盘价格
        String replayPrice = etReplayPrice.getText().toString().trim();
        if (StringUtils.isEmpty(replayPrice)) {
            showToast("请填写还盘价格");
            return;
        }
        // 还盘价格范围
        if (! NumberChecker.isInRange(replayPrice,3000,10000000)) {
            // The accepted price range is 3000 to 10000000 as isInRange applies it, and the
            // message comes from a string resource.
            showToast(getResources().getString(R.string.provider_pub_gydj_range));
            return;
        }
        // 还盘价格不能大于供应价格
        if (!NumberChecker.isNotGreaterThan(replayPrice, providerModel.price)) {
            // The counter price may equal the offer price but not exceed it: a price of 5000
            // accepts 5000 and rejects 5001.
            showToast("还盘价格不能大于供应价格");
            return;
        }
        // 还盘地址
        String replayPlace = tvReplayPlace.getText().toString().trim();
        // After the selector clears both province and city, the view holds a single space, which
        // trim turns into empty, so this check catches it.
        if (StringUtils.isEmpty(replayPlace)) {
            showToast("请填写还盘地址");
            return;
        }
        // 截止日期
        String replayDeadTime = tvReplayDeadTime.getText().toString().trim();
        // Stays empty until a date is picked, because onDateSet writes only times that are not
        // before now.
        if (StringUtils.isEmpty(replayDeadTime)) {
            showToast("请填写还盘截止日期");
            return;
        }
        // 柜数
        String containerNum = tvContainerNum.getText().toString().trim();

        // 提交还盘
        showSubmitConfirm(num, replayPrice, replayDeadTime, providerModel.g_type == 1 ? ParseUtils.extractNumber(containerNum) : "0");
    }

    /**
     * Submits only from the positive button. The parameters are final so the anonymous listener
     * can capture them. The caller passes the number extracted from the tvContainerNum text for
     * g_type 1, otherwise "0".
     */
    private void showSubmitConfirm(final String num, final String replayPrice, final String replayDeadTime, final String containerNum) {
        new AlertDialog.Builder(this).setTitle("还盘提示")
                .setMessage("您确定要还盘吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the request starts, and cancelling only
                        // dismisses it, leaving the form as it was.
                        dialog.dismiss();
                        submitCounterOffer(num, replayPrice, replayDeadTime, containerNum);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // 提交还盘
    final void submitCounterOffer(String num, String replayPrice, String replayDeadTime, final String containerNum) {
        // 获取缓存中的用户Id和session
        SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
        // Reads uid and session fresh at submit time, with the same defaults as requestDetail.
        int userId = sp.getInt("uid", 0);
        String sessionId = sp.getString("sessionid", "");
        // Sends the user-chosen province and city next to the offer's own province_id and city_id,
        // plus checkMode and the warehouse ids, so the server gets both the chosen place and the
        // offer's place. HuanpanSubmitCallback handles the reply.
        ApiClient.getInstance().submitCounterOffer(
                userId,
                sessionId,
                supplyId,
                num,
                providerModel.type,
                providerModel.g_type,
                containerNum,
                providerModel.s_type,
                replayPrice,
                replayDeadTime,
                provinceId,
                provinceName,
                cityId,
                cityName,
                providerModel.province_id,
                providerModel.city_id,
                providerModel.jh_type,
                checkMode,
                providerModel.ware_id,
                providerModel.warechild_id,
                new HuanpanSubmitCallback(this));
    }

    // 显示柜数选择框
    private void showContainerCountPicker() {
        // Clearing first keeps the options to exactly one copy of the resource array.
        containerCountOptions.clear();
        String[] container_count_options = getResources().getStringArray(R.array.container_count);
        Collections.addAll(containerCountOptions, container_count_options);
        showOptionList("柜货数量", containerCountOptions);
    }

    private void showOptionList(String title, ArrayList<String> options) {
        // show runs before setOptions; the picked text returns through
        // HuanpanContainerCountListener into tvContainerNum.
        OptionPickerDialog optionDialog = new OptionPickerDialog(this, title, new HuanpanContainerCountListener(this));
        optionDialog.show();
        optionDialog.setOptions(options);
    }

    // 打开地址选择框
    private void openPlaceSelector() {
        Intent intent = new Intent(this, SelectPlace.class);
        // onActivityResult applies a result only for this request code, 52.
        startActivityForResult(intent, 52);
    }

    // 处理地址选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the selector returns nothing, leaves the current place as it was;
        // resultCode is not consulted.
        if (requestCode == 52 && data != null) {
            provinceName = data.getStringExtra("provinceValue");
            provinceId = data.getStringExtra("provinceID");
            cityName = data.getStringExtra("cityValue");
            cityId = data.getStringExtra("cityID");
            // 省份显示清除
            if (provinceName == null || provinceName.equals("省份")) {
                // A missing name or the placeholder 省份 means no province, so the name becomes
                // empty and the id "-1".
                provinceName = "";
                provinceId = "-1";
            }
            // 地区显示清除
            if (cityName == null || cityName.equals("地区")) {
                // Same rule for the city level with the placeholder 地区.
                cityName = "";
                cityId = "-1";
            }
            // Province P with a cleared city shows "P " here, and validateAndSubmit trims it only
            // for its empty check.
            String placeText = provinceName + " " + cityName;
            tvReplayPlace.setText(placeText);
        }
    }

    // 初始化日期选择框
    private void initTimePicker() {
        // A new picker is built on every open. Its builder is fluent: it sets the labels and
        // colours and the text size 12. The activity registers itself as the listener
        // for the picked date.
        timePicker = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setThemeColor(R.color.timepicker_dialog_bg)
                .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
                .setWheelItemTextSize(12)
                .setCallBack(ProviderPurchaseHuanpan.this)
                .build();
    }

    // 获取日期选择的结果
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // The picked millis are formatted and compared with the current time. A past time only
        // shows a toast and keeps the previous deadline text; otherwise the formatted time fills
        // the deadline view.
        if (DateUtils.isBeforeNow(DateUtils.formatMillis(millSeconds))) {
            Toast.makeText(this, "交货时间要在当前以后的时间", Toast.LENGTH_LONG).show();
        } else {
            tvReplayDeadTime.setText(DateUtils.formatTime(millSeconds));
        }
    }

    // 事件点击
    @Override
    public void onClick(View v) {
        // One switch serves every view that registered this activity as its click listener.
        // btn_jhd and btn_ck arrive here only when bindProviderInfo registered them, which happens
        // only for offers with a short_name.
        switch (v.getId()) {
            case R.id.ly_replay_with_gtype: { //选择柜货信息
                showContainerCountPicker();
                break;
            }
            case R.id.btn_replay_with_container_num: { //选择柜货信息
                showContainerCountPicker();
                break;
            }
            case R.id.btn_jhd: {
                selectJhdMode();
                break;
            }
            case R.id.btn_ck: {
                selectCkMode();
                break;
            }
            case R.id.ly_replay_with_place: { //选择地区信息
                // In warehouse mode placeSelectable is false, so taps on the place row do nothing
                // and the warehouse name stays.
                if (placeSelectable) openPlaceSelector();
                break;
            }
            case R.id.ly_replay_with_dead_time: { //选择还盘截止时间
                // A fresh picker is built before each show, and the tag names the dialog fragment
                // in the support fragment manager.
                initTimePicker();
                timePicker.show(getSupportFragmentManager(), "year_month_day");
                break;
            }
            case R.id.replay_with_submit:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Sets checkMode 0, swaps the button backgrounds and text colours, shows the offer's region as
     * the place and re-enables place selection. It changes only the shown text: provinceId, cityId
     * and their names keep whatever was set before.
     */
    private void selectJhdMode() {
        mJhd.setBackgroundResource(R.drawable.cgby_border_button_xunjia);
        mCk.setBackgroundResource(R.drawable.provider_border_button_ck_selected);
        mCk.setTextColor(getResources().getColor(R.color.bg_blue));
        mJhd.setTextColor(getResources().getColor(R.color.white));
        checkMode = 0;

        // 还价交货点文字
        String placeText = providerModel.province_name + " " + providerModel.city_name;
        tvReplayPlace.setText(placeText);
        placeSelectable = true;
    }

    /**
     * Counterpart of selectJhdMode for checkMode 1: it swaps the styles, blocks place selection
     * and shows the warehouse name joined to the child name as the place.
     */
    private void selectCkMode() {
        mCk.setBackgroundResource(R.drawable.cgby_border_button_xunpan);
        mJhd.setBackgroundResource(R.drawable.provider_border_button_jhd_selected);
        mJhd.setTextColor(getResources().getColor(R.color.bg_blue));
        mCk.setTextColor(getResources().getColor(R.color.white));
        checkMode = 1;
        placeSelectable = false;
        // 还价交货点改为仓库的名字
        String placeText = providerModel.short_name + providerModel.short_name_child;
        tvReplayPlace.setText(placeText);
    }

    /**
     * Short toast used for every validation message and callback result in this screen.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the toolbar_button layout into the toolbar and titles it. tool_title must exist in that
     * layout, since setText is called on the lookup result.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView toolTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        toolTitle.setText("我要还价");
    }

    /** The seller: the payment kinds of the offer and who sells it. */
    static class HuanpanSellerInfoCallback extends ApiCallback<String> {
        /**
         * Holds the activity directly and reads or writes its fields when the reply arrives.
         */
        private final ProviderPurchaseHuanpan activity;

        HuanpanSellerInfoCallback(ProviderPurchaseHuanpan activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            // Progress is hidden first on every path, since requestDetail showed it.
            activity.hideProgress();
            String company;
            try {
                // optString gives "" when company is absent, and unparseable data also falls back
                // to "", so the supplier text may end empty.
                company = new JSONObject(data).optString("company");
            } catch (JSONException e) {
                company = "";
            }
            // getKindName turns the offer's s_type into the kind wording shown before the supplier
            // name.
            activity.tvStype.setText("该发盘信息支持" + ContainerUtils.getKindName(activity.providerModel.s_type) + "，供应商：" + company);
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            // The message "401" is replaced with a login prompt; any other message is shown as
            // given.
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }

    /** The container count picked. */
    static class HuanpanContainerCountListener implements OnMyItemSelected {
        private final ProviderPurchaseHuanpan activity;

        HuanpanContainerCountListener(ProviderPurchaseHuanpan activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChoose(String text) {
            // Writes the chosen option text unchanged. validateAndSubmit later pulls the number
            // out of it for container goods.
            activity.tvContainerNum.setText(text);
        }
    }

    /** Stored: back to the offer, which reloads. */
    static class HuanpanSubmitCallback extends ApiCallback<String> {
        private final ProviderPurchaseHuanpan activity;

        HuanpanSubmitCallback(ProviderPurchaseHuanpan activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            activity.hideProgress();
            try {
                // Shows the server's message field, which is "" when absent. Only unparseable data
                // gives the fixed success text.
                activity.showToast(new JSONObject(data).optString("message"));
            } catch (JSONException e) {
                activity.showToast("提交成功");
            }
            // Reports RESULT_OK with an empty intent to the calling screen, then closes this one.
            activity.setResult(RESULT_OK, new Intent());
            activity.finish();
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            // Same "401" handling as the seller callback. The screen stays open, so the form can
            // be submitted again.
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }
}
