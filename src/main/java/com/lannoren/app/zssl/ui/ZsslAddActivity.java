/*
 * Collects the details of one offer on a form and sends them to the server. Tapping a row either
 * starts a picker screen for a result (name, maker, model, place) or opens an option dialog (trade
 * type), and onActivityResult stores the returned names and ids in fields and resets the text of
 * the rows that depend on them. Picking a model also fetches its grade and colour. Publishing
 * validates the fields, asks for confirmation and then posts everything with the user id and
 * session id from the "PlasData" preferences. The static nested listeners and callbacks keep a
 * reference to the activity and call back into it; a "401" failure leads to relogin.
 */
package com.lannoren.app.zssl.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.slzj.ui.SessionExpired;
import com.lannoren.app.slzj.ui.SlzjProductActivity;
import com.lannoren.app.slzj.ui.SlzjXhActivity;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.citylist.SelectPlace;
import com.lannoren.app.view.pinming.SelectActivity;

import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布页面
 */
public class ZsslAddActivity extends ToolBarActivity implements View.OnClickListener{

    @Bind(R.id.ly_zssl_pub_pm)
    RelativeLayout lyPm;
    @Bind(R.id.ly_zssl_pub_zz)
    RelativeLayout lyZz;
    @Bind(R.id.ly_zssl_pub_xh)
    RelativeLayout lyXh;
    @Bind(R.id.ly_zssl_pub_trade_type)
    RelativeLayout lyTradeType;
    @Bind(R.id.ly_zssl_pub_place)
    RelativeLayout lyPlace;

    @Bind(R.id.tv_zssl_pub_pm)
    TextView tvPm;
    @Bind(R.id.tv_zssl_pub_zz)
    TextView tvZz;
    @Bind(R.id.tv_zssl_pub_xh)
    TextView tvXh;
    @Bind(R.id.tv_zssl_pub_dj)
    TextView tvDj;
    @Bind(R.id.tv_zssl_pub_color)
    TextView tvColor;
    @Bind(R.id.tv_zssl_pub_trade_type)
    TextView tvTradeType;
    @Bind(R.id.tv_zssl_pub_place)
    TextView tvPlace;
    @Bind(R.id.tv_zssl_pub_price)
    EditText tvPrice;
    @Bind(R.id.tv_zssl_pub_sysl)
    EditText tvSysl;
    @Bind(R.id.bottom_btn_left)
    Button btnLeft;
    @Bind(R.id.bottom_btn_right)
    Button btnRight;

    // 品名
    private String pmName;
    /**
     * Null until a name is picked and again after ContinueListener; set to "-1" when the picker
     * returns no name or its placeholder label.
     */
    private String pmId;
    // 制造商
    private String proName;
    /**
     * Comes from the maker picker, or becomes the user id as text when the maker row reads "自产" at
     * the time the model picker is opened.
     */
    private String proId;
    // 型号
    private String xhId;
    private String xhValue;
    // 地区(省份和城市)
    private String provinceId;
    /**
     * Set to "-1" when the place picker returns no city or its placeholder, which
     * validateAndPublish treats as not chosen.
     */
    private String cityId;
    private String provinceName;
    private String cityName;
    // 用户id
    private int userId;

