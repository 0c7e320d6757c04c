/*
 * Shows one supply offer passed in the launching intent and lets the buyer close a deal on it at
 * the offered price. onCreate binds the views and reads the offer and its ids, then showDealInfo
 * fills the labels and starts a seller lookup, whose callback adds the kind name and the company.
 * Tapping submit runs validateAndSubmit, which checks the typed quantity and then opens a confirm
 * dialog; only that dialog's positive button calls submitDeal, whose callback shows the server
 * message, sets RESULT_OK and finishes. For container goods (g_type 1) the quantity is fixed to
 * the whole supply, and the container count comes from a picker.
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

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.model.ProviderPurchaseModel.DataEntity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.NumberChecker;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class DealWithPubPriceActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.ly_deal_with_gtype)
    LinearLayout lyGtype;
    @Bind(R.id.btn_deal_with_container_num)
    TextView tvContainerNum;
    @Bind(R.id.tv_deal_with_container_size)
    TextView tvContainerSize;
    @Bind(R.id.et_deal_with_num)
    EditText etNum;

    @Bind(R.id.deal_pub_sl)
    TextView tvSl;
    @Bind(R.id.deal_pub_min_sl)
    TextView tvMinSl;
    @Bind(R.id.deal_pub_price)
    TextView tvPrice;
    @Bind(R.id.deal_pub_place)
    TextView tvPlace;
    @Bind(R.id.deal_pub_stype)
    TextView tvStype;

    @Bind(R.id.deal_with_submit)
    TextView btnSubmit;

    /**
     * Backing list for the container-count picker, refilled from the container_count array each
     * time the picker opens.
     */
    private ArrayList<String> containerCounts = new ArrayList<>();
    /**
     * Taken from the intent and sent unchanged with the deal in submitDeal.
     */
    private String supplyId, comId;
    /**
     * The intent value, or -1 when the "kind" extra is absent; it is passed straight to the server
     * call.
     */
    private int kind;
    /**
     * The offer being dealt on. Every label, every quantity check and the submit call read it, so
     * it must not be null.
     */
    DataEntity model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_with_pub_price);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);

        // The intent must carry a "providerModel" DataEntity, because showDealInfo reads model at
        // once and would throw NullPointerException without it.
        model = (DataEntity) getIntent().getSerializableExtra("providerModel");
        supplyId = getIntent().getStringExtra("supply_id");
        kind = getIntent().getIntExtra("kind", -1);
        comId = getIntent().getStringExtra("com_id");

        showDealInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void showDealInfo() {
        String sl = "供应量：" + model.sl + " 吨";
        tvSl.setText(sl);
        // For g_type 1 the minimum order is a count of containers (个柜); for every other g_type it
        // is in tons.
        String sl_min = model.g_type == 1 ? "起订量：" + model.sl_low + "个柜" : "起订量：" + model.sl_low + "吨";
        tvMinSl.setText(sl_min);
        String price = "单价：" + model.price + " 元/吨";
        tvPrice.setText(price);
        String place = "交货地：" + model.province_name + " " + model.city_name + " " + "(详细交货地由供应方决定)";
        if (!StringUtils.isEmpty(model.short_name)) {//如果交货地没有短名称没显示短名称
            // The short name and its child part are appended only when short_name is non-empty;
            // short_name_child is concatenated as it is, with no separator.
            place = "交货地：" + model.province_name + " " + model.city_name + " " + model.short_name + model.short_name_child + " " + "(详细交货地由供应方决定)";
        }
        tvPlace.setText(place);

        if (model.g_type == 1) {// 如果是柜货
            lyGtype.setVisibility(View.VISIBLE);
            String container_sl = model.container_sl + "个柜";
            tvContainerNum.setText(container_sl);
            String container_sl2 = "(" + model.container_sl2 + "吨/" + model.container_type + "尺)";
            tvContainerSize.setText(container_sl2);
            // For container goods the quantity field is locked to the whole supply model.sl. The
            // later maximum check then compares sl with itself and passes.
            etNum.setEnabled(false);
            etNum.setText(model.sl);
        }

        // The container-count listener is attached for every kind of goods, but only g_type 1
        // makes its row visible here.
        tvContainerNum.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The seller lookup starts after the labels are set; its callback fills only tvStype.
        loadProviderDetail();
    }

    /**
     * 先加载卖家的详细资料
     */
    private void loadProviderDetail() {
        // The session values come from the PlasData preferences, falling back to uid 0 and an
        // empty session id. The callback turns a "401" failure message into a login prompt.
        SharedPreferences sp = getSharedPreferences("PlasData",
                MODE_PRIVATE);
        String sessionid = sp.getString("sessionid", "");
        int uid = sp.getInt("uid", 0);

        // The progress indicator shown here is hidden in both outcomes of ProviderDetailCallback.
        showProgress();
        ApiClient.getInstance().getSellerInfo(uid, sessionid, model.sell_user_id,
                new ProviderDetailCallback(this));
    }

    /**
     * 检测数量范围、最大供应数量和最小供应数量后确认成交
     */
    private void validateAndSubmit() {
        // The checks run in order: empty input, the product's range, the offer's maximum, then the
        // offer's minimum. The first one that fails shows a toast and stops, so the confirm dialog
        // opens only when all of them pass.
        String dealNum = etNum.getText().toString().trim();
        if (dealNum.equals("")) {
            showToast("请填写成交数量");
        } else {
            String pm = model.pm_id;
            // These pm_id values get a 0.5-ton lower bound and every other pm_id gets 0.1; both
            // share the 1000 upper bound.
            if (pm.equals("35") || pm.equals("37") || pm.equals("38") || pm.equals("39") || pm.equals("43") || pm.equals("44") || pm.equals("45")) {
                if (!NumberChecker.isInRange(dealNum, 0.5, 1000)) {
                    showToast("此品名数量不得低于0.5吨,必须小于1000吨");
                    return;
                }
            } else {
                if (!NumberChecker.isInRange(dealNum, 0.1, 1000)) {
                    showToast("此品名数量不得低于0.1吨,必须小于1000吨");
                    return;
                }
            }

            // Example: sl "20", sl_low "5" and an input of "3" for a pm_id outside the list pass
            // the 0.1–1000 range and the maximum check. They then fail because 5 > 3, so the
            // minimum toast shows.
            if (Double.parseDouble(model.sl) < Double.parseDouble(dealNum)) {
                showToast("成交数量要小于最大供应量");
            } else if (Double.parseDouble(model.sl_low) > Double.parseDouble(dealNum)) {
                showToast("成交数量要大于最低供应量");
            } else {
                String containerNum = tvContainerNum.getText().toString().trim();
                // Non-container deals always send "0". Container deals send the number extracted
                // from the text the picker last put into tvContainerNum.
                String finalContainerNum = model.g_type == 1 ? ParseUtils.extractNumber(containerNum) : "0";
                showConfirmDialog(dealNum, finalContainerNum);
            }
        }

    }

    /**
     * 成交确认提示
     */
    private void showConfirmDialog(final String dealNum, final String finalContainerNum) {
        // Nothing is sent until the positive button is pressed. The quantity and container count
        // are captured now, so editing the field while the dialog is open does not change what
        // gets submitted.
        new AlertDialog.Builder(this).
                setTitle("成交提示").
                setMessage("你确定要以此价格成交吗？").
                setPositiveButton("确定", new ConfirmClickListener(this, dealNum, finalContainerNum))
                .setNegativeButton("取消", new CancelClickListener(this)).show();
    }

    /**
     * Called only from ConfirmClickListener. Price, g_type and s_type come from the offer, while
     * supplyId, kind and comId are the values read from the intent in onCreate.
     */
    final void submitDeal(String dealNum, String finalContainerNum) {
        SharedPreferences sp = getSharedPreferences("PlasData",
                MODE_PRIVATE);
        int uid = sp.getInt("uid", 0);
        String sessionid = sp.getString("sessionid", "");
        ApiClient.getInstance().dealWithPubPrice(uid, sessionid, supplyId, dealNum,
                model.price, model.g_type, finalContainerNum,
                model.s_type, kind, comId, new DealSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_with_submit:
                validateAndSubmit();
                break;
            case R.id.btn_deal_with_container_num:
                showContainerCountPicker();
                break;
            default:
                break;
        }

    }

    private void showContainerCountPicker() {
        // Clearing first keeps repeated openings from stacking duplicate entries in the shared
        // list.
        containerCounts.clear();
        String[] container_count = getResources().getStringArray(R.array.container_count);
        Collections.addAll(containerCounts, container_count);
        showPickerDialog("柜货数量", containerCounts);
    }

    private void showPickerDialog(String title, ArrayList<String> data) {
        // The chosen text goes to ContainerPickCallback, which writes it into tvContainerNum;
        // validateAndSubmit later extracts the number from that label.
        OptionPickerDialog dialog = new OptionPickerDialog(this, title, new ContainerPickCallback(this));
        dialog.show();
        dialog.setData(data);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Any open overflow menu is closed before the custom toolbar layout is inflated into the
        // toolbar and its title set.
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
        title.setText("直接成交");
    }

    /** The seller: the payment kinds of the offer and who sells it. */
    static class ProviderDetailCallback extends ApiCallback<String> {
        private final DealWithPubPriceActivity activity;

        ProviderDetailCallback(DealWithPubPriceActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            // A body that is not a JSON object leaves the company empty instead of failing, and a
            // missing "company" key also gives "" through optString.
            activity.hideProgress();
            String company;
            try {
                company = new JSONObject(data).optString("company");
            } catch (JSONException e) {
                company = "";
            }
            activity.tvStype.setText("该发盘信息支持" + ContainerUtils.getKindName(activity.model.s_type) + "，供应商：" + company);
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }

    /** The container count picked. */
    static class ContainerPickCallback implements OnMyItemSelected {
        private final DealWithPubPriceActivity activity;

        ContainerPickCallback(DealWithPubPriceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChoose(String text) {
            activity.tvContainerNum.setText(text);
        }
    }

    /** Stored: back to the offer, which reloads. */
    static class DealSubmitCallback extends ApiCallback<String> {
        private final DealWithPubPriceActivity activity;

        DealSubmitCallback(DealWithPubPriceActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            activity.hideProgress();
            try {
                // The server's "message" is shown when the body parses, and a fixed success text
                // when it does not. Either way RESULT_OK is set before the activity finishes.
                activity.showToast(new JSONObject(data).optString("message"));
            } catch (JSONException e) {
                activity.showToast("提交成功");
            }
            activity.setResult(RESULT_OK, new Intent());
            activity.finish();
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }

    /** 确定: closes the deal. */
    static class ConfirmClickListener implements DialogInterface.OnClickListener {
        private final DealWithPubPriceActivity activity;
        private final String dealNum;
        private final String containerNum;

        ConfirmClickListener(DealWithPubPriceActivity activity, String dealNum, String containerNum) {
            this.activity = activity;
            this.dealNum = dealNum;
            this.containerNum = containerNum;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the request starts; the outcome is reported only
            // through DealSubmitCallback's toast.
            dialog.dismiss();
            activity.submitDeal(dealNum, containerNum);
        }
    }

    /**
     * Only closes the confirm dialog; the entered quantity stays in place so the user can adjust
     * it and submit again.
     */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        private final DealWithPubPriceActivity activity;

        CancelClickListener(DealWithPubPriceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