    /**
     * ButterKnife.bind has to run after setContentView so that the views exist, and before
     * initViews, which uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zssl_add);
        // 去掉窗口背景
        // Removes the window background; the layout is expected to paint the full screen.
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * The activity itself is the single click listener for the five rows and both buttons; onClick
     * tells them apart by view id. The left button publishes and the right one cancels.
     */
    private void initViews(){
        btnLeft.setText("发  布");
        btnRight.setText("取  消");
        lyPm.setOnClickListener(this);
        lyZz.setOnClickListener(this);
        lyXh.setOnClickListener(this);
        lyTradeType.setOnClickListener(this);
        lyPlace.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * 打开品名
     */
    private void openPmSelect(){
        Intent pmSelect = new Intent(this, SelectActivity.class);
        pmSelect.putExtra("from", 1);
        // The request code is matched in onActivityResult, which reads "pmValue" and "pmID" from
        // the result.
        startActivityForResult(pmSelect, 0x701);
    }

    /**
     * 打开制造商
     */
    private void openProductSelect(){
        // Passes the current pmId; onClick only gets here once a name has been chosen.
        Intent productSelect = new Intent(this, SlzjProductActivity.class);
        // 品名的id
        productSelect.putExtra("pmID", pmId);
        productSelect.putExtra("module", 28);
        startActivityForResult(productSelect, 0x702);
    }

    /**
     * 打开型号
     */
    private void openXhSelect(){

        // After a name is picked the maker row is set to "自产". In that case the maker id becomes
        // the stored user id, defaulting to 0 when no "uid" is saved. For example, a uid of 57
        // gives proId "57".
        String makerName = tvZz.getText().toString().trim();
        if ("自产".equals(makerName)) {
            SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
            userId = preferences.getInt("uid",0);
            proId = "" + userId;
            proName = "自产";
        }

        Intent xhSelect = new Intent(this, SlzjXhActivity.class);
        // 品名的id
        xhSelect.putExtra("pmID", pmId);
        // 制造商的id
        xhSelect.putExtra("productID", proId);
        xhSelect.putExtra("module", 28);
        startActivityForResult(xhSelect, 0x703);
    }

    /**
     * 打开省份城市选择
     */
    private void openPlaceSelect(){
        Intent placeSelect = new Intent(this, SelectPlace.class);
        // The request code is matched in onActivityResult, which reads the province and city names
        // and ids.
        startActivityForResult(placeSelect, 0x34);
    }

    /**
     * 贸易类型
     */
    private void showTradeTypes(View v){
        // The options come from a string-array resource, and the chosen text is written back into
        // the row that was tapped.
        ArrayList<String> tradeTypes = new ArrayList<>();
        Collections.addAll(tradeTypes, getResources().getStringArray(R.array.zssl_trade_type));
        showTradeTypeDialog(getResources().getString(R.string.tradeKind), tradeTypes, v);
    }

    /**
     * 显示贸易类型
     */
    private void showTradeTypeDialog(String title, ArrayList<String> tradeTypes, final View v) {
        OptionPickerDialog dialog = new OptionPickerDialog(this, title , new TradeTypeListener(this, v));
        dialog.show();
        dialog.setOptions(tradeTypes);
    }

    // 加载产品信息
    private void loadProductInfo() {
        // Reads the user id into a local variable and leaves the field alone. The request uses
        // whatever name, maker and model ids are current, and ProductInfoCallback fills in the
        // grade and colour.
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        int userId = preferences.getInt("uid", 0);
        String sessionId = preferences.getString("sessionid", "");
        ApiClient.getInstance().getProductInfo(userId, sessionId, pmId, proId, xhId, new ProductInfoCallback(this));
    }

    /**
     * 校验输入项目的合法性并发布信息
     */
    private void validateAndPublish(){

        // 等级、颜色、贸易类型、试用量和价格
        String dj = tvDj.getText().toString().trim();
        String color = tvColor.getText().toString().trim();
        int type = ParseUtils.parseTradeType(tvTradeType.getText().toString().trim());
        String amount = tvSysl.getText().toString().trim();
        String price = tvPrice.getText().toString().trim();
        String pcType = tvZz.getText().toString().trim();

        // 0 only when the maker row reads exactly "自产", otherwise 2; it is passed on as text, for
        // example "0".
        int product_type = pcType.equals("自产") ? 0 : 2;

        // 品名，型号和等级
        if (pmId == null || pmId.equals("")){
            showToast("请先选择品名");
            return;
        }

        if (xhId == null || xhId.equals("")){
            showToast("请选择型号");
            return;
        }

        if (dj == null || dj.equals("")){
            showToast("请重新选择等级");
            return;
        }

        // 省份和城市
        if (cityId == null || cityId.equals("") || cityId.equals("-1")){
            showToast("请选择省市");
            return;
        }

        if (provinceId == null || provinceId.equals("")){
            showToast("请选择省市");
            return;
        }

        // 数量和价格
        if (amount == null || amount.equals("")){
            showToast("请填写试用量");
            return;
        }

        if (price == null || price.equals("")){
            showToast("请填写价格");
            return;
        }

        // Nothing is sent yet; the values checked here wait in the confirmation dialog.
        confirmPublish(String.valueOf(product_type), dj, color, type, amount, price);

    }

    // 确认信息
    private void confirmPublish(final String product_type, final String dj, final String color, final int type, final String amount, final String price) {
        // ConfirmListener carries the checked grade, colour, type, amount and price. The names and
        // ids are read from the fields only when the request is built.
        new AlertDialog.Builder(this).setTitle("发布信息确认")
                .setMessage("请确认您的发布信息！")
                .setPositiveButton("确定", new ConfirmListener(this, product_type, dj, color, type, amount, price))
                .setNegativeButton("取消", new CancelListener(this)).show();
    }

    // 执行发布
    final void submitPublish(final String product_type, final String dj, final String color, final int type, final String amount, final String price) {
        // Reads "uid" and "sessionid" with defaults 0 and "" and also stores the id in the userId
        // field.
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        userId = preferences.getInt("uid", 0);
        String sessionId = preferences.getString("sessionid", "");
        ApiClient.getInstance().publishInfo(userId, sessionId, pmId, pmName, proId, proName, xhId, xhValue, provinceId, provinceName, cityId, cityName,
                product_type, dj, color, type, amount, price, new PublishCallback(this));
    }

    // 显示发布成功
    final void showPublishSuccess() {
        // "是" keeps the activity open with an emptied form, while "否" finishes it; both set
        // RESULT_OK with "pub" true.
        new AlertDialog.Builder(this).setTitle("发布成功")
                .setMessage("您的信息已经发布成功，是否需要继续发布！").setPositiveButton("是", new ContinueListener(this))
                .setNegativeButton("否", new DismissListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_btn_left:
                validateAndPublish();
                break;
            case R.id.ly_zssl_pub_pm:
                openPmSelect();
                break;
            case R.id.ly_zssl_pub_zz:
                // 需要先判断品名是否为空
                if (StringUtils.isEmpty(pmId)) {
                    showToast("请先选择品名");
                    return;
                }
                openProductSelect();
                break;
            case R.id.ly_zssl_pub_xh:
                openXhSelect();
                break;
            case R.id.ly_zssl_pub_trade_type:
                showTradeTypes(v);
                break;
            case R.id.ly_zssl_pub_place:
                openPlaceSelect();
                break;
            case R.id.bottom_btn_right:
                // Finishes with whatever result was set earlier. Nothing was set unless an offer
                // was already published and continued.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch ignores a null result, for example when the user backs out of a picker, so
        // the earlier choice stays.
        super.onActivityResult(requestCode, resultCode, data);

        if (0x701 == requestCode) {
            if (null != data) {
                pmName = data.getStringExtra("pmValue");
                pmId = data.getStringExtra("pmID");

                // A missing name or the placeholder label is stored as an empty name with id "-1".
                if ((null == pmName) || pmName.equals("请选择品名")) {
                    pmName = "";
                    pmId = "-1";
                }
                tvPm.setText(pmName);
                // A new name puts the maker row back to "自产" and clears the model and grade text,
                // because both depend on the name.
                tvZz.setText("自产");
                tvXh.setText("");
                tvDj.setText("");
            }
        } else if (0x702 == requestCode) {

            if (null != data) {
                proName = data.getStringExtra("proName");
                proId = data.getStringExtra("proID");

                if ((null == proName) || proName.equals("请选择制造商")) {
                    proName = "";
                    proId = "-1";
                }
                // A new maker clears the model and grade text, which belong to the previous maker.
                tvZz.setText(proName);
                tvXh.setText("");
                tvDj.setText("");
            }
        } else if (0x703 == requestCode) {
            if (null != data) {
                xhId = data.getStringExtra("xhID");
                xhValue = data.getStringExtra("xhValue");

                // A missing model or the placeholder label is stored as an empty value with id
                // "-1".
                if ((null == xhValue) || xhValue.equals("请选择型号")) {
                    xhValue = "";
                    xhId = "-1";
                }
                tvXh.setText(xhValue);

                // 获取产品信息
                loadProductInfo();

            }
        } else if (0x34 == requestCode) {
            if (null != data) {
                provinceName = data.getStringExtra("provinceValue");
                cityName = data.getStringExtra("cityValue");
                provinceId = data.getStringExtra("provinceID");
                cityId = data.getStringExtra("cityID");
                if ((null == provinceName) || provinceName.equals("省份")) {
                    provinceName = "";
                    provinceId = "-1";
                }
                if ((null == cityName) || cityName.equals("地区")) {
                    cityName = "";
                    cityId = "-1";
                }
                // Shows the province and city separated by a space. For example, province "A" with
                // a placeholder city shows "A " followed by the trailing space.
                tvPlace.setText(provinceName + " " + cityName);
            }
        }
    }

    private void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Adds the layout's toolbar content to the toolbar and then sets the title on its
        // tool_title view.
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button,toolbar);

        TextView tv = (TextView) toolbar.findViewById(R.id.tool_title);
        tv.setText(getResources().getString(R.string.gxsl_pub));
    }

    /** The picked trade type is shown in its row. */
    static class TradeTypeListener implements OnMyItemSelected {
        private final ZsslAddActivity activity;
        private final View row;

        TradeTypeListener(ZsslAddActivity activity, View row) {
            this.activity = activity;
            this.row = row;
        }

        @Override
        public void onItemChoose(String text) {
            ((TextView) row.findViewById(R.id.tv_zssl_pub_trade_type)).setText(text);
        }
    }

    /** The grade and colour of the picked model, as JSON text. */
    static class ProductInfoCallback extends ApiCallback<String> {
        private final ZsslAddActivity activity;

        ProductInfoCallback(ZsslAddActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String json) {
            try {
                JSONObject info = new JSONObject(json);
                activity.tvDj.setText(info.optString("dj"));
                activity.tvColor.setText(info.optString("color"));
            } catch (JSONException e) {
                activity.showToast(e.getMessage());
            }
        }

        @Override
        protected void onFail(String msg) {
            // The message "401" is handled as an expired session and sends the user to relogin;
            // any other message is shown as a toast.
            if ("401".equals(msg)) {
                SessionExpired.relogin(activity);
            } else {
                activity.showToast(msg);
            }
        }
    }

    /** "确定" in the confirmation publishes the offer. */
    static class ConfirmListener implements DialogInterface.OnClickListener {
        private final ZsslAddActivity activity;
        private final String productType;
        private final String dj;
        private final String color;
        private final int type;
        private final String amount;
        private final String price;

        ConfirmListener(ZsslAddActivity activity, String productType, String dj, String color, int type, String amount, String price) {
            this.activity = activity;
            this.productType = productType;
            this.dj = dj;
            this.color = color;
            this.type = type;
            this.amount = amount;
            this.price = price;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.submitPublish(productType, dj, color, type, amount, price);
        }
    }

    /**
     * Only dismisses the dialog, so the form and its fields stay as they were.
     */
    static class CancelListener implements DialogInterface.OnClickListener {
        private final ZsslAddActivity activity;

        CancelListener(ZsslAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The reply body is not read; any success opens the success dialog, and failures are handled
     * like ProductInfoCallback.
     */
    static class PublishCallback extends ApiCallback<String> {
        private final ZsslAddActivity activity;

        PublishCallback(ZsslAddActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String reply) {
            activity.showPublishSuccess();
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

    /** "是": the list behind is to be reloaded, and the form is emptied for the next offer. */
    static class ContinueListener implements DialogInterface.OnClickListener {
        private final ZsslAddActivity activity;

        ContinueListener(ZsslAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
            // Resetting the ids to null makes validation reject the form until the name, model and
            // place are picked again.
            activity.pmId = activity.proId = activity.xhId = activity.provinceId = activity.cityId = null;
            // The price and amount fields are EditTexts, which are TextViews too, so this one loop
            // also empties the typed input.
            for (TextView field : new TextView[]{activity.tvPm, activity.tvZz, activity.tvXh, activity.tvDj, activity.tvColor,
                    activity.tvTradeType, activity.tvPlace, activity.tvPrice, activity.tvSysl}) {
                field.setText("");
            }
        }
    }

    /** "否": back to the list, which reloads. */
    static class DismissListener implements DialogInterface.OnClickListener {
        private final ZsslAddActivity activity;

        DismissListener(ZsslAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
            activity.finish();
        }
    }
}
